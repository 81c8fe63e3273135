/*
 * An in-memory LRU cache of bitmaps keyed by URL, which Volley's ImageLoader reads and fills.
 * Capacity and entry sizes are both counted in kilobytes, so eviction starts once the summed entry
 * sizes pass the limit.
 */
package com.bribetro.recruiterapp.network;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

import androidx.collection.LruCache;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache
{

    @Override
    protected int sizeOf(String key, Bitmap value)
    {
        // Size in KB, rounded down: 400 row bytes × 100 rows = 40000 / 1024 = 39.
        return (value.getRowBytes() * value.getHeight()) / 1024;
    }

    public BitmapLruCache()
    {
        this(defaultCacheSize());
    }

    public BitmapLruCache(int sizeInKiloBytes)
    {
        super(sizeInKiloBytes);
    }

    @Override
    public Bitmap getBitmap(String url)
    {

        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap)
    {

        put(url, bitmap);
    }

    public static int defaultCacheSize()
    {
        // Converted to KB so it matches sizeOf; a 256 MB heap gives 262144 KB, and an eighth of
        // that is 32768.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Use 1/8th of the available memory for this memory cache.
       return maxMemory / 8;

    }
}
