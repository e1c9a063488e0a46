/*
 * Mutable holder pairing a Drawable with a Context, delivered through DrawableReceivedCallback;
 * setters let either reference be replaced later.
 */
package com.lt181.webLoadImage.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 
 * 图片资源传递对象
 * 
 * 
 */
public class DrawableDisplayer extends NetWorkState
{

    private Context context;

    private Drawable img;

    /**
     * Keeps both references exactly as given, without null checks.
     */
    public DrawableDisplayer(Context context, Drawable img)
    {
        this.context = context;
        this.img = img;
    }
    
    public Context getContext()
    {
        return context;
    }
    
    
    public void setContext(Context context)
    {
        this.context = context;
    }
    
    public Drawable getImg() {
        return img;
    }
    
    public void setImg(Drawable img) {
        this.img = img;
    }
    
}
