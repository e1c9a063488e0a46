/*
 * Runs the app's home screen: a two-by-two grid of tile groups sized from the screen width, a
 * top-right button, and an optional self-update flow. On creation it reads the stored SettingData
 * and, when isSoftUpdate() is false, shows an update prompt whose confirm button creates the
 * download folder and starts DownloadFileAsync. That task shows a progress dialog built in
 * onCreateDialog, streams the package to external storage, then hands the file to PackageUtils for
 * install. The course tile and the top-right button check for a logged-in user first and route
 * through LoginActivity with request codes 0 and 1, which onActivityResult maps back to the
 * intended screen.
 */
package com.lt181.school.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lt181.school.android.activity.manager.TempActivity;
import com.lt181.school.android.bean.SettingData;
import com.lt181.school.android.bean.UserLoginInfo;
import com.lt181.school.android.data.SettingSystem;
import com.lt181.school.android.service.UserService;
import com.lt181.school.android.util.DisplayTool;
import com.lt181.school.android.util.PackageUtils;
import com.lt181.school.androidI.Iservice.IUserService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Screen-wide state: the tile views are filled by findViews and read by setListeners, bundleValues
 * and getLayoutParams, so findViews has to run before those or they dereference null.
 */
public class MainActivity extends TempActivity implements View.OnClickListener {

	private LinearLayout group_first_line;//滑动组件来调成高度
	private LinearLayout group_second_line;
	private LinearLayout group_exam;
	private LinearLayout group_course;
	private LinearLayout group_report;
	private LinearLayout group_more;
	/**
	 * Holds whichever params getLayoutParams built last; each call replaces it, so it is only a
	 * scratch slot, not per-tile state.
	 */
	private LinearLayout.LayoutParams lp;
	private Intent intent;

	private IUserService userService;//提供用户相关的服务类
	private SettingSystem setting;
	private DisplayTool tool;
	
	private ImageButton btn_right;

	private UserLoginInfo info = null;
	//软件更新相关
	private ProgressDialog mProgressDialog;
	/**
	 * Base directory for the download; the package lands in rootDir/lt181_school/fileName.
	 */
	File rootDir = Environment.getExternalStorageDirectory().getAbsoluteFile();
	public String fileName = "181school.apk";
	public String fileUrl = "http://www.app-host.example/app/download/android";
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	private SettingData data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MyApplication.getInstance().addActivity(this);

		data = this.getSetting().getSettingData(this);
		if (!data.isSoftUpdate()) {
			showDialog();
		}

	}

