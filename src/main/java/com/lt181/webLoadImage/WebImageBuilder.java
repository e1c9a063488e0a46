/*
 * Creates its DownLoadCache lazily on first use and shares it between the caller's thread and the
 * download threads. A memory hit calls the callback on the caller's own thread. Each miss starts a
 * new Thread that tries the cache's get and then download, and posts the outcome through a
 * main-looper Handler, so that callback runs on the main thread. download puts the bitmap into the
 * cache and prefers the cache's Drawable for it.
 */
package com.lt181.webLoadImage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lt181.Debug;
import com.lt181.webLoadImage.bean.ImageDisplayer;
import com.lt181.webLoadImage.callback.ImageReceivedCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * WEB图片加载器.<br>
 * 按 url 取图片: 先取内存缓存,再取保存的文件,最后从网络下载(后台线程),
 * 结果在主线程以 ImageDisplayer 交给回调.
 */
public class WebImageBuilder {
	/** 下载超时(毫秒) */
	private static final int TIMEOUT = 20 * 1000;
	private DownLoadCache<Drawable> imageCache;
	private Handler handler = new Handler(Looper.getMainLooper());

	public DownLoadCache<Drawable> getImageCache() {
		if (imageCache == null)
			imageCache = new DownLoadCache<Drawable>();
		return imageCache;
	}

	/**
	 * Creates the cache first if needed, so the size can be set before any image is loaded.
	 */
	public void setCacheSize(int cacheSize) {
		getImageCache().setCacheSize(cacheSize);
	}

	/**
	 * 释放内存缓存;保存的文件留着.
	 */
	public void recycle() {
		getImageCache().clear();
	}

	/**
	 * A hit in memory reaches the callback at once; otherwise the file and then the network are
	 * tried on a background thread. When the download fails, networkState(false, url, view) is
	 * asked first: true means the callback has dealt with it, false hands over an ImageDisplayer
	 * with no drawable.
	 */
	public void setImageView(final String url,
			final ImageReceivedCallback callback, final ImageView view) {
		Drawable img = getImageCache().getL1Catche(url);
		if (img != null) {
			callback.onImageReceived(new ImageDisplayer(view, img));
			return;
		}
		new Thread() {
			public void run() {
				Drawable drawable = null;
				// Only an IOException counts as lost network; any other failure leaves this true,
				// so the callback gets a null drawable without networkState being asked.
				boolean hasNetwork = true;
				try {
					drawable = getImageCache().get(url);
					if (drawable == null)
						drawable = download(url);
				} catch (IOException e) {
					hasNetwork = false;
					Debug.error(e);
				} catch (Exception e) {
					Debug.error(e);
				}
				// Copied into finals so that the posted Runnable can capture them.
				final Drawable result = drawable;
				final boolean network = hasNetwork;
				handler.post(new Runnable() {
					public void run() {
						// The && short-circuits, so networkState is only asked after an
						// IOException.
						if (!network && callback.networkState(false, url, view))
							return;
						callback.onImageReceived(new ImageDisplayer(view, result));
					}
				});
			}
		}.start();
	}

	/**
	 * 下载图片并放入缓存(按缓存的设置保存文件). Null when the answer is no picture.
	 */
	private Drawable download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		Bitmap bitmap;
		try {
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} finally {
			conn.disconnect();
		}
		// decodeStream gives null for data it cannot decode; nothing is cached then.
		if (bitmap == null)
			return null;
		// The Drawable is read back from the memory level so the caller shares the cached object;
		// a separate BitmapDrawable is made only when that level holds none for the url.
		getImageCache().put(url, bitmap);
		Drawable drawable = getImageCache().getL1Catche(url);
		return drawable != null ? drawable : new BitmapDrawable(bitmap);
	}
}
