/*
 * Sets a loaded drawable on an ImageView only if the view's String tag still equals this tag,
 * ignoring case.
 */
package com.mivorio.dev680484.app757993;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageViewCallback implements BitmapLoader.LoadCallback {

	/**
	 * A soft reference leaves the view collectable; once it is cleared, results are dropped.
	 */
	private final SoftReference<ImageView> imageViewRef;
	private final String tag;
	
	public ImageViewCallback(ImageView imageView, String tag) {
		imageViewRef = new SoftReference<ImageView>(imageView);
		this.tag = tag;
	}

	@Override
	public void onBitmapLoaded(BitmapDrawable result) {
		ImageView imageView = imageViewRef.get();
		if (imageView == null) return;
		final Object urlObj = imageView.getTag();
		if (urlObj == null || !(urlObj instanceof String)) return;
		final String currentTag = (String)urlObj;
		boolean match = false;
		if (currentTag != null) {
			match = currentTag.equalsIgnoreCase(tag);
		} else {
			match = true;
		}
		if (match) {
			imageView.setImageDrawable(result);
			// Clearing the tag makes any later callback for this view stop at the tag check.
			imageView.setTag(null);
		}
	}

}
