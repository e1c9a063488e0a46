/*
 * Hands an apk file to the system installer through a view intent.
 */
package com.lt181.school.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装包工具
 */
public class PackageUtils {

	/**
	 * 调用系统安装程序安装 apk
	 * 
	 * @param context
	 * @param filePath
	 *            apk 文件路径
	 */
	public static void installNormal(Context context, String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)),
				"application/vnd.android.package-archive");
		// NEW_TASK lets a context that is not an activity, such as the application, start the
		// installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
