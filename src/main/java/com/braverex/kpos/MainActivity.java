/*
 * Core gets its context and loads its data before the template's creation runs. preparePages then
 * builds the single page around a list adapter backed by Core's enabled titles. The adapter is
 * kept in a field so that onResume can refresh the rows after the quiz has changed that list.
 */
package com.braverex.kpos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.dradato.sliding.MainActivityTemplate;
import com.dradato.sliding.Page;

import java.util.Collections;
import java.util.List;

/**
 * The launcher. Loads the data, then shows one page: the enabled titles, each opening its article,
 * and a menu item that starts the unlock quiz.
 */
public class MainActivity extends MainActivityTemplate {

	ArrayAdapter<String> titles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This comes before super.onCreate, so Core's data is in place before anything the
		// template does during creation.
		Core.getInstance().setAppContext(getApplicationContext());
		Core.getInstance().load();
		super.onCreate(savedInstanceState);
	}

	@Override
	public List<Page> preparePages() {
		final ListView list = new ListView(this);
		// ArrayAdapter keeps the list object it is given rather than a copy. Titles Core later
		// appends to its enabled list therefore show once notifyDataSetChanged runs.
		titles = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				Core.getInstance().getEnabledArticles());
		list.setAdapter(titles);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The title is read from the adapter at click time, so the extra matches the
				// tapped row even after the list has grown.
				startActivity(new Intent(MainActivity.this, InfoActivity.class).putExtra("title",
						titles.getItem(position)));
			}
		});
		return Collections.<Page> singletonList(new Page(this) {
			{
				// This instance initializer sets Page's view field to the list built above.
				view = list;
			}

			@Override
			public void onCreateOptionsMenu(Menu menu) {
				// The item carries its intent, so choosing it starts UnlockActivity without any
				// item handler in this class.
				menu.add("Unlock").setIntent(new Intent(activity, UnlockActivity.class));
			}

			@Override
			public String getTitle() {
				return "KPos";
			}

			@Override
			public void focusLost() {
			}

			@Override
			public void focusObtained() {
			}
		});
	}

	/**
	 * Back from the quiz, the list shows any title it unlocked.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// This reads the field set in preparePages, so the pages must have been prepared before
		// the first resume.
		titles.notifyDataSetChanged();
	}
}
