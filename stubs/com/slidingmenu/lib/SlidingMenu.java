/*
 * The content view always sits at index 0 under the menu, so setMenu and attachToActivity work in
 * either order. toggle only flips the menu's visibility, which dispatchDraw reads to place the
 * shadow.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library, which no package registry serves: only the members that
 * MainActivityTemplate calls. The menu lies over the left of the activity's content, leaving the
 * behind offset of it uncovered, with the shadow drawn at its edge; toggle shows or hides it at
 * once. It does not slide, fade or follow touches.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;

	public static final int TOUCHMODE_MARGIN = 0;

	public static final int SLIDING_CONTENT = 1;

	View menu;

	View content;

	Drawable shadow;

	int shadowWidth;

	int behindOffset;

	public SlidingMenu(Activity activity) {
		super(activity);
		setWillNotDraw(false);
	}

	/**
	 * The mode, touch mode and fade degree are ignored here, whereas the library applies them.
	 */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setShadowWidthRes(int res) {
		shadowWidth = getResources().getDimensionPixelSize(res);
	}

	public void setShadowDrawable(int res) {
		shadow = getResources().getDrawable(res, null);
	}

	public void setBehindOffsetRes(int res) {
		behindOffset = getResources().getDimensionPixelSize(res);
	}

	/**
	 * Inflates the menu layout, hidden until the first toggle.
	 */
	public void setMenu(int res) {
		menu = LayoutInflater.from(getContext()).inflate(res, this, false);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.rightMargin = behindOffset;
		menu.setVisibility(GONE);
		addView(menu, params);
	}

	public View getMenu() {
		return menu;
	}

	/**
	 * Moves the activity's current content view under the menu and puts this layout in its place.
	 * Called again after each setContentView, it swaps the old content for the new.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		removeView(content);
		content = root.getChildAt(0);
		root.removeView(content);
		addView(content, 0);
		root.addView(this);
	}

	private boolean showing() {
		return menu.getVisibility() == VISIBLE;
	}

	public void toggle() {
		menu.setVisibility(showing() ? GONE : VISIBLE);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (showing() && shadow != null) {
			shadow.setBounds(menu.getRight(), 0, menu.getRight() + shadowWidth, getHeight());
			shadow.draw(canvas);
		}
	}
}
