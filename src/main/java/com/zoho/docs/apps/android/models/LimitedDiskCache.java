/*
 * Extends the Universal Image Loader disk cache so that every save is followed by trimming the
 * directory back under a byte limit. Both save overrides first call the parent save. They then
 * work out how far the directory exceeds the limit and delete files, oldest modified first, until
 * that many bytes are freed. A negative limit turns trimming off.
 */
package com.zoho.docs.apps.android.models;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.BaseDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

public class LimitedDiskCache extends BaseDiscCache{
	
	  /**
	   * 10 × 1024 × 1024 = 10485760 bytes, kept by the constructors that are given no limit.
	   */
	  private static final long DEFAULT_MAX_CACHE = 10 * 1024 * 1024;
	
	  /**
	   * Zero makes each save empty the directory, since its whole size then counts as excess.
	   */
	  private long maxCacheLimit = DEFAULT_MAX_CACHE;
	  
	  
	  public LimitedDiskCache(File cacheDir) {
	    super(cacheDir);
	  }

	  public LimitedDiskCache(File cacheDir, File reserveCacheDir) {
	    super(cacheDir, reserveCacheDir);
	  }

	  public LimitedDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
	    super(cacheDir, reserveCacheDir, fileNameGenerator);
	  }

	  public LimitedDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator, long maxCacheLimit) {
	    super(cacheDir, reserveCacheDir, fileNameGenerator);
	    this.maxCacheLimit = maxCacheLimit;
	  }

	  public LimitedDiskCache(File cacheDir, long maxCacheLimit) {
	    // Chains to the one-directory constructor, which keeps the default, then replaces the
	    // limit.
	    this(cacheDir);
	    this.maxCacheLimit = maxCacheLimit;
	  }
	  
	  /**
	   * @return Size of cache directory
	   */
	  private long getDirectorySize() {
	    return ZDocsUtil.getSize(getDirectory());
	  }
	  
	  /**
	   * @return Size needed to be recovered to fit the cache limit.
	   *          -1 if no limit is set
	   */
	  private long getSizeToRecover() {
		  // For example, 12 MiB stored with a 10 MiB limit gives 2097152 bytes to free; a negative
		  // result means the directory already fits.
		  return (maxCacheLimit < 0) ? -1 : getDirectorySize() - maxCacheLimit;
	  }
	  

	  /**
	   * Sets the cache size limit
	   *
	   * @param maxCacheLimit size limit in bytes
	   */
	  public void setMaxCacheLimit(long maxCacheLimit) {
	    this.maxCacheLimit = maxCacheLimit;
	  }
	  
	  @Override
	  public boolean save(String imageUri, Bitmap bitmap) throws IOException {
		  boolean saved = super.save(imageUri, bitmap);
		  // Trimming after the write counts the new image; being the newest, it sorts last and is
		  // deleted only if the older files free too little.
		  clearLRU(getSizeToRecover());
		  return saved;
	  }
	  
	  /**
	   * Removes files to recover size 
	   */
	  private void clearLRU(long sizeToClear) {
		  // At exactly zero the loop stops on its first check, so nothing is deleted.
		  if(sizeToClear >= 0) {
			  File[] list = getDirectory().listFiles();
			  Arrays.sort(list,new Comparator<File>() {
			
				  @Override
				  public int compare(File lhs, File rhs) {
					  // Ascending lastModified puts the oldest files first, so they are removed
					  // first.
					  return (lhs.lastModified() > rhs.lastModified() ? 1 : (lhs.lastModified() < rhs.lastModified() ? -1 : 0));
				  }
		  	  });
			  
			  /** Removes least recently used Cache **/
			  long bytesCleared = 0L;
			  for (File f : list) {
				  // The last file removed may overshoot: needing 2 MiB with files of 1.5 and 1 MiB
				  // deletes both, freeing 2.5 MiB.
				  if(bytesCleared >= sizeToClear) {
					  break;
				  }
				  
				  // Subdirectories are neither deleted nor counted toward the bytes freed.
				  if (f.isFile()) {
					  bytesCleared += f.length();
					  f.delete();
				  }
			  }
		  }
	  }

	  /**
	   * @return true - If cache limit is reached;
	   *         false - If cache limit is not reached
	   */
	  private boolean isLimitReached() {
		clearLRU(getSizeToRecover());
	    return maxCacheLimit > 0 && getDirectorySize() >= maxCacheLimit;
	  }
	  
	  
	  @Override
	  public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
		boolean result = super.save(imageUri, imageStream, listener);
		// As in the Bitmap save, the trim runs after the write and the parent's result is returned
		// unchanged.
		clearLRU(getSizeToRecover());
	    return result;
	  }
	  
}
