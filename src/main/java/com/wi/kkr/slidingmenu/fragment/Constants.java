/*
 * Holds fixed values for the fragment package: a developer-mode switch, two string keys and two
 * lists of image URLs.
 */
package com.wi.kkr.slidingmenu.fragment;

/**
 * Only static members and a private constructor, so the class is never instantiated or extended.
 */
public final class Constants {

	private Constants() {
	}

	public static class Config {
		/**
		 * Compile-time constant set to false, so any branch guarded by it is off in this build.
		 */
		public static final boolean DEVELOPER_MODE = false;
	}

	/**
	 * Both keys share one package-style prefix and differ only in their final segment, which keeps
	 * them distinct from each other.
	 */
	public static class Extra {
		public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
		public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
	}

	/**
	 * Twelve URLs; the entry order is the index order a caller reads them in.
	 */
	public static final String[] IMAGES_SMALL = {
			"http://media.example/images/data/Downloads_Images/6337641.jpg",
			"http://media.example/images/data/Downloads_Images/33550.jpg",
			"http://media.example/images/data/Downloads_Images/6739006.jpg",
			"http://media.example/images/data/Downloads_Images/6180769.jpg",
			"http://media.example/images/data/Downloads_Images/3938084.jpg",
			"http://media.example/images/data/Downloads_Images/672631.jpg",
			"http://media.example/images/data/Downloads_Images/4883700.jpg",
			"http://media.example/images/data/Downloads_Images/1717702.jpg",
			"http://media.example/images/data/Downloads_Images/9164737.jpg",
			"http://media.example/images/data/Downloads_Images/2442247.jpg",
			"http://media.example/images/data/Downloads_Images/3873329.jpg",
			"http://media.example/images/data/Downloads_Images/8015577.jpg" };

	/**
	 * Holds the same twelve URLs in the same order as IMAGES_SMALL, so an index in one list
	 * matches the same image in the other.
	 */
	public static final String[] IMAGES_BIG = {
			"http://media.example/images/data/Downloads_Images/6337641.jpg",
			"http://media.example/images/data/Downloads_Images/33550.jpg",
			"http://media.example/images/data/Downloads_Images/6739006.jpg",
			"http://media.example/images/data/Downloads_Images/6180769.jpg",
			"http://media.example/images/data/Downloads_Images/3938084.jpg",
			"http://media.example/images/data/Downloads_Images/672631.jpg",
			"http://media.example/images/data/Downloads_Images/4883700.jpg",
			"http://media.example/images/data/Downloads_Images/1717702.jpg",
			"http://media.example/images/data/Downloads_Images/9164737.jpg",
			"http://media.example/images/data/Downloads_Images/2442247.jpg",
			"http://media.example/images/data/Downloads_Images/3873329.jpg",
			"http://media.example/images/data/Downloads_Images/8015577.jpg" };
}
