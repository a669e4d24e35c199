// Stand-in for simple-fb 2's Attributes.
package com.sromku.simple.fb.utils;

public class Attributes {

	public static PictureAttributes createPictureAttributes() {
		return new PictureAttributes();
	}
}
