/*
 * Glide module that makes Glide decode images as ARGB_8888, favouring full colour and alpha over
 * memory use.
 */
package com.mivorio.dev680484.app705621;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide settings for this app: images are decoded as ARGB_8888.
 *
 */
public class GlideConfiguration implements GlideModule {

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    /**
     * Left empty, so no extra Glide components are registered.
     */
    @Override
    public final void registerComponents(Context context, Glide glide) {
    }
    
}
