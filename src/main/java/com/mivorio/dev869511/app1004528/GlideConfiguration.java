package com.mivorio.dev869511.app1004528;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void a(GlideBuilder builder) {
        // Four bytes per pixel: a 1080x1920 photo decodes to about 8.3 MB.
        builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    }
}
