/*
 * One screen shown by MainActivityTemplate. A subclass fills view, supplies the menu title and
 * options items, and reacts to being hidden or shown.
 */
package com.dradato.sliding;

import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

public abstract class Page {

	/**
	 * Passed to setContentView on selection, so a subclass must assign it before its page is
	 * selected.
	 */
	protected View view;

	protected SherlockActivity activity;

	public View getView() {
		return view;
	}

	public Page(SherlockActivity activity) {
		super();
		this.activity = activity;
	}

	public abstract void onCreateOptionsMenu(Menu menu);

	public abstract String getTitle();

	public abstract void focusLost();

	public abstract void focusObtained();

}
