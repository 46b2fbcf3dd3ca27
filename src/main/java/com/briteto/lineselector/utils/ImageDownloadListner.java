/*
 * Image-loader listener bound to one progress bar. The bar turns visible when a load starts and
 * goes GONE when the load completes, fails or is cancelled, so it does not outlive the load. The
 * URI, view and bitmap arguments are ignored.
 */
package com.briteto.lineselector.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows the progress bar while an image loads and hides it when the load ends in any way.
 */
public class ImageDownloadListner implements ImageLoadingListener {

	private ProgressBar mProgressBar;

	public ImageDownloadListner(ProgressBar pProgressBar) {
		mProgressBar = pProgressBar;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		mProgressBar.setVisibility(View.GONE);
	}
}
