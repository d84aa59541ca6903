/*
 * Shows an image in an ImageView from a file cache under the app cache directory, downloading it
 * on a background thread when no fresh copy exists. The constructor checks the cache first. On a
 * hit, it sets the bitmap at once and sets cancel, so doInBackground returns null and
 * onPostExecute leaves the view alone. On a miss, doInBackground fetches the link into the cache
 * file through HTTPClient and decodes it, and onPostExecute then sets the result on the UI thread.
 */
package com.dradato.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.dradato.utils.http.HTTPClient;

import java.io.File;

/**
 * Download image task
 *   Loads an image into an ImageView, caching it in the app cache directory for 30 minutes.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	

	HTTPClient client = new HTTPClient();
	
	
    ImageView bmImage;
    Context context;
	String url;
	boolean cancel = false;

    public DownloadImageTask(Context context, ImageView bmImage, String link) {
        this.bmImage = bmImage;
        this.context = context;
        this.url = link;
        File f =  getFile(link);
        if (f.exists()) {
        	cancel = true;
        	Bitmap bmp = BitmapFactory.decodeFile(f.getAbsolutePath());
        	bmImage.setImageBitmap(bmp);        	
        }   
    }
    
    
    /**
     * Builds the cache path from Utils.genLink of the link. It deletes any file last modified more
     * than 1,800,000 ms (30 minutes) ago, so the caller's exists check sees only fresh copies.
     */
    File getFile(String link ) {
    	File outputDir = context.getCacheDir();    	
        String outFile = outputDir.getAbsolutePath() +"/"+Utils.genLink(link);
        	        
        File f = new File(outFile);
        
        // cached files older than 30 minutes are dropped
        if(System.currentTimeMillis() - f.lastModified()  > 1000l * 60l * 30l)	          
           f.delete();
        return f;
    }

    protected Bitmap doInBackground(String... urls) {
        Bitmap bitmap = null;
        if (cancel) return null; 
        
        try {          
          File f = getFile(url);  
          
          if (!f.exists()) {
				client.getToFile(url, f.getAbsolutePath());
          }           

          bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                  
            
        } catch (Exception e) {
        	if (e != null) {
        		try {
        			Log.e("Error", e.getMessage());             
        			e.printStackTrace();
        		} catch (Throwable e1) {
        		}
        	}        	 
        }
        return bitmap;
    }

    protected void onPostExecute(Bitmap result) {    	    
    	if (result != null)
    		    		bmImage.setImageBitmap(result);
    }
}
