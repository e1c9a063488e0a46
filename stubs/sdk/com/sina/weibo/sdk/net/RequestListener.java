package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Stand-in for the Weibo SDK's RequestListener (stubs/sdk): how UsersAPI answers.
 */
public interface RequestListener {

	public void onComplete(String response);

	public void onComplete4binary(ByteArrayOutputStream responseOS);

	public void onIOException(IOException e);

	public void onError(WeiboException e);
}
