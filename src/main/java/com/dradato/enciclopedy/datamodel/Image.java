/*
 * Gson fills the image field from the JSON key of the same name.
 */
package com.dradato.enciclopedy.datamodel;

/**
 * An image of an article: the file name of the picture.
 */
public class Image {

	String image;

	public String getImage() {
		return image;
	}
}
