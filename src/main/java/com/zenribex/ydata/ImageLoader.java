package com.zenribex.ydata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zenribex.winxclub.R;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows thumbnails in list rows. A url already in the cache is set at once. Otherwise the
 * placeholder is shown while one of three pool threads downloads the image. The result is then
 * posted to the main thread, cached, and set only if the view's tag still names that url.
 */
public class ImageLoader {

	// Touched on the main thread only.
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	/**
	 * Rows are recycled, so the view's tag holds the url it was last given, and a late download for
	 * an earlier row does not land on it.
	 */
	public void DisplayImage(final String url, final ImageView imageView) {
		imageView.setTag(url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Without this, a recycled row would show the previous row's image until the download
		// lands.
		imageView.setImageResource(R.drawable.no_pick);
		executor.submit(new Runnable() {

			@Override
			public void run() {
				final Bitmap loaded = download(url);
				// A failed download caches nothing, so the placeholder stays and the next call for
				// this url tries again.
				if (loaded == null)
					return;
				handler.post(new Runnable() {

					@Override
					public void run() {
						cache.put(url, loaded);
						if (url.equals(imageView.getTag()))
							imageView.setImageBitmap(loaded);
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				// decodeStream gives null for data it cannot decode, which is handled like a
				// failed download.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
