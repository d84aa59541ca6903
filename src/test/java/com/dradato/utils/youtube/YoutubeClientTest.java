/*
 * Tests YoutubeClient against a local HttpServer that serves canned JSON feeds by path. The feeds
 * are written with single quotes and a BASE placeholder. At request time the handler swaps in
 * double quotes and the server's address, which is known only after start. The tests cover
 * following next and previous links across two pages, null for an empty feed or a stopped server,
 * parsing one entry and its thumbnails, and parsing dates with offsets and milliseconds.
 */
package com.dradato.utils.youtube;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class YoutubeClientTest {

	/**
	 * One entry holding every field the parse tests read: a title, a 61-second duration,
	 * thumbnails 120 and 480 wide, an alternate and a mobile link, and a rating.
	 */
	static final String ENTRY = "{'title':{'$t':'First'},'media$group':{'yt$duration':{'seconds':'61'},"
			+ "'media$thumbnail':[{'url':'s.jpg','width':120},{'url':'b.jpg','width':480}]},"
			+ "'link':[{'rel':'alternate','href':'http://y/1'},{'rel':'http://gdata.youtube.com/schemas/2007#mobile','href':'http://m/1'}],"
			+ "'yt$rating':{'average':4.5}}";

	Map<String, String> feeds = new HashMap<String, String>();

	HttpServer server;

	String base;

	YoutubeClient client = new YoutubeClient();

	@Before
	public void serveFeeds() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// The replacement happens per request, so feeds can be registered after start, once
			// base is known.
			byte[] body = feeds.get(exchange.getRequestURI().getPath()).replace('\'', '"').replace("BASE", base)
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		feeds.put("/page1", "{'feed':{'link':[{'rel':'self','href':'BASE/page1'},{'rel':'next','href':'BASE/page2'}],"
				+ "'entry':[" + ENTRY + "]}}");
		feeds.put("/page2", "{'feed':{'link':[{'rel':'previous','href':'BASE/page1'}],'entry':[" + ENTRY + ","
				+ ENTRY + "]}}");
		// This feed has no entry array, and getUserVideos is expected to give null for it.
		feeds.put("/empty", "{'feed':{'link':[]}}");
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void followsThePagesThroughNext() throws Exception {
		// With no page URL, the given base URL is fetched. Passing back the returned next URL
		// fetches page 2 instead.
		JSONObject first = client.getUserVideos(null, base + "/page1");
		assertEquals(1, first.getJSONArray("entry").length());
		assertFalse(first.has("previous"));
		JSONObject second = client.getUserVideos(first.getString("next"), base + "/page1");
		assertEquals(2, second.getJSONArray("entry").length());
		// page2 has only a previous link, so its result carries previous and no next.
		assertEquals(base + "/page1", second.getString("previous"));
		assertFalse(second.has("next"));
	}

	@Test
	public void givesNullForAFeedWithoutEntriesOrAnUnreachableServer() {
		assertNull(client.getUserVideos(null, base + "/empty"));
		// With the server stopped the connection fails, and that too is expected to give null
		// rather than an exception.
		server.stop(0);
		assertNull(client.getUserVideos(null, base + "/page1"));
	}

	@Test
	public void parsesAnEntryAndItsSmallThumbnails() throws Exception {
		JSONObject entry = new JSONObject(ENTRY);
		JSONObject parsed = YoutubeClient.parseEntry(entry);
		assertEquals("First", parsed.getString("title"));
		assertEquals("61", parsed.getString("duration"));
		assertEquals("http://y/1", parsed.getString("link_youtube"));
		assertEquals("http://m/1", parsed.getString("link_mobile"));
		assertEquals(4.5, parsed.getJSONObject("rating").getDouble("average"), 0);

		// Of the two thumbnails, only the 120-wide one counts as small.
		assertEquals(1, YoutubeClient.getSmallScreens(entry).length());
		assertEquals("s.jpg", YoutubeClient.getSmallScreens(entry).getJSONObject(0).getString("url"));

		entry.remove("yt$rating");
		// Without yt$rating, parseEntry rejects the whole entry and gives null.
		assertNull(YoutubeClient.parseEntry(entry));
	}

	@Test
	public void parsesDatesInUtcOrWithAnOffsetAndMilliseconds() {
		// The first two strings name the same instant, the +02:00 one reading two hours later on
		// the clock, so they give equal milliseconds. The fraction .250 adds 250.
		assertEquals(1358245230000L, YoutubeClient.parseDate("2013-01-15T10:20:30Z").getTime());
		assertEquals(1358245230000L, YoutubeClient.parseDate("2013-01-15T12:20:30+02:00").getTime());
		assertEquals(1358245230250L, YoutubeClient.parseDate("2013-01-15T10:20:30.250Z").getTime());
		assertNull(YoutubeClient.parseDate(null));
		// Null input and a malformed seconds field both give null rather than throwing.
		assertNull(YoutubeClient.parseDate("2013-01-15T10:20:xx"));
	}
}
