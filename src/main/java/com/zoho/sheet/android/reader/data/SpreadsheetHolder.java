/*
 * Process-wide singleton that holds the application context, device density, a font table, two
 * bitmap LRU caches, icon-set styles and an image file counter. loadFonts fills a map keyed by
 * lowercase font names, first from the bundled Roboto assets and then from the platform's system
 * font map, which it reads by reflection. getFont looks names up case-insensitively and falls back
 * to the Roboto-Regular entry. The gallery cache is null until initGalleryCache runs, while the
 * image cache is static and exists from class load.
 */
package com.zoho.sheet.android.reader.data;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.LruCache;

import com.zoho.sheet.android.reader.model.IconSetStyleHolder;
import com.zoho.sheet.android.utils.ZSLogger;
import com.zoho.sheet.android.viewer.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SpreadsheetHolder {

	Context applicationContext;
	private static SpreadsheetHolder holder;
	/**
	 * Heap limit in kilobytes, so the image cache budget is one eighth of it: a 256 MB heap gives
	 * 262144 KB and a 32768 KB budget, measured in the same KB units that sizeOf below returns.
	 */
	static int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
	static int cacheMemorySize = maxMemory/8;
	LruCache<Integer, Bitmap> galleryCache;
	/**
	 * -1 matches the starting value of deviceDensity, which means setDeviceDensity has not been
	 * called yet.
	 */
	public static float device_density_null = -1;
	boolean viewMode;
	float deviceDensity = -1;
	HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();

	public float getDeviceDensity() {
		return deviceDensity;
	}

	public void setDeviceDensity(float deviceDensity) {
		this.deviceDensity = deviceDensity;
	}

	public void loadFonts(Context context) {
		boolean robotoFallback = false;
		try {
			Typeface robotoMedium = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
			fonts.put("Roboto-Medium".toLowerCase(), robotoMedium);
			Typeface robotoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
			fonts.put("Roboto-Regular".toLowerCase(), robotoRegular);
			robotoFallback = false;
		} catch (Exception e) {
			robotoFallback =true;
		}

		Resources resources = context.getResources();
		String[] fontStyles = resources.getStringArray(R.array.font_style);
		try {

			// Read the platform's system font map through reflection to pick up installed font styles
			Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
			Field field = Typeface.class.getDeclaredField("sSystemFontMap");
			field.setAccessible(true);

			@SuppressWarnings("unchecked")
			Map<String, Typeface> x = (Map<String, Typeface>) field.get(font);

			// Each configured style takes the first system key whose lowercase form contains the
			// style name, so "serif" would also match a key like "sans-serif" if that key comes
			// first.
			Iterator<String> itr = x.keySet().iterator();
			
			for (String fontStyle : fontStyles) {
				String fontName = fontStyle.toLowerCase();
				while (itr.hasNext()) {
					String k = itr.next();
					ZSLogger.LOGD("FONTCHECK", "loadFonts "+k+" "+fontName.toLowerCase());
					if(k.toLowerCase().contains(fontName)){
						fonts.put(fontName,x.get(k));
						ZSLogger.LOGD("FONTCHECK", "loadFonts inserted "+fontName+" "+x.get(k));
						break;
					}
				}
				// The while loop uses up the iterator, so it is rebuilt here. Without this, each
				// later style would only see the keys after the previous match.
				itr = x.keySet().iterator();
			}

			// The fallback runs only if the reflection above succeeded. If both the assets and the
			// reflection fail, the Roboto keys stay absent and getFont returns null.
			if(robotoFallback && x.containsKey("sans-serif"))
				fonts.put("Roboto-Regular".toLowerCase(), x.get("sans-serif"));
			
			if(robotoFallback && x.containsKey("sans-serif-medium"))
				fonts.put("Roboto-Medium".toLowerCase(), x.get("sans-serif-medium"));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Matching ignores case because every key is stored lowercase. An unknown name returns the
	 * Roboto-Regular entry, which may itself be null if loadFonts never stored one.
	 */
	public Typeface getFont(String fontName) {
		if(fonts.containsKey(fontName.toLowerCase())){
			ZSLogger.LOGD("FONTCHECK", "getFont "+fontName);
			return fonts.get(fontName.toLowerCase());
		}
		ZSLogger.LOGD("FONTCHECK", "getFont not found "+fontName);
		return fonts.get("Roboto-Regular".toLowerCase());
	}

	private SpreadsheetHolder() {}

	public static SpreadsheetHolder getInstance() {

		if (null == holder) {	holder = new SpreadsheetHolder();	}

		return holder;
	}
	
	public void reset(){
		viewMode = false;
	}

	public Context getApplicationContext() {	return applicationContext; }

	public void setApplicationContext(Context applicationContext) {	this.applicationContext = applicationContext;	}

	public void initGalleryCache(ActivityManager activityManager){
		final int memClass = activityManager.getMemoryClass();
	    // The size is in bytes because sizeOf returns the byte count. A memory class of 64 MB
	    // gives 1024*1024*64/4, which is 16 MB.
	    final int cacheSize = 1024 * 1024 * memClass / 4;
	    galleryCache = new LruCache<Integer, Bitmap>(cacheSize) {
	        @Override
	        protected int sizeOf(Integer key, Bitmap value) {
	            return value.getByteCount();
	        }
	    };
	}

	public LruCache<Integer, Bitmap> getGalleryCache() {	return galleryCache;	}

	IconSetStyleHolder iconSetStyleHolder = new IconSetStyleHolder();

	public IconSetStyleHolder getIconSetStyleHolder() {	return iconSetStyleHolder;	}

	private static LruCache<String,Bitmap> cachedImages= new LruCache<String,Bitmap>(cacheMemorySize){
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount()/1024;
		}
	};
	
	public LruCache<String,Bitmap> getCachedImages() {
		return cachedImages;
	}
	
	public void addImageToCache(String url,Bitmap image){
		cachedImages.put(url, image);
	}
	
	public static void clearImageCache(){
		cachedImages.evictAll();
	}

	int imgFileCounter = 0;
	public int getImgFileCounter() {
		return imgFileCounter;
	}
	public void incrementFileCounter() {	this.imgFileCounter++;	}
	/**
	 * Clamps at zero: from 0 the pre-decrement gives -1 and Math.max restores 0.
	 */
	public void decrementFileCounter() {
		imgFileCounter = Math.max(--imgFileCounter, 0);
	}
}
