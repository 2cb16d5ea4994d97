package com.mivorio.dev680484.app705621;

import com.bumptech.glide.f_2;

/**
 * Glide settings for this app: images are decoded as ARGB_8888.
 *
 */
public class GlideConfiguration implements com.bumptech.glide.d.a_2 {

    @Override
    public final void a(f_2 builder) {
        // ARGB_8888 costs 4 bytes per pixel; 1000x1000 is about 4 MB.
        builder.g = com.bumptech.glide.load.a_2.PREFER_ARGB_8888;
    }
    
}
