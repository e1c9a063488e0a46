/*
 * Pairs an ImageView with a Drawable; running it shows that Drawable in the view, so it can be
 * posted to the view's thread.
 */
package com.lt181.webLoadImage.bean;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 
 * 图片资源传递对象
 * 
 * 
 */
public class ImageDisplayer extends NetWorkState implements Runnable
{

    private ImageView view;

    private Drawable bmp;

    public ImageDisplayer(ImageView view, Drawable bmp)
    {
        this.view = view;
        this.bmp = bmp;
    }
    
    @Override
    public void run()
    {
        if (getBmp() != null)
        {
            view.setImageDrawable(getBmp());
        }
        else
        {
            // A null drawable clears the view instead of leaving an older image visible.
            view.setImageDrawable(null);
        }
        // Dropping the reference means a second run clears the view unless setBmp supplies a new
        // drawable.
        bmp = null;
    }
    
    
    public ImageView getView()
    {
        return view;
    }
    
    
    public void setView(ImageView view)
    {
        this.view = view;
    }
    
    public Drawable getBmp()
    {
        return bmp;
    }
    
    public void setBmp(Drawable bmp)
    {
        this.bmp = bmp;
    }
    
}
