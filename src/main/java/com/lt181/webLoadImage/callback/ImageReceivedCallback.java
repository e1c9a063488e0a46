package com.lt181.webLoadImage.callback;

import android.widget.ImageView;

import com.lt181.webLoadImage.bean.ImageDisplayer;

/**
 * 回调接口
 * 
 * 
 */
public interface ImageReceivedCallback
{
    boolean networkState(boolean hasNetwork, String url, ImageView view);

    /**
     * displayer is a Runnable that touches its view; hand it to the UI thread.
     */
    void onImageReceived(ImageDisplayer displayer);
    
}
