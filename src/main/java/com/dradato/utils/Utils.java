/*
 * These static helpers pick from a replaceable random source, read assets as text or bitmap, and
 * turn a link into a stable cache file name.
 */
package com.dradato.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;
import java.util.Scanner;
import java.util.UUID;

public class Utils {

	/**
	 * It is public and non-final so tests can swap in a fixed source; InfoAndUnlockTest makes
	 * every pick return index 0.
	 */
	public static Random random = new Random();

	public static <T> T getRandomValue(List<T> list) {
		// An empty list throws, because nextInt rejects a bound of 0.
		return list.get(random.nextInt(list.size()));
	}

	/**
	 * Reads a whole asset as UTF-8 text.
	 */
	public static String getAssetText(Context context, String name) {
		try (InputStream in = context.getAssets().open(name)) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// stream as one token. An empty asset makes next() throw NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Decodes an asset image, or returns null when it can't be read.
	 */
	public static Bitmap getAssetBitMap(Context context, String name) {
		try (InputStream in = context.getAssets().open(name)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A file name for a link's cached copy: the same for the same link, another for another.
	 */
	public static String genLink(String link) {
		// Returns the 36-character text of a name-based UUID of the link's bytes, encoded in the
		// platform default charset, so it is usable as a file name.
		return UUID.nameUUIDFromBytes(link.getBytes()).toString();
	}
}
