/*
 * Base activity that shows one page at a time and switches pages from a left sliding menu. During
 * onCreate the subclass's preparePages supplies the pages, and each page's title becomes one menu
 * row. Selecting a row calls focusLost on the old page and swaps in the new page's view. It then
 * calls focusObtained and rebuilds the options menu from the page. Page 0 is selected at the end
 * of onCreate, so preparePages must return at least one page.
 */
package com.dradato.sliding;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.slidingmenu.lib.SlidingMenu;
import com.dradato.utils.R;

import java.util.ArrayList;
import java.util.List;

public abstract class MainActivityTemplate extends SherlockActivity {

	
	protected SlidingMenu menu;

	protected ListView menuList;

	protected ArrayAdapter<String> adapter;

	protected List<String> menuValues = new ArrayList<String>();

	protected int menuSelection = 0;

	protected List<Page> pages = new ArrayList<Page>();

	/**
	 * Captured the first time the options menu is created, so later page switches can clear and
	 * refill it.
	 */
	protected Menu contextMenu = null;

	public SlidingMenu getSlidingMenu() {
		return menu;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (contextMenu == null) {
			contextMenu = menu;
		}
		// Indexes the current page, so this relies on a page having been selected already.
		Page page = pages.get(selectedPage);
		page.onCreateOptionsMenu(menu);
		return true;
	}

	/**
	 * Runs in onCreate before any content view is set, which requestWindowFeature requires.
	 * Subclasses may override it to request other features.
	 */
	protected void setupFeatures() {
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);

		setupFeatures();

		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.setMenu(R.layout.menu);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		List<Page> pages = preparePages();
		for (Page page : pages) {
			this.pages.add(page);
			this.menuValues.add(page.getTitle());
		}		

		menuList = (ListView) menu.getMenu().findViewById(R.id.listView1);

		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, menuValues);
		menuList.setAdapter(adapter);

		selecPage(0);

		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selecPage(position);
			}
		});

	}

	public abstract List<Page> preparePages();

	/**
	 * -1 means no page shown yet, so the first selection skips focusLost.
	 */
	protected int selectedPage = -1;

	protected void selecPage(int id) {
		// Picking the page already shown just opens or closes the menu.
		if (id == selectedPage) {
			menu.toggle();
		} else {

			if (selectedPage != -1) {
				Page currentPage = pages.get(selectedPage);
				try {
					currentPage.focusLost();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}

			selectedPage = id;

			Page page = pages.get(id);
			setTitle(page.getTitle());
			setContentView(page.getView());
			// The menu is attached again after every setContentView, because the new content view
			// replaces the activity's content.
			menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
			try {
				page.focusObtained();
			} catch (Throwable t) {
				t.printStackTrace();
			}

			// Stays null until the options menu has been created once. Until then the page adds
			// its items through onCreateOptionsMenu.
			if (contextMenu != null) {
				contextMenu.clear();
				page.onCreateOptionsMenu(contextMenu);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button, enabled in onCreate with setDisplayHomeAsUpEnabled, opens and closes
		// the sliding menu.
		case android.R.id.home:
			menu.toggle();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
