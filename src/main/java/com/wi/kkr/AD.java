/*
 * Collects shared constants for the app (service keys, social page names and IDs, preference and
 * extra key names, and image cache sizes) along with a few static helpers. getApplicationDirectory
 * chooses a storage folder. When external storage reports mounted, it uses the public Downloads
 * folder or the activity's private files folder, creating that folder and an optional SubDirectory
 * child. Otherwise it falls back to a Download folder under a path that getMountedPaths reads from
 * the system mount table. KkrApplication reads the cache size constants when it configures the
 * image loader.
 */
package com.wi.kkr;

import android.app.Activity;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AD {
	
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	public static final String TWITTER_CALLBACK_URL = "oauth://kkr-twitter";
	
	/**
	 * URL of the team Facebook page.
	 */
	public final static String URL_KKR_FACEBOOK_PAGE = "https://www.facebook.com/KolkataKnightRiders";
	
	/**
	 * URL of the team Twitter page.
	 */
	public final static String URL_KKR_TWITTER_PAGE = "https://twitter.com/KKRiders";
	
	/**
	 * Name of the team Twitter account.
	 */
	public final static String NAME_CRICKETWALLAH_TWITTER_PAGE = "KKRiders";
	
	/**
	 * ID of the team Facebook page.
	 */
	public final static String ID_KKR_FACEBOOK_PAGE = "67496419489";
	
	public static final String TAB_POSTION = "TAB_POSTION";
	
	/*
	 * Names for preference used for users home page widget images settings
	 */
	public static final String HOME_PAGE_IMAGES = "HOME_PAGE_IMAGES";
	public static final String IMAGE_URL = "IMAGE_URL";
	public static final String IMAGE_PATH = "IMAGE_PATH";
	public static final String PREF_KEY_TAG_HOME_PAGE_IMAGES = "PREF_KEY_TAG_HOME_PAGE_IMAGES";
	public static final String SOCIAL_POST_URL = "SOCIAL_POST_URL";
	public static final String PREF_KEY_TAG = "prekey";
	public static String IMAGE_POSITION = "IMAGE_POSITION";
	public static final String PREF_KEY_ALERT_STATUS = "PREF_KEY_ALERT_STATUS";
	public static final String PREF_KEY_ALERT_AUTO_ALERT = "PREF_KEY_ALERT_AUTO_ALERT";
	public static final String PREF_KEY_TWITTER_ACCESSTOKEN = "KEY_TWITTER_ACCESSTOKEN";
	public static final String PREF_KEY_TWITTER_ACCESSTOKENSECRET = "KEY_TWITTER_ACCESSTOKENSECRET";
	public static final String PREF_KEY_RINGTONE = "PREF_KEY_RINGTONE";
	public static final String PREF_KEY_RINGTONE_SHORT_NAME = "PREF_KEY_RINGTONE_SHORT_NAME";
	public static final String PREF_KEY_RINGTONE_ID = "PREF_KEY_RINGTONE_ID";
	public static final String PREF_KEY_LASTBOWLERID = "PREF_KEY_LASTBOWLERID";
	public static final String PREF_KEY_ALERT_MODE = "PREF_KEY_ALERT_MODE";
	public static final String SHARE_PREF_KEY_FOLLOW_MATCH = "SHARE_PREF_KEY_FOLLOW_MATCH";
	public static final String 
	PREF_KEY_LASTBATSMENIDS = "PREF_KEY_LASTBATSMENIDS";
	public static final String PREF_KEY_WIDGET_ENABLED = "WIDGET_ENABLED";
	public static final String PREF_LASTPLAYERIDS ="PREF_LASTPLAYERIDS";
	public static final String PREF_KEY_FOLLOW_MATCH = "PREF_KEY_FOLLOW_MATCH";
	
	/*
	 * Wish friend constants
	 */
	public static final String WISH_NAME = "WISH_NAME";
	public static final String WISH_EMAIL = "WISH_EMAIL";
	public static final String WISH_MESSAGE = "WISH_MESSAGE";
	public static final String WISH_CHOOSE_KNIGHT = "WISH_CHOOSE_KNIGHT";

	/**
	 * 10 * 1024 * 1024 is 10,485,760 bytes, which KkrApplication passes to the image loader as the
	 * disc cache size.
	 */
	public static final Integer DISC_CACHE_SIZE = 10 * 1024 * 1024;	//10MB
	/**
	 * 5,242,880 bytes, given to the image loader as memoryCacheSize.
	 */
	public static final Integer MEMORY_CACHE_SIZE = 5 * 1024 * 1024; //5MB
	/**
	 * 2,097,152 bytes, the capacity of the LruMemoryCache built in KkrApplication.
	 */
	public static final Integer LRUMEMORY_CACHE_SIZE = 2 * 1024 * 1024; //2MB
	
	/**
	 * Names of the sub-folders getApplicationDirectory can create. toString returns the folder
	 * name, so a value can be passed straight to new File(parent, name).
	 */
	public static enum SubDirectory {
		APP_MEDIA_DIRECTORY(".media"),
		USER_IMAGES_DIRECTORY("KKRImages"),
		USER_BADGES_DIRECTORY("KKRBADGES");
		
		private final String subDirectoryName;
		
		private SubDirectory(String subDirectoryName) {
			this.subDirectoryName = subDirectoryName;
		}
		
		@Override
		public String toString() {
			return subDirectoryName;
		}
	}
	
	/**
	 * 
	 * @param subFolderName
	 * @param activity
	 * @param isPublic
	 * @return 
	 * 		the directory to store files in, or null if it could not be created
	 */
		public static File getApplicationDirectory(SubDirectory subFolderName, Activity activity, boolean isPublic){
		File directory = null;/** directory to return */
		// The result depends on the storage state. It is null when the base folder or the
		// requested sub-folder can neither be found nor created.
		boolean SDCard=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if(!SDCard){
        	 // In this branch the folder is Download under the mount-table path, and
        	 // subFolderName, isPublic and activity are not used.
        	 directory = new File(getMountedPaths(), "Download");
        	if (!directory.exists())
        		directory.mkdirs();
        	directory.setReadable(true);
        	directory.setWritable(true);
        }
        else{
        	// isPublic picks the shared Downloads folder; otherwise the activity's internal files
        	// folder is used, so activity is only needed when isPublic is false.
        	if(isPublic)
        		directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        	else
        		directory = activity.getFilesDir();
        	
        	
	        /**if we are not able to get the directory*/
	        if (directory == null)
	        {
	        	return null;
	        }
	        /**creating the directory if it doesn't exist*/
	        if (!directory.exists())
		        if (!directory.mkdirs()){
		            return null;
		        }
	        /**creating the sub-directory if it doesn't exist*/
	        if (subFolderName != null)
	        {	
		        // The sub-folder goes inside whichever base was chosen. For example,
		        // USER_IMAGES_DIRECTORY with isPublic true gives Downloads/KKRImages.
		        directory = new File(directory, subFolderName.toString());
		        if (directory == null)
		        {
		            return null;
		        }
		        if (!directory.exists())
			        if (!directory.mkdirs())
			        {
			            return null;
			        }
	        }
        }
        return directory;
	}
	
	/**
	 * Runs the mount command and scans its output. Lines mentioning secure or asec are skipped,
	 * and for lines containing fat or fuse the second space-separated field is kept. The last
	 * matching line wins, and the result stays empty if none matches. Example: "dev /mnt/extSdCard
	 * vfat rw" contains fat, splits into [dev, /mnt/extSdCard, vfat, rw] and yields
	 * /mnt/extSdCard.
	 */
	private static String getMountedPaths() {
		String extSDCard = "";
		
		
		Runtime runtime = Runtime.getRuntime();

		Process proc = null;
		
		try {
			proc = runtime.exec("mount");
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		InputStream is = proc.getInputStream();
		InputStreamReader isr = new InputStreamReader(is);
		
		BufferedReader br = new BufferedReader(isr);
		
		String line;
		// Try-with-resources closes the reader, and with it the process output stream, when the
		// loop ends or fails.
		try (br) {
			while ((line = br.readLine()) != null) {
			    if (line.contains("secure") || line.contains("asec"))
			        continue;

			    if (line.contains("fat")) {
			        String[] pars = line.split(" ");
			        if (pars != null) {
			            if (pars.length > 1) {
			                extSDCard = pars[1];
			            }
			        }

			    } else if (line.contains("fuse")) {
			        String[] pars = line.split(" ");
			        if (pars != null) {
			            if (pars.length > 1) {
			                extSDCard = pars[1];
			            }
			        }
			    }
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The mount process is destroyed only after its whole output has been read.
		proc.destroy();
		
		return extSDCard;
	}
	
	/**
	 * Returns the simple class name, e.g. KkrApplication for the application object, or null for
	 * null input.
	 */
	public static String getClassName(Object classObject){ 
		return classObject == null? null : classObject.getClass().getSimpleName();  
	}
	
}