///////软件更新
	public void uninstallAPK(String packageName) {
		Uri uri = Uri.parse("package:" + packageName);
		Intent intent = new Intent(Intent.ACTION_DELETE, uri);
		startActivity(intent);
	}

	/**
	 * The dialog is made non-cancelable, so when isNeedUpdate() is true no cancel button is added
	 * and the only way out is to start the download.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.update);
		builder.setMessage(data.getMessage());

		builder.setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The folder has to exist before the task opens a FileOutputStream inside it, or
				// the write fails and the task returns false.
				checkAndCreateDirectory("/lt181_school");
				new DownloadFileAsync().execute();
			}
		});
		if (!data.isNeedUpdate()) {
			builder.setNegativeButton(R.string.cancel,

			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		AlertDialog alertDialog = builder.create();
		alertDialog.setCancelable(false); //屏蔽返回键


		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				// Returning true consumes the search key so it cannot dismiss the dialog; every
				// other key falls through to normal handling.
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {

					return true;
				}

				return false;
			}
		});

		alertDialog.show();
	}

	@Override
	protected void findViews() {
		btn_right = (ImageButton) super.getBtnRight();
		btn_right.setVisibility(View.VISIBLE);
		group_first_line = (LinearLayout) findViewById(R.id.group_first_line);
		group_second_line = (LinearLayout) findViewById(R.id.group_second_line);
		group_exam = (LinearLayout) findViewById(R.id.group_exam);
		group_course = (LinearLayout) findViewById(R.id.group_course);
		group_report = (LinearLayout) findViewById(R.id.group_report);
		group_more = (LinearLayout) findViewById(R.id.group_more);
	}

	@Override
	protected void setListeners() {
		group_exam.setOnClickListener(this);
		group_report.setOnClickListener(this);
		group_more.setOnClickListener(this);
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果未登录：转到登录页面，否则转到个人中心
				info = getUserService().getLogin();
				if (info == null) {
					Intent intent = new Intent(MainActivity.this, LoginActivity.class);

					// Request code 0 tells onActivityResult to open the personal center once login
					// succeeds.
					MainActivity.this.startActivityForResult(intent, 0);
				} else {
					startActivity(new Intent(MainActivity.this, MorePersonalCenter.class));
				}

			}
		});
		group_course.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果未登录：转到登录页面，否则转到课程页
				info = getUserService().getLogin();
				if (info == null) {
					Intent intent = new Intent(MainActivity.this, LoginActivity.class);

					// Request code 1 tells onActivityResult to open the course screen once login
					// succeeds.
					MainActivity.this.startActivityForResult(intent, 1);
				} else {
					startActivity(new Intent(MainActivity.this, ListenTalkActivity.class));
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v == group_exam) {

			intent = new Intent(this, ExamActivity.class);
			intent.putExtra("index", 0);
		} else if (v == group_course) {

			intent = new Intent(this, ListenTalkActivity.class);
		} else if (v == group_report) {

			intent = new Intent(this, ExamActivity.class);
			intent.putExtra("index", 2);
		} else if (v == group_more) {
			
			intent = new Intent(this, MoreActivity.class);
		}

		// The title passed on is the text of the tapped tile's second child, so each tile layout
		// needs a TextView at child index 1 or this cast throws.
		String title = ((TextView) ((LinearLayout) v).getChildAt(1)).getText().toString();

		intent.putExtra("title", title);
		startActivity(intent);
	}

	@Override
	protected void bundleValues() {
		super.setTopTitle(R.string.app_name);
		super.getBtnLeft().setVisibility(View.GONE);
		super.getTopTitleRemark().setVisibility(View.INVISIBLE);

		// Each group gets params computed from the current screen width, so the grid scales with
		// the device rather than using fixed layout sizes.
		group_first_line.setLayoutParams(this.getLayoutParams(group_first_line));

		group_exam.setLayoutParams(this.getLayoutParams(group_exam));

		group_course.setLayoutParams(this.getLayoutParams(group_course));

		group_second_line.setLayoutParams(this.getLayoutParams(group_second_line));

		group_report.setLayoutParams(this.getLayoutParams(group_report));

		group_more.setLayoutParams(this.getLayoutParams(group_more));
	}

	@Override
	protected void findExtras() {

	}

	@Override
	protected Object getAction() {
		return null;
	}

	@Override
	protected void clearMemory() {
		// Drops view references and the cached params so they can be collected after the screen
		// goes away.
		lp = null;

		group_first_line = null;
		group_second_line = null;
		group_exam = null;
		group_course = null;
		group_report = null;
		group_more = null;

	}

	//获取动态高度，来设置组件
	private LinearLayout.LayoutParams getLayoutParams(LinearLayout layout) {
		int width = this.getDisplayTool().getScreenWidth();

		// Sizes are scaled from a 480-pixel reference width: on a 720-pixel screen, scale is 1.5,
		// tiles are 225 by 225 and spacing is 30.
		float scale = width / 480f;
		float size = scale * 150f; //正方形的组件大小
		float spacing = scale * 20f; // 组件与组件的间距

		if (layout == group_first_line || layout == group_second_line) {
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		} else {

			lp = new LinearLayout.LayoutParams((int) size, (int) size);
		}

		// Left-column tiles take a right margin and right-column tiles a left margin, so two tiles
		// in a row sit 2 × spacing apart, for example 60 pixels at width 720.
		if (layout == group_exam || layout == group_report) {
			lp.setMargins(0, 0, (int) spacing, 0);
		} else if (layout == group_course || layout == group_more) {
			lp.setMargins((int) spacing, 0, 0, 0);

		} else if (layout == group_first_line) {
			lp.setMargins(0, 0, 0, (int) spacing);
		} else if (layout == group_second_line) {
			lp.setMargins(0, (int) spacing, 0, 0);

		}

		return lp;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful login continues; a cancelled login leaves the user on this screen.
		if (resultCode == this.RESULT_OK) {
			if (requestCode == 0) {
				intent = new Intent(this, MorePersonalCenter.class);
			} else if (requestCode == 1) {

				intent = new Intent(this, ListenTalkActivity.class);
			}

			startActivity(intent);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation; on confirm, MyApplication.exit() runs on a new thread rather
		// than on the UI thread.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setTitle(R.string.prompt).setMessage(R.string.exit_app_name).setPositiveButton(R.string.submit,

			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					new Thread() {
						public void run() {
							MyApplication.getInstance().exit();
						}
					}.start();

				}
			}).setNegativeButton(R.string.cancel,

			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}).show();
		}
		return false;
	}

	/**
	 * The service and helpers below are created on first use and then reused for the life of this
	 * activity.
	 */
	private IUserService getUserService() {
		if (userService == null) {
			userService = new UserService(this);
		}
		return userService;
	}

	private SettingSystem getSetting() {
		if (setting == null) {
			setting = new SettingSystem();
		}
		return setting;
	}

	private DisplayTool getDisplayTool() {
		if (tool == null) {
			tool = new DisplayTool(this);
		}

		return tool;
	}

	////////////////更新相关类
	class DownloadFileAsync extends AsyncTask<Void, String, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// This makes onCreateDialog build mProgressDialog, which onProgressUpdate later
			// depends on.
			showDialog(DIALOG_DOWNLOAD_PROGRESS); //显示进度条

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				URL url = new URL(fileUrl);
				HttpURLConnection c = (HttpURLConnection) url
						.openConnection();
				c.setRequestMethod("GET");
				c.setDoInput(true);
				c.connect();
				// May be -1 when the server sends no length; the progress guard below depends on
				// that.
				int lenghthOfFile = c.getContentLength();
				FileOutputStream f = new FileOutputStream(new File(rootDir
						+ "/lt181_school/", fileName));

				InputStream in = c.getInputStream();

				byte[] buffer = new byte[1024];
				int len1 = 0;
				long total = 0;

				while ((len1 = in.read(buffer)) > 0) {
					total += len1; // total = total + len1
					if (lenghthOfFile > 0) // 长度未知（-1）时不显示进度
						publishProgress(""
								+ (int) ((total * 100) / lenghthOfFile));
					f.write(buffer, 0, len1);
				}
				f.close();
				in.close();
				c.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, whether from connecting, opening the file or writing it, ends the
				// task with false.
				return false; // 下载失败，不安装
			}
			return true;

		}

		protected void onProgressUpdate(String... progress) {

			// Progress travels as a String from publishProgress and is parsed back to an int
			// percentage out of the dialog's max of 100.
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));

		}

		protected void onPostExecute(Boolean result) {

			// Runs on both outcomes, so the progress dialog always closes whether or not the
			// download succeeded.
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);

			String filePath = rootDir + "/lt181_school/" + "181school.apk";
			// 只安装下载完整、且与本应用签名相同的安装包
			if (result && MoreSoftVersion.isSignedLikeThisApp(MainActivity.this, filePath)) {
				PackageUtils.installNormal(MainActivity.this, filePath);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Creates the horizontal 0 to 100 progress bar shown while the package downloads, and
		// keeps it in mProgressDialog for progress updates.
		case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("正在下载...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setMax(100);
			mProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			return mProgressDialog;
		default:
			return null;
		}
	}

	/**
	 * dirName is appended directly to rootDir, so it has to start with a path separator; mkdirs
	 * also creates any missing parent folders.
	 */
	public void checkAndCreateDirectory(String dirName) {
		File new_dir = new File(rootDir + dirName);
		if (!new_dir.exists()) {
			new_dir.mkdirs();
		}
	}
}
