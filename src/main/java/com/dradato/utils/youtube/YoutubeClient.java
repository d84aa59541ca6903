/*
 * Reads a paged JSON video feed over HTTP and reshapes its parts for display. getUserVideos
 * fetches one page and returns its entry array plus the feed's next and previous links; a caller
 * pages forward by passing the returned next value back as nextLink. parseEntry reduces a single
 * entry to a title, duration, links and rating, getSmallScreens picks its 120-pixel-wide
 * thumbnails, and parseDate turns feed timestamps into Date values. Each JSON method catches any
 * Throwable, prints it and returns null, so callers must check for null.
 */
package com.dradato.utils.youtube;

import com.dradato.utils.http.HTTPClient;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class YoutubeClient {

	    HTTPClient httpClient = new HTTPClient();
	    
	    /**
	     * 
	     * @param nextLink users videos list next page, or null for the first page
	     * @param videosUrl first page of the users videos list
	     * @return JSON object with entry array
	     */
		public JSONObject getUserVideos(String nextLink, String videosUrl) {
		  try {
			 
			 String content = null;
			 // A null nextLink means the first page, so videosUrl is fetched; otherwise videosUrl
			 // is ignored.
			 if (nextLink == null)
				  content = httpClient.get(videosUrl);
		     else 
				  content = httpClient.get(nextLink);
			 
			 JSONObject answer = new JSONObject();
			 JSONObject jo = new JSONObject(content);
			 
			 JSONObject feed = jo.getJSONObject("feed");
			 
			 JSONArray link = feed.getJSONArray("link");
			 
			 // When several links share a rel, the later put overwrites the earlier, so the last
			 // one wins. A page without a next link yields no next key, which ends paging.
			 for (int i = 0; i < link.length(); i++) {
			     JSONObject o = link.getJSONObject(i);
			     
			     String rel = o.getString("rel");
			     String href = o.getString("href");
			     if (rel.equalsIgnoreCase("next")) {
			    	 answer.put("next", href);
			     }
			     
			     if (rel.equalsIgnoreCase("previous")) {
			    	 answer.put("previous", href);
   			     }			     
			 }
			 
			 JSONArray entry = feed.getJSONArray("entry");
			 
			 answer.put("entry", entry);
			 return answer;
		    	  
		  } catch (Throwable t) {
			  t.printStackTrace();
		  }
		  return null;
		}
		
		
		static Date parseDate(String dateSource) {
			  Date answer = null;
			  if (dateSource != null) {
		            // Any dot in the text selects the millisecond pattern.
		            DateFormat df = new SimpleDateFormat(dateSource.contains(".") ? "yyyy-MM-dd HH:mm:ss.SSSZ" : "yyyy-MM-dd HH:mm:ssZ");
		            // Reshapes ISO-8601 text to the pattern, with milliseconds when the text has a
		            // fraction: "T" becomes a space, "Z" becomes "+0000", and otherwise the last
		            // colon is removed so "+02:00" reads "+0200".
		            if (dateSource.contains("T")) {
		            	dateSource = dateSource.replace('T', ' ');
		            }          
		            if (dateSource.contains("Z")) {
		            	dateSource = dateSource.replace("Z", "+0000");
		            } else {
		            	
		            	// Here the text must hold a colon: otherwise lastIndexOf returns -1 and
		            	// substring throws, which the ParseException catch below does not cover.
		            	String left = dateSource.substring(0, dateSource.lastIndexOf(':'));
		            	String right = dateSource.substring(dateSource.lastIndexOf(':') + 1);
		            	dateSource = left + right;
		            	
		            }
		            
		            try {
						answer = df.parse(dateSource);
					 } catch (ParseException e) {
						 e.printStackTrace();
					 }
			  }
			return answer;
		}
		
		/**
		 *  Parse entry json object
		 */
		public static JSONObject parseEntry(JSONObject entry) {
			try {
				JSONObject answer = new JSONObject();				
				JSONObject title = entry.getJSONObject("title");
				String titleString = title.getString("$t");
				answer.put("title", titleString);
				
				JSONObject media$group = entry.getJSONObject("media$group");
				
				JSONObject yt$duration = media$group.getJSONObject("yt$duration");
				String durationSecs = yt$duration.getString("seconds");
				answer.put("duration", durationSecs);
				
				JSONArray link = entry.getJSONArray("link");
				for (int a = 0; a < link.length(); a++) {
					JSONObject o = link.getJSONObject(a);
			     
					String rel = o.getString("rel");
					String href = o.getString("href");
					if (rel.equalsIgnoreCase("alternate")) {
			    	 answer.put("link_youtube", href);
					}
			     
					// Rel values are matched case-insensitively, so any rel ending in #mobile
					// gives link_mobile.
					if (rel.toLowerCase().endsWith("#mobile")) {
			    	 answer.put("link_mobile", href);
					}			     
				}
				
				// A missing yt$rating throws, so the whole entry result becomes null even though
				// the fields above were already filled.
				JSONObject yt$rating = entry.getJSONObject("yt$rating");
				answer.put("rating", yt$rating);				
				
				return answer;				
			} catch (Throwable t) {
				t.printStackTrace();
			}
			return null;
		}
		
		
		
		/**
		 * Get small screen images ( 120 width )
		 * 
		 */
		public static JSONArray getSmallScreens(JSONObject entry) {
			try {				
												
				JSONArray answer = new JSONArray();
				
				JSONObject media$group = entry.getJSONObject("media$group");
				
				JSONArray media$thumbnail = media$group.getJSONArray("media$thumbnail");
				
				for (int i = 0; i < media$thumbnail.length(); i++) {
					JSONObject o = media$thumbnail.getJSONObject(i);
					// Only an exact width of 120 is kept, so the array may be empty. An item
					// without an integer width throws and turns the whole result into null.
					if (o.getInt("width") == 120)
					  answer.put(o);					
				}
								
				return answer;
			} catch (Throwable t) {
				t.printStackTrace();				
			}
			return null;
		}
		
	
}
