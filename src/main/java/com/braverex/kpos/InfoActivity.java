/*
 * Shows one article, looked up by the "title" extra of the starting intent, as an icon image above
 * an HTML page in a WebView.
 */
package com.braverex.kpos;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;
import com.dradato.enciclopedy.datamodel.Article;
import com.dradato.utils.Utils;

public class InfoActivity extends SherlockActivity {

	Article article = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTheme(R.style.Theme_Sherlock_Light);
		super.onCreate(savedInstanceState);
		
			setContentView(R.layout.layout);
		WebView webView = (WebView) findViewById(R.id.webView);
		// Any failure here, such as a missing extra, an unknown title or an article without
		// images, is caught and printed. The screen is then left partly filled.
		try {
			Bundle bundle = getIntent().getExtras();
			String title = bundle.getString("title");
			article = Core.getInstance().getArticle(title);

			ImageView img = (ImageView) findViewById(R.id.icon);

			// Only the article's first image is shown. It is loaded from the assets "img/" folder.
			String imageName = article.getImgs().get(0).getImage();

			Bitmap bitmap = Utils.getAssetBitMap(getApplicationContext(), "img/" + imageName);
			img.setImageBitmap(bitmap);

			this.setTitle(title);

			String text = article.getContent();
			// The title and content are put into the markup as they are, so any HTML in the
			// content is rendered.
			String doc = "<html><body><p><b>" + title + "</b></p><p>" + text
					+ "</p></body></html>";
			
			webView.loadData(doc, "text/html", null);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

}
