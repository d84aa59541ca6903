/*
 * Checks the main screen through Start's helpers. The list should hold the five enabled titles in
 * Core's order, and tapping row 2 should start InfoActivity with that row's title. The first
 * options item should start UnlockActivity. The home button and a tap on the page list should show
 * and then hide the sliding menu.
 */
package com.braverex.kpos;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void newProcess() {
		Core.instance = null;
	}

	@Test
	public void mainScreenListsOpenedTitlesAndStartsBothScreens() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ListView list = Start.titleList(activity);
		ListAdapter titles = list.getAdapter();
		assertEquals(5, titles.getCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(Core.getInstance().getEnabledArticles().get(i), titles.getItem(i));
		}

		// With a null view, performItemClick still calls the item listener, here with position 2.
		list.performItemClick(null, 2, 2);
		Intent info = shadowOf(activity).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(titles.getItem(2), info.getStringExtra("title"));

		MenuBuilder menu = Start.optionsMenu(activity);
		menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
		// getNextStartedActivity removes each intent it returns, so this reads the Unlock intent
		// rather than the earlier Info one.
		assertEquals(UnlockActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeAndTheCurrentPageToggleTheSlidingMenu() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		View menu = activity.getSlidingMenu().getMenu();
		assertEquals(View.GONE, menu.getVisibility());
		// The home item is expected to flip the menu from GONE to VISIBLE. SlidingMenu changes
		// visibility at once, so the assert needs no wait.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(View.VISIBLE, menu.getVisibility());
		// listView1 is the page list inside the menu layout. Tapping the current page, index 0, is
		// expected to hide the menu again.
		ListView pages = (ListView) menu.findViewById(com.dradato.utils.R.id.listView1);
		pages.performItemClick(null, 0, 0);
		assertEquals(View.GONE, menu.getVisibility());
	}
}
