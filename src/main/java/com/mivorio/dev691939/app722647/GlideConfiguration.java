/*
 * A Glide module that makes Glide decode images as full 32-bit ARGB_8888 bitmaps rather than its
 * default format; it registers no extra components.
 */
package com.mivorio.dev691939.app722647;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule{
	@Override public final void applyOptions(Context context, GlideBuilder builder){
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	@Override public final void registerComponents(Context context, Glide glide){
	}
}
