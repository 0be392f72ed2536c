package com.ralberia.common.net.imagenetwork;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Glide wrapper for the app's picture loading.
 */
public class LoadPicMethod {

    /**
     * Loads url into view, bypassing the memory and disk caches so a picture replaced under the
     * same url is fetched again. resId shows while loading and on failure.
     */
    public static void loadWithNoCache(Fragment fragment, String url, int resId, ImageView view) {
        Glide.with(fragment).load(url).placeholder(resId).error(resId)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(view);
    }
}
