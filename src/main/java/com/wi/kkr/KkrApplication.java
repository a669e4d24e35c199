/*
 * Sets up the process once it starts. onCreate keeps the application context in a static field for
 * getAppContext, initializes the shared ImageLoader, and installs the Facebook login
 * configuration. The loader must be initialized before any displayImage call, such as those made
 * through CommonMethods, which is why it happens here before any screen loads images.
 */
package com.wi.kkr;

import android.app.Application;
import android.content.Context;

import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;

import java.io.File;

public class KkrApplication extends Application{

	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	private static final String APP_NAMESPACE = "kkriderapp";

	/**
	 * Set in onCreate, so getAppContext returns null before then.
	 */
	private static Context context;
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		initImageLoader(context);
		initFaceBookSession();
	}
	
	/**
	 * Configures login with friends as the default audience, all permissions asked for at once,
	 * and single sign-on with a fallback login.
	 */
	void initFaceBookSession(){

		Permission[] permissions = new Permission[] {
				Permission.USER_FRIENDS
		};

		// Set your application's namespace and id
		SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
		.setAppId(APP_ID)
		.setNamespace(APP_NAMESPACE)
		.setDefaultAudience(SessionDefaultAudience.FRIENDS)
		.setAskForAllPermissionsAtOnce(true)
		.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK)
		.build();
		SimpleFacebook.setConfiguration(configuration);
	}
	
	/**
	 * Three worker threads at one below normal priority (5 - 1 = 4) handle requests first in,
	 * first out. Memory holds one size per image in an LRU cache of AD.LRUMEMORY_CACHE_SIZE, and
	 * files go in the app cache folder named by hash code.
	 */
	public static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getCacheDirectory(context);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(AD.LRUMEMORY_CACHE_SIZE)) //2M
                .memoryCacheSize(AD.MEMORY_CACHE_SIZE)
                .memoryCacheSizePercentage(13)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .discCacheSize(AD.DISC_CACHE_SIZE)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }
	
	public static Context getAppContext(){
		return context;
	}
	
	
}
