/*
 * Opens each URL with URL.openStream. It then either returns the whole body as one UTF-8 string or
 * copies the bytes into a file.
 */
package com.dradato.utils.http;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Plain HTTP GET. A failed request, an error status among them, throws IOException.
 */
public class HTTPClient {

	public String get(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			// An empty body makes next() throw NoSuchElementException rather than IOException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	public void getToFile(String url, String path) throws IOException {
		// The stream is opened before the FileOutputStream. A request that fails on opening
		// therefore creates no file at path.
		try (InputStream in = new URL(url).openStream();
				OutputStream out = new FileOutputStream(path)) {
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream, and the loop stops on any value that is
			// not positive.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		}
	}
}
