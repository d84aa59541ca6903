package com.dradato.enciclopedy.datamodel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Class for keeping both json (utf-8) data model
 * all-in-memory (meke sure you have enough ram on your devices).
 * Newly downloaded articles can be just added in appropriate structures.
 * 
 */
public class EncyclopedyManager {
	
	/**
	 * Maps category to its articles. fromJSON replaces this map with the one Gson builds.
	 */
	protected Map<String, List<Article>> encyclopedy = new ConcurrentHashMap<String, List<Article>> ();
	
	Gson gson = new Gson();
	
	/**
	 * Register new Article in datamodel
	 * @param article
	 */
	public void registerArticle(Article article) {
		String cat = article.getCategory();
		// The category list is created with its first article.
		if (!encyclopedy.containsKey(cat)) {
			encyclopedy.put(cat, new ArrayList<Article>());
		}		
		encyclopedy.get(cat).add(article);		
	}

	/**
	 * Remove article from datamodel
	 * @param article
	 */
	public void removeArticle(Article article) {
		String cat = article.getCategory();
		if (encyclopedy.containsKey(cat)) {
			encyclopedy.get(cat).remove(article);
			
			// Empty categories are dropped rather than kept as empty lists.
			if (encyclopedy.get(cat).size()==0) {
				encyclopedy.remove(cat);
			}
		}
		
	}
	

	public Map<String, List<Article>> getArticles() {
		return encyclopedy;
	}
	
	/**
	 * Linear search... as simple as that
	 * @param category
	 * @param title
	 * @return matched article or null
	 */
	public Article findArticle(String category, String title) {
		
		// Throws NullPointerException when the category is absent. The first title match, ignoring
		// case, wins.
		List<Article> articles = encyclopedy.get(category);
		
		for (Article art : articles) {
			if (art.getTitle().equalsIgnoreCase(title)) {
				return art;
			}
		}
		
		return null;
	}

	/*	Serialize / deserialize json from/to internal
	 * 	structure
	 */
	
	public String toJSON() {
		return gson.toJson(encyclopedy);
	}
	
	public void fromJSON(String json) {
		// The TypeToken keeps the generic type, so list elements become Article objects instead of
		// plain maps.
		Type type = new TypeToken<Map<String, List<Article>>>(){}.getType();
		encyclopedy = gson.fromJson(json, type);
	}
	
	public void fromJSON(Reader json) {
		Type type = new TypeToken<Map<String, List<Article>>>(){}.getType();
		encyclopedy = gson.fromJson(json, type);		
	}
	
}
