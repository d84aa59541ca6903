/*
 * Serves the bundled lotus.png from a local HttpServer and counts requests, so the tests can tell
 * cache hits from downloads. load runs a DownloadImageTask, waits up to ten seconds for its
 * background part, then idles the main looper so the result reaches the ImageView. The tests
 * expect a file named genLink(url) in the cache dir, a fresh cached file to be shown and reused,
 * and a file older than thirty minutes to be fetched again. A failed request is expected to leave
 * neither image nor file.
 */
package com.dradato.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadImageTaskTest {

	Context context = RuntimeEnvironment.getApplication();

	HttpServer server;

	AtomicInteger requests = new AtomicInteger();

	String base;

	@Before
	public void serveAnImage() throws Exception {
		final byte[] png;
		try (InputStream in = context.getAssets().open("img/lotus.png")) {
			png = in.readAllBytes();
		}
		// Port 0 asks for any free port, and a backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/lotus.png", exchange -> {
			requests.incrementAndGet();
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
		// The port is read back because 0 was requested.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	ImageView load(String url) throws Exception {
		ImageView view = new ImageView(context);
		DownloadImageTask task = new DownloadImageTask(context, view, url);
		// get waits for the background work, but the result is delivered on the main looper, hence
		// the idle call that follows.
		task.execute().get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	@Test
	public void downloadsOnceAndRefetchesAfterThirtyMinutes() throws Exception {
		String url = base + "/lotus.png";
		File cached = new File(context.getCacheDir(), Utils.genLink(url));
		assertNotNull(load(url).getDrawable());
		assertTrue(cached.exists());
		assertEquals(1, requests.get());

		ImageView fresh = new ImageView(context);
		// Constructing the task without executing it is expected to set the cached image at once.
		new DownloadImageTask(context, fresh, url);
		assertNotNull(fresh.getDrawable());
		assertNotNull(load(url).getDrawable());
		// The count is still 1 because the constructor and the second load both used the cached
		// file.
		assertEquals(1, requests.get());

		// Aging the file to 31 minutes puts it past the thirty-minute limit, so the next load
		// downloads again and requests reaches 2.
		cached.setLastModified(System.currentTimeMillis() - 31 * 60 * 1000);
		assertNotNull(load(url).getDrawable());
		assertEquals(2, requests.get());
	}

	@Test
	public void failedDownloadLeavesTheImageAlone() throws Exception {
		// No context covers /missing.png, so the server answers 404 and the download fails.
		String url = base + "/missing.png";
		assertNull(load(url).getDrawable());
		assertFalse(new File(context.getCacheDir(), Utils.genLink(url)).exists());
	}
}
