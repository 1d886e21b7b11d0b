package com.mivorio.dev614544.app749719;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.d.a;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements a {
    @Override
    public void a(GlideBuilder built) {
        // PREFER_ARGB_8888 keeps alpha and full colour at 4 bytes per pixel.
        built.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
