package com.lt181.webLoadImage.bean;

/**
 * 图片回调对象的基类 (DrawableDisplayer, ImageDisplayer).
 */
public class NetWorkState {
}
