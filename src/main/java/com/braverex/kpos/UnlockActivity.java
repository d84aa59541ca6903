/*
 * Runs a timed guessing round. A background thread picks a random title from Core's new-article
 * list and shows that article's image. The activity title then counts down from TIME to 0. At 0 a
 * single-choice dialog lists the shuffled new titles. A correct pick calls Core.removeFromNew, and
 * any pick closes the dialog and finishes the activity. The destroyed flag, set on the UI thread
 * and read by the worker, stops the round once the activity is gone.
 */
package com.braverex.kpos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.dradato.enciclopedy.datamodel.Article;
import com.dradato.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UnlockActivity extends SherlockActivity {

	static final int TIME = 5;	// seconds
	
	/**
	 * Written in onDestroy on the UI thread and read by the countdown thread; the atomic makes the
	 * write visible across threads.
	 */
	AtomicBoolean destroyed = new AtomicBoolean(false);

	@Override
	protected void onDestroy() {
		destroyed.set(true);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTheme(R.style.Theme_Sherlock_Light);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unlock);

		final ImageView img = (ImageView) findViewById(R.id.icon);

		// This is Core's live list, not a copy.
		final List<String> newArticles = Core.getInstance().getNewArticles();

		if (newArticles.size() == 0) {
			Toast.makeText(getApplicationContext(), "No more new positions",
					Toast.LENGTH_SHORT).show();
			// With no new titles there is nothing to guess, so the activity closes straight away.
			finish();
		} else {
			Thread thread = new Thread() {

				int currentSec = 0;
				
				AlertDialog alert;
				
				Article currentArticle;

				@Override
				public void run() {
					final String articleTitle = Utils
							.getRandomValue(newArticles);						
					
					currentArticle = Core.getInstance().getArticle(articleTitle);
						
					final String imageName = currentArticle.getImgs()
								.get(0).getImage();	
					
					// The bitmap is decoded and set inside a runOnUiThread runnable, so the
					// ImageView is only touched on the UI thread.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Bitmap bitmap = Utils.getAssetBitMap(
									getApplicationContext(), "img/" + imageName);
														
							img.setImageBitmap(bitmap);							
						}
					});
						
					
					currentSec = TIME;

					// With TIME = 5 the title shows 5, 4, 3, 2, 1 and then 0, with five one-second
					// sleeps in between. After that the dialog is posted and the thread returns.
					while (true) {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								setTitle("Think... " + currentSec);
							}
						});

						if (currentSec == 0) {
							if (!destroyed.get()) {

								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// A copy is shuffled, so Core's list order is never
										// changed. Dialog indices are resolved against this copy,
										// because cs is built from it in the same order.
										final List<String> list = new ArrayList<String>(Core.getInstance().getNewArticles());
										try {
												Collections.shuffle(list, Utils.random);											
										} catch (Throwable t) {
											t.printStackTrace();
										}

										final CharSequence[] cs = list.toArray(new String[0]);

										AlertDialog.Builder builder = new AlertDialog.Builder(
												UnlockActivity.this);
										builder.setTitle("Choose...");
										// -1 means no item starts checked, so the first tap is the
										// answer.
										builder.setSingleChoiceItems(cs, -1,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int item) {
														try {
															String txt = list.get(item);
															// Case-insensitive, matching how Core.getArticle
															// looked the title up.
															if (currentArticle.getTitle().equalsIgnoreCase(txt)) {
																Toast.makeText(
																		getApplicationContext(), "Good!",
																		Toast.LENGTH_SHORT).show();
															// Removing the guessed title also draws a
															// replacement article into the new and enabled
															// lists.
															Core.getInstance()
																	.removeFromNew(
																			txt);																
																
															} else {
																Toast.makeText(
																		getApplicationContext(),
																		"Wrong answer",
																		Toast.LENGTH_SHORT)
																		.show();
															}														
																// Right or wrong, one pick ends the round.
																dialog.dismiss();
																UnlockActivity.this.finish();
																
														} catch (Throwable t) {
															t.printStackTrace();
														}
													}
												});
										// Not cancelable, so the dialog closes only through
										// picking an item.
										builder.setCancelable(false);
										// Errors from creating or showing the dialog are
										// swallowed.
										try {
											alert = builder.create();
											alert.show();
										} catch (Throwable t) {
											
										}
									}
								});								
							}
							return;
						}

						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// Checked after each sleep, so a destroyed activity ends the thread before
						// the dialog is posted.
						if (destroyed.get()) {
							break;
						}

						currentSec--;
					}
				}
			};
			
			thread.start();
		}
	}
}
