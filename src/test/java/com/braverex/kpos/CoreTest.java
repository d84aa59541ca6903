/*
 * Checks Core's title bookkeeping under Robolectric. The first load enables five titles that are
 * also the new ones, and a restart keeps them. Six preset enabled titles are left untouched.
 * removeFromNew replaces each solved title with a fresh one until every article is enabled.
 * restart clears the singleton and loads again, so each check of persistence reads only what the
 * previous Core stored.
 */
package com.braverex.kpos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	/** A fresh Core, as after a restart: the preferences stay. */
	static Core restart() {
		// Dropping the singleton makes getInstance build a new Core, which must read its lists
		// back from stored state.
		Core.instance = null;
		Core core = Core.getInstance();
		core.setAppContext(RuntimeEnvironment.getApplication());
		core.load();
		return core;
	}

	@Before
	public void newProcess() {
		Core.instance = null;
	}

	@Test
	public void loadOpensFiveNewTitlesAndARestartKeepsThem() {
		Core core = restart();
		// This takes a snapshot, so the asserts after the restart compare against the titles seen
		// now.
		List<String> enabled = new ArrayList<String>(core.getEnabledArticles());
		assertEquals(5, enabled.size());
		assertEquals(enabled, core.getNewArticles());
		for (String title : enabled) {
			// The upper-cased lookup expects getArticle to match titles regardless of case.
			assertEquals(title, core.getArticle(title.toUpperCase()).getTitle());
		}

		core = restart();
		assertEquals(enabled, core.getEnabledArticles());
		assertEquals(enabled, core.getNewArticles());
	}

	@Test
	public void moreThanFiveEnabledLeavesTheListsAlone() {
		Core core = Core.getInstance();
		core.setAppContext(RuntimeEnvironment.getApplication());
		// Six titles are stored before load runs. With more than five enabled, load is expected to
		// add no new titles and write no new_articles key.
		core.set("enabled_articles", "[\"Lotus\",\"Bridge\",\"Butterfly\",\"Cobra\",\"Star\",\"Swan\"]");
		core.load();
		assertEquals(Arrays.asList("Lotus", "Bridge", "Butterfly", "Cobra", "Star", "Swan"),
				core.getEnabledArticles());
		assertTrue(core.getNewArticles().isEmpty());
		assertNull(core.get("new_articles", null));
	}

	@Test
	public void removeFromNewSwapsTheTitleUntilEveryArticleIsEnabled() {
		Core core = restart();
		// There are two rounds. Each solved title leaves the new list and one more title is
		// appended to both lists, keeping five new. That gives 5 + 2 = 7 enabled, which is every
		// article.
		for (int left = 2; left > 0; left--) {
			String solved = core.getNewArticles().get(0);
			core.removeFromNew(solved);
			assertFalse(core.getNewArticles().contains(solved));
			assertEquals(5, core.getNewArticles().size());
			String added = core.getNewArticles().get(4);
			assertEquals(added, core.getEnabledArticles().get(core.getEnabledArticles().size() - 1));
		}
		assertEquals(7, core.getEnabledArticles().size());

		// All articles are enabled, so this removal only shrinks the new list from 5 to 4, and
		// nothing is added.
		core.removeFromNew(core.getNewArticles().get(0));
		assertEquals(4, core.getNewArticles().size());
		assertEquals(7, core.getEnabledArticles().size());
		// The shrunken new list is stored, so a restart reads back the same four titles.
		assertEquals(core.getNewArticles(), restart().getNewArticles());
	}
}
