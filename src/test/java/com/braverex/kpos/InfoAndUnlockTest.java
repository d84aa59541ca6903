/*
 * Drives the main screen, the article screen and the unlock quiz together under Robolectric.
 * Before each test the Core singleton is cleared and Utils.random is fixed. MainActivity is then
 * fully set up, which loads Core; the five new titles it ends up with are copied into newTitles.
 * pick stops the main screen, runs the quiz until its dialog shows, answers, then resumes the main
 * screen so its onResume refreshes the list the asserts count. restoreRandom puts a real Random
 * back for the tests that follow.
 */
package com.braverex.kpos;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dradato.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoAndUnlockTest {

	ActivityController<MainActivity> main;

	List<String> newTitles;

	@Before
	public void startApp() {
		Core.instance = null;
		// The quiz then draws the first new title, and shuffles the same way each time.
		Utils.random = new Random() {
			@Override
			public int nextInt(int bound) {
				return 0;
			}
		};
		// setup runs create, start and resume, so Core is loaded before newTitles copies its new
		// list.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		newTitles = new ArrayList<String>(Core.getInstance().getNewArticles());
	}

	@After
	public void restoreRandom() {
		Utils.random = new Random();
	}

	/** Runs the main looper until the quiz's dialog shows, or about seven seconds have passed. */
	static AlertDialog awaitDialog() throws InterruptedException {
		// 70 rounds of 100 ms make the seven seconds. Each round idles the main looper so posted
		// work, such as the end of the countdown, gets to run.
		for (int i = 0; i < 70 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Starts the quiz and picks the first offered title that is, or is not, the right one. */
	UnlockActivity pick(boolean right) throws InterruptedException {
		// The main screen is paused and stopped first, so that resuming it afterwards runs
		// MainActivity.onResume and the list refresh.
		main.pause().stop();
		UnlockActivity quiz = Robolectric.setupActivity(UnlockActivity.class);
		AlertDialog dialog = awaitDialog();
		assertEquals("Think... 0", quiz.getTitle());
		assertNotNull(((ImageView) quiz.findViewById(R.id.icon)).getDrawable());
		CharSequence[] items = shadowOf(dialog).getItems();
		// One item is offered per new title, five in all.
		assertEquals(newTitles.size(), items.length);
		for (int i = 0; i < items.length; i++) {
			// With right true, this clicks the item equal to the first new title, which the fixed
			// random makes the answer. With false, it clicks the first item that differs from it.
			if (items[i].equals(newTitles.get(0)) == right) {
				shadowOf(dialog).clickOnItem(i);
				break;
			}
		}
		// Either answer is expected to close the quiz.
		assertTrue(quiz.isFinishing());
		main.start().resume();
		return quiz;
	}

	@Test
	public void infoShowsTheArticleOfTheTitle() {
		String title = newTitles.get(0);
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class,
				new Intent().putExtra("title", title)).setup().get();
		assertEquals(title, info.getTitle());
		assertNotNull(((ImageView) info.findViewById(R.id.icon)).getDrawable());
		String html = shadowOf((WebView) info.findViewById(R.id.webView)).getLastLoadData().data;
		assertTrue(html.contains(title));
		assertTrue(html.contains(Core.getInstance().getArticle(title).getContent()));
	}

	@Test
	public void rightPickUnlocksAnotherTitle() throws InterruptedException {
		pick(true);
		assertEquals("Good!", ShadowToast.getTextOfLatestToast());
		assertFalse(Core.getInstance().getNewArticles().contains(newTitles.get(0)));
		// Five enabled titles before, plus the one the right answer unlocked, gives 6.
		assertEquals(6, Start.titleList(main.get()).getCount());
	}

	@Test
	public void wrongPickChangesNothing() throws InterruptedException {
		pick(false);
		assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
		assertEquals(newTitles, Core.getInstance().getNewArticles());
		// The enabled count stays at 5 because a wrong answer unlocks nothing.
		assertEquals(5, Start.titleList(main.get()).getCount());
	}

	@Test
	public void noNewTitlesClosesAtOnce() {
		// This relies on getNewArticles returning Core's own list, so clearing it leaves the quiz
		// nothing to ask.
		Core.getInstance().getNewArticles().clear();
		UnlockActivity quiz = Robolectric.setupActivity(UnlockActivity.class);
		assertEquals("No more new positions", ShadowToast.getTextOfLatestToast());
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void leavingDuringTheCountdownShowsNoDialog() throws InterruptedException {
		// The quiz is destroyed while its countdown runs. awaitDialog then waits the full seven
		// seconds and must find no dialog.
		Robolectric.buildActivity(UnlockActivity.class).setup().pause().stop().destroy();
		assertNull(awaitDialog());
	}
}
