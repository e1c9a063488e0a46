/*
 * Loads web images into ImageViews. It uses one WebImageBuilder, created on first use, and
 * registers this screen as the callback. Each image received with a bitmap is run on the UI
 * thread, and the builder is recycled and dropped in onDestroy.
 */
package com.lt181.school.android.activity.manager;

import android.widget.ImageView;

import com.lt181.school.global.ClientFactory;
import com.lt181.webLoadImage.WebImageBuilder;
import com.lt181.webLoadImage.bean.ImageDisplayer;
import com.lt181.webLoadImage.callback.ImageReceivedCallback;

/**
 * 带有图片操作功能的Activity
 */
public abstract class TempImgActivity extends TempActivity implements ImageReceivedCallback {

    private WebImageBuilder builder;

    public void setImageView(ImageView iv, String url) {
        // The builder calls back onImageReceived and networkState on this activity.
        getImageBuilder().setImageView(url, this, iv);
    }

    private WebImageBuilder getImageBuilder() {
        if (builder == null) {
            builder = ClientFactory.getImageBuilder(this);
        }
        return builder;
    }

    @Override
    public void onImageReceived(ImageDisplayer displayer) {
        // The displayer is run as a Runnable on the UI thread; a result with no bitmap is skipped.
        if (displayer.getBmp() != null)
            runOnUiThread(displayer);
    }

    @Override
    public boolean networkState(boolean isState, String path, ImageView view) {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (builder != null) {
            builder.recycle();
            // Cleared, so a later setImageView call would create a new builder.
            builder = null;
        }
    }

}
