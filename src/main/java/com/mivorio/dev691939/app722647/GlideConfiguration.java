package com.mivorio.dev691939.app722647;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule{
	/**
	 * Prefers ARGB_8888 decoding: 4 bytes per pixel, with full alpha and colour depth.
	 */
	@Override public final void a(GlideBuilder builder){
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
