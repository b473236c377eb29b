/*
 * Sets up Universal Image Loader: getConfiguration builds one configuration with an unlimited disc
 * cache under CACHE_DIR and an 8 MB LRU memory cache, and on that first call also fixes imageSize.
 * getMemoryCacheKey uses that imageSize, so it should run after getConfiguration; before that
 * call, null is passed to generateKey. Shared display options are exposed as constants.
 */
package com.edu.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.edu.android.common.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.WeakHashMap;

public class ImageLoaderUtils {

	private static ImageLoaderConfiguration configuration;
	private static ImageSize imageSize;
	
	/**
	 * Set positive values for memory cache to decrease memory consumption
     * Don't set values bigger than your device's display resolution
     * Value 0 means not to define 
	 */
	private static int maxImageWidthForMemoryCache = 0;
    /**
     * Zero for either bound makes initImageSize fall back to the display's pixel size.
     */
    private static int maxImageHeightForMemoryCache = 0;
    
    public static String CACHE_DIR = "imageloader/Cache";

    /**
     * RGB_565 stores two bytes per pixel and has no alpha channel.
     */
    private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    
    public static final DisplayImageOptions NO_CACHE_OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(false).build();
    
    public static final DisplayImageOptions CACHE_OPTIONS_VIDEO = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.video_detail_default_icon).showImageForEmptyUri(R.drawable.video_detail_default_icon)
			.showImageOnFail(R.drawable.video_detail_default_icon).cacheInMemory(true).cacheOnDisc(true)
			.build();
    
    /**
     * Keeps generated keys per path; an entry can vanish once its path string is no longer
     * strongly referenced, and the key is then generated again.
     */
    private static WeakHashMap<String, String> memCachekeys =
            new WeakHashMap<String,String>();

    public static ImageLoaderConfiguration getConfiguration(Context context) {
    	// Built only once, so contexts passed on later calls are ignored. The memory cache limit
    	// is 8*1024*1024 = 8388608 bytes.
    	if(configuration == null) {
    		configuration = new ImageLoaderConfiguration.Builder(context)
			.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
			.discCache(new UnlimitedDiscCache(StorageUtils.getOwnCacheDirectory(context, CACHE_DIR)))
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.memoryCacheExtraOptions(maxImageWidthForMemoryCache, maxImageHeightForMemoryCache) // max width, max height
			.memoryCache(new LruMemoryCache(8*1024 * 1024))
			.memoryCacheSize(8*1024 * 1024)
			.build();
    		// Runs only with the first build, so imageSize is set at the same moment configuration
    		// becomes non-null.
    		initImageSize(context);
    	}
		return configuration;
	}
    
    public static String getMemoryCacheKey(String socialImagePath) {
         String key = memCachekeys.get(socialImagePath);
         if (key == null) {
             key = MemoryCacheUtil.generateKey(socialImagePath,imageSize);
             memCachekeys.put(socialImagePath, key);
         }
         return key;
    }
    
    public static DisplayImageOptions getDisplayImageOptions() {
    	return options;
    }    

    /**
     * Keeps the first size computed; with both bounds unset it uses the screen's pixel size, e.g.
     * 1080 by 1920.
     */
    private static ImageSize initImageSize(Context context) {
    	 if (imageSize == null) {
    		 if (maxImageWidthForMemoryCache >0 && maxImageHeightForMemoryCache > 0 ) {
    	          // set with preset max image sizes 
    			 imageSize = new ImageSize(maxImageWidthForMemoryCache, maxImageWidthForMemoryCache); 
    	     } else {  			 
    	    	// set with device's display sizes
    	        DisplayMetrics dm = context.getResources().getDisplayMetrics();
    	        imageSize = new ImageSize(dm.widthPixels, dm.heightPixels);
    	     }
    	 }
    	 return imageSize;
    }
}
