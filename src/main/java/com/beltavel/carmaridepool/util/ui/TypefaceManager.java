/*
 * Loads typefaces from app assets by file path and keeps up to four in a least-recently-used
 * cache, so repeated font requests reuse one Typeface instead of reading the file again.
 */
package com.beltavel.carmaridepool.util.ui;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;

public class TypefaceManager {
    private final AssetManager mAssetManager;
    private final LruCache<String, Typeface> mCache;

    public TypefaceManager(AssetManager assetManager) {
        mAssetManager = assetManager;
        mCache = new LruCache<String, Typeface>(4);
    }

    public Typeface getRegularFont() {
        return getTypeface("fonts/Lato-Regular.ttf");
    }

    public Typeface getMediumFont() {
        return getTypeface("fonts/Lato-Medium.ttf");
    }

    private Typeface getTypeface(String filename) {
        Typeface typeface = mCache.get(filename);

        // On a cache miss the font is created from the asset file and cached under its path.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(mAssetManager, filename);
            mCache.put(filename, typeface);
        }

        return typeface;
    }
}
