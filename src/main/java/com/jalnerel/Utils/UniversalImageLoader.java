package com.jalnerel.Utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shared display options over Universal Image Loader. The loader itself is initialised once by the
 * launcher activity.
 */
public class UniversalImageLoader {

	static DisplayImageOptions options;

	public static void initUniversalImageLoaderOptions() {
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	/**
	 * Shows the bar while the image loads and hides it once the image is shown or has failed.
	 */
	public static void loadImageFromURI(ImageView imageView, String uri, final ProgressBar loader) {
		ImageLoader.getInstance().displayImage(uri, imageView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				loader.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				loader.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				loader.setVisibility(View.GONE);
			}
		});
	}
}
