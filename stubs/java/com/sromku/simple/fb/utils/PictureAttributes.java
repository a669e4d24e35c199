// Stand-in for simple-fb 2's PictureAttributes: the size and type asked for are not used.
package com.sromku.simple.fb.utils;

public class PictureAttributes extends Attributes {

	public enum PictureType {
		SQUARE
	}

	public void setHeight(int height) {
	}

	public void setWidth(int width) {
	}

	public void setType(PictureType type) {
	}
}
