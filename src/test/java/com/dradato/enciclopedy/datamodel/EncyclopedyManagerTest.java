/*
 * Plain JUnit checks of EncyclopedyManager. Articles are kept per category and found by title
 * regardless of case. A category disappears once its last article is removed. Articles in two
 * categories survive a toJSON and fromJSON round trip.
 */
package com.dradato.enciclopedy.datamodel;

import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class EncyclopedyManagerTest {

	static Article article(String title, String category) {
		// Articles are built through Gson because Article has no setters. Gson's fromJson parses
		// leniently, so the single-quoted, unquoted-key JSON is accepted.
		return new Gson().fromJson("{title:'" + title + "',category:'" + category
				+ "',content:'text',imgs:[{image:'a.png'}]}", Article.class);
	}

	@Test
	public void registersFindsIgnoringCaseAndRemoves() {
		EncyclopedyManager manager = new EncyclopedyManager();
		Article lotus = article("Lotus", "kpos");
		Article bridge = article("Bridge", "kpos");
		manager.registerArticle(lotus);
		manager.registerArticle(bridge);
		// assertSame checks that the registered object itself comes back, not an equal copy.
		assertSame(bridge, manager.findArticle("kpos", "bRIDGE"));
		assertNull(manager.findArticle("kpos", "Wheel"));

		manager.removeArticle(lotus);
		assertNull(manager.findArticle("kpos", "Lotus"));
		manager.removeArticle(bridge);
		// Removing a category's last article drops the category key from getArticles.
		assertFalse(manager.getArticles().containsKey("kpos"));
	}

	@Test
	public void readsBackWhatToJsonWrote() {
		EncyclopedyManager manager = new EncyclopedyManager();
		manager.registerArticle(article("Lotus", "kpos"));
		manager.registerArticle(article("Note", "other"));
		EncyclopedyManager read = new EncyclopedyManager();
		read.fromJSON(manager.toJSON());
		// The lower-case lookup shows that case-insensitive finding still holds for parsed
		// articles.
		Article lotus = read.findArticle("kpos", "lotus");
		assertEquals("text", lotus.getContent());
		assertEquals("a.png", lotus.getImgs().get(0).getImage());
		assertEquals("other", read.findArticle("other", "Note").getCategory());
	}
}
