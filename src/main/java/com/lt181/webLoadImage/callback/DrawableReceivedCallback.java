/*
 * Receives a per-URL network-state query and the loaded Drawable wrapped in a DrawableDisplayer.
 */
package com.lt181.webLoadImage.callback;

import com.lt181.webLoadImage.bean.DrawableDisplayer;

/**
 * 回调接口
 * 
 * 
 */
public interface DrawableReceivedCallback
{
    boolean networkState(boolean hasNetwork, String url);

    void onImageReceived(DrawableDisplayer displayer);
    
}
