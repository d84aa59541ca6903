/*
 * Has no setters: Gson fills the package-private fields directly, as EncyclopedyManagerTest's
 * fromJson does, and the getters only read them.
 */
package com.dradato.enciclopedy.datamodel;

import java.util.List;

/**
 * One article of the encyclopedy, as read from and written to JSON by EncyclopedyManager.
 */
public class Article {

	String title;

	String category;

	String content;

	List<Image> imgs;

	public String getTitle() {
		return title;
	}

	public String getCategory() {
		return category;
	}

	public String getContent() {
		return content;
	}

	public List<Image> getImgs() {
		return imgs;
	}
}
