/*
 * Keeps a process-wide handle to the application and a list of the activities handed to
 * addActivity, so that exit can finish them all at once. instance is set in onCreate, so
 * getInstance returns null until the application has been created.
 */
package com.lt181.school.android.activity;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序类：记录打开过的Activity，退出时逐个关闭。
 */
public class MyApplication extends Application {

	private static MyApplication instance;
	/**
	 * Holds a strong reference to each added activity until exit; guarded by the instance lock of
	 * the synchronized methods.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * 添加Activity到容器中
	 */
	public synchronized void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * Finishes every added activity on its UI thread, so it may be called from any thread. The
	 * process itself is left running.
	 */
	public synchronized void exit() {
		for (final Activity activity : activityList) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.finish();
				}
			});
		}
		// Cleared at once, while the queued finish calls run later on each activity's UI thread.
		activityList.clear();
	}

}
