package com.mivorio.dev741887.app968112;

import com.bumptech.glide.f_2;

public class GlideConfiguration implements com.bumptech.glide.d.a_2
{
    @Override
    public final void a(f_2 builder)
    {
        // Glide is asked to prefer ARGB_8888, 4 bytes per pixel with alpha.
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
