/*
 * Keeps app-wide state in a lazily created singleton: the article catalogue parsed from the
 * "index.json" asset, plus two title lists stored as JSON strings in the "KPos" shared
 * preferences. setAppContext must run before load, and load before any article lookup. load tops
 * the enabled list up to INITIAL_OPEN_DOCS by drawing random unused articles, and each one drawn
 * is also marked new. removeFromNew replaces one new title with another fresh draw, so the new
 * list keeps its size until the catalogue runs out.
 */
package com.braverex.kpos;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dradato.enciclopedy.datamodel.Article;
import com.dradato.enciclopedy.datamodel.EncyclopedyManager;
import com.dradato.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Core {

	/**
	 * Target size of the enabled list after load; each missing slot is filled with one new
	 * article.
	 */
	static int INITIAL_OPEN_DOCS = 5;

	static Core instance = null;

	EncyclopedyManager manager;

	Gson gson = new Gson();

	public static Core getInstance() {
		if (instance == null) {
			instance = new Core();
		}
		return instance;
	}

	private Core() {
	}

	Context appContext;

	public Context getAppContext() {
		return appContext;
	}

	public void setAppContext(Context appContext) {
		this.appContext = appContext;
	}

	List<String> enabledArticles = new ArrayList<String>();

	List<String> newArticles = new ArrayList<String>();

	/**
	 * Works on a copy of the "kpos" list, so removing drawn entries never changes the manager's
	 * catalogue. Entries are drawn through Utils.getRandomValue until one whose title is not
	 * enabled turns up. The result is null when the list is empty or every title is already
	 * enabled.
	 */
	Article getNewArticle() {
		List<Article> articles = new ArrayList<Article>(manager.getArticles()
				.get("kpos"));
		while (articles.size() > 0) {
			Article current = Utils.getRandomValue(articles);
			articles.remove(current);
			if (!enabledArticles.contains(current.getTitle())) {
				return current;
			}
		}
		return null;
	}
	
	public void load() {
		String encyclopedy = Utils.getAssetText(appContext, "index.json");
		manager = new EncyclopedyManager();
		manager.fromJSON(encyclopedy);		
		loadEnabledArticles();
		loadNewArticles();
		
		// With more than five enabled titles it returns without saving. With exactly five,
		// openDocs is 0 and the loop is skipped, but both lists are still saved.
		if (enabledArticles.size()>INITIAL_OPEN_DOCS) {
			return;
		}
		// Example: 2 enabled titles give 5 - 2 = 3 draws. The loop stops early if the catalogue
		// runs dry.
		int openDocs = INITIAL_OPEN_DOCS - enabledArticles.size();
		for (int i=0; i<openDocs; i++) {
			Article newArticle = getNewArticle();
			if (newArticle == null) {
				break;
			}
			newArticles.add(newArticle.getTitle());
			enabledArticles.add(newArticle.getTitle());
		}
		saveEnabledArticles();
		saveNewArticles();
	}	

	public void loadEnabledArticles() {
		String json = get("enabled_articles", "[]");
		// The list's runtime class (ArrayList) is the Gson target, so the stored JSON array is
		// parsed into a fresh list that replaces the field.
		enabledArticles = gson.fromJson(json, enabledArticles.getClass());
	}

	public void saveEnabledArticles() {
		String json = gson.toJson(enabledArticles);
		set("enabled_articles", json);
	}

	public void loadNewArticles() {
		String json = get("new_articles", "[]");
		newArticles = gson.fromJson(json, newArticles.getClass());
		// TODO we migth check if it consistent with same list within article
		// list
	}

	public void saveNewArticles() {
		String json = gson.toJson(newArticles);
		set("new_articles", json);
	}

	public List<String> getEnabledArticles() {
		return enabledArticles;
	}

	List<String> getNewArticles() {
		return newArticles;
	}
	
	public Article getArticle(String title) {
		return manager.findArticle("kpos", title);
	}

	/**
	 * A title that is not in the new list is simply not removed, but a replacement article is
	 * still drawn and added.
	 */
	public void removeFromNew(String title) {
		newArticles.remove(title);
		Article addNew = getNewArticle();
		// all articles may already be enabled
		if (addNew != null) {
			newArticles.add(addNew.getTitle());
			enabledArticles.add(addNew.getTitle());
		}
		saveNewArticles();
		saveEnabledArticles();
	}

	List<Article> getArticles() {
		return manager.getArticles().get("kpos");
	}

	public SharedPreferences getPreferences() {
		return appContext.getSharedPreferences("KPos",
				Context.MODE_PRIVATE);
	}

	public String get(String key) {
		return getPreferences().getString(key, "");
	}

	public String get(String key, String defaultValue) {
		return getPreferences().getString(key, defaultValue);
	}

	/**
	 * commit writes synchronously, so the value is persisted before this returns.
	 */
	public void set(String key, String value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(key, value);
		editor.commit();
	}
}
