package com.mivorio.dev680484.app757993;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
	@Override
	public final void a(GlideBuilder builder) {
		builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
	}
}
