/*
 * Finds the launcher activity through the package manager rather than naming it, builds it with
 * its launch intent, and prints its title, list rows and menu titles. titleList and optionsMenu
 * are shared with the other tests in this package. Their view path must match the way SlidingMenu
 * rearranges the content view.
 */
package com.braverex.kpos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for the README's start command, left out of the test run: starts the manifest's
 * launcher activity under Robolectric and prints what its main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage gives the MAIN/LAUNCHER intent declared in the manifest. That
		// intent is also handed to the built activity.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		System.out.println("Title: " + activity.getTitle());
		ListAdapter list = titleList(activity).getAdapter();
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("  " + list.getItem(i));
		}
		MenuBuilder menu = optionsMenu(activity);
		for (int i = 0; i < menu.size(); i++) {
			System.out.println("Menu: " + menu.getItem(i).getTitle());
		}
	}

	/** The page's list: the first view under the sliding menu that holds the content. */
	static ListView titleList(Activity activity) {
		// SlidingMenu puts itself under android.R.id.content and keeps the page view at index 0.
		// This walks back down that path.
		ViewGroup sliding = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return (ListView) sliding.getChildAt(0);
	}

	/** The options menu as the window builds it. */
	static MenuBuilder optionsMenu(Activity activity) {
		MenuBuilder menu = new MenuBuilder(activity);
		// Asks the activity to fill an empty builder for the options panel, as the window would,
		// without showing anything.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}
}
