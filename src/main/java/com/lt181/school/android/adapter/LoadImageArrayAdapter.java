/*
 * Adds image loading to the template list adapter. Subclasses call one of the three bind methods
 * with a URL and an ImageView, and each routes to a different WebImageBuilder that reports back to
 * this adapter as its ImageReceivedCallback. When a bitmap arrives, onImageReceived hands the
 * displayer to the hosting Activity's UI thread. The adapter holds its own builders through
 * SoftReferences and rebuilds them when needed, so code should reach them through the getters
 * rather than the fields.
 */
package com.lt181.school.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.lt181.school.global.ClientFactory;
import com.lt181.webLoadImage.WebImageBuilder;
import com.lt181.webLoadImage.bean.ImageDisplayer;
import com.lt181.webLoadImage.callback.ImageReceivedCallback;
import com.sina.weibo.sdk.R;

import java.lang.ref.SoftReference;
import java.util.List;

public abstract class LoadImageArrayAdapter<T,H> extends TempArrayAdapter<T, H> implements ImageReceivedCallback{
	private SoftReference<WebImageBuilder> encryptImageBuilder;
	protected SoftReference<WebImageBuilder> webImageBuilder;
	public LoadImageArrayAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
	}

	
	public void bunlderImageView(String url,ImageView iv) {
		getWebImageBuilder().setImageView(url,this, iv);
	}
	
	public void bunlderNomalEncryptView(String url,ImageView iv) {
		getNomalEncryptImageBuilder().setImageView(url, this, iv);
	}
	
	public void bunlderNewEncryptView(String url,ImageView iv) {
		getNewEncryptImageBuilder().setImageView(url, this, iv);
	}
	
	@Override
	public void onImageReceived(ImageDisplayer displayer) {
			if (displayer.getBmp() != null) {
				// The cast requires the adapter's context to be an Activity; any other Context
				// type throws ClassCastException here. A displayer with a null bitmap is dropped,
				// so the view keeps whatever it showed before.
				Activity activity = (Activity) super.getContext();
				activity.runOnUiThread(displayer);
			}
	}
	@Override
	public boolean networkState(boolean isState,String url,ImageView v) {
		return false;
	}
	
	/**
	 * Each call makes a new encrypted builder whose cache path is the second entry of the
	 * cachePaths string array. That array must hold at least two entries, or the index [1] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public WebImageBuilder createNewEncryptImageBuilder() {
		WebImageBuilder builder = new WebImageBuilder();
		builder.setCacheSize(10); // 设置缓存大小
		builder.getImageCache().setEncrypt(true);
		builder.getImageCache().setPath(
				super.getContext().getResources().getStringArray(R.array.cachePaths)[1]);
		return builder;
	}
	
	public WebImageBuilder getNewEncryptImageBuilder() {
		// The builder is recreated both on first use and after the garbage collector has cleared
		// the soft reference under memory pressure.
		if (encryptImageBuilder == null || encryptImageBuilder.get() == null) {
			encryptImageBuilder = new SoftReference<WebImageBuilder>(createNewEncryptImageBuilder());
		}
		return encryptImageBuilder.get();
	}
	
	/**
	 * Unlike the other two getters, this one caches nothing in the adapter; each call asks
	 * ClientFactory for the builder.
	 */
	public WebImageBuilder getNomalEncryptImageBuilder() {
		return ClientFactory.getEncryptImageBuilder(super.getContext());
	}

	public WebImageBuilder getWebImageBuilder() {
		// The same lazy rebuild as the encrypted builder, except the instance comes from
		// ClientFactory and is not created here.
		if (webImageBuilder == null || webImageBuilder.get() == null) {
			webImageBuilder =new SoftReference<WebImageBuilder>( ClientFactory.getImageBuilder(getContext()));
		}
		return webImageBuilder.get();
	}
}
