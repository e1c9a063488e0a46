/*
 * Shows the installed client version and, unless the stored setting reports a soft update, offers
 * a button that downloads the app package to external storage and installs it. A click first
 * creates the target directory, then runs DownloadFileAsync. The task opens the progress dialog,
 * copies the HTTP response to the file while publishing percentage strings, and then dismisses the
 * dialog. It calls PackageUtils.installNormal only when the copy succeeded and isSignedLikeThisApp
 * finds that the archive matches this app's package name and signer set. mProgressDialog is
 * created in onCreateDialog and then updated by the task's progress callback.
 */
package com.lt181.school.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lt181.school.android.activity.manager.TempActivity;
import com.lt181.school.android.data.SettingSystem;
import com.lt181.school.android.data.SystemInfo;
import com.lt181.school.android.util.PackageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * @ Description : 版本升级
 */
public class MoreSoftVersion extends TempActivity {

	private TextView tv_soft_version;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	private ProgressDialog mProgressDialog;
	private Button btn_update;
	private SettingSystem setting;
	private SystemInfo systemInfo;

	/**
	 * Resolved once when the activity is constructed; the download directory and the file path are
	 * both built by appending strings to this absolute path.
	 */
	File rootDir = Environment.getExternalStorageDirectory().getAbsoluteFile();
	public String fileName = "181school.apk";
	/**
	 * doInBackground reads fileUrl and fileName, but onPostExecute rebuilds the install path from
	 * its own literals rather than from fileName.
	 */
	public String fileUrl = "http://www.school.example/app/download/android";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_softversion);
	}

	@Override
	protected void findViews() {
		tv_soft_version = (TextView) findViewById(R.id.tv_soft_version);
		btn_update = (Button) findViewById(R.id.btn_update);

	}

	@Override
	protected void setListeners() {
		btn_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The directory has to exist before the task runs, because FileOutputStream does
				// not create missing parent directories and would throw, making the download
				// report failure.
				checkAndCreateDirectory("/lt181_school");
				new DownloadFileAsync().execute();
			}
		});
	}

	@Override
	protected void bundleValues() {
		super.setTopTitle(R.string.text_soft_version);
		((Button) super.getBtnLeft()).setText(R.string.reback);
		super.getBtnRight().setVisibility(View.GONE);
		super.getTopTitleRemark().setVisibility(View.INVISIBLE);
		// A true isSoftUpdate hides the update button, so no download can be started from this
		// screen.
		if (getSetting().getSettingData(this).isSoftUpdate()) {
			btn_update.setVisibility(View.GONE);
		} else {
			btn_update.setVisibility(View.VISIBLE);
		}

		// The versionName of the installed client is substituted into the format placeholder of
		// the tv_soft_version string resource.
		tv_soft_version
				.setText(String.format(getResources().getString(
						R.string.tv_soft_version), getSystemInfo()
						.getClientVersionInfo().versionName));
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
		tv_soft_version = null;
		btn_update = null;
	}

	/**
	 * Created lazily on first use and then reused for the life of this activity instance.
	 */
	private SettingSystem getSetting() {
		if (setting == null) {
			setting = new SettingSystem();
		}
		return setting;
	}

	private SystemInfo getSystemInfo() {
		if (systemInfo == null) {
			systemInfo = new SystemInfo(this);
		}
		return systemInfo;
	}

	/**
	 * Comparing sets ignores order and duplicates: an archive signed by A matches an install
	 * signed by A. A missing archive, no signatures, a different package name or any exception all
	 * give false.
	 */
	static boolean isSignedLikeThisApp(Context context, String archivePath) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(archivePath,
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays
							.asList(installed.signatures)));
		} catch (Exception e) {
			return false;
		}
	}

	public void checkAndCreateDirectory(String dirName) {
		// dirName is concatenated directly, so it needs a leading slash: "/lt181_school" yields
		// rootDir/lt181_school.
		File new_dir = new File(rootDir + dirName);
		if (!new_dir.exists()) {
			new_dir.mkdirs();
		}
	}

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		// Only DIALOG_DOWNLOAD_PROGRESS produces a dialog; any other id returns null.
		switch (id) {
		case DIALOG_DOWNLOAD_PROGRESS:
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("正在下载...");
			mProgressDialog.setIndeterminate(false);
			// A maximum of 100 matches the whole percentages that doInBackground publishes.
			mProgressDialog.setMax(100);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Not cancelable, so the user cannot close the dialog during the transfer;
			// onPostExecute is what dismisses it.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			return mProgressDialog;
		default:
			return null;
		}
	}

	class DownloadFileAsync extends AsyncTask<Void, String, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so mProgressDialog exists before
			// onProgressUpdate touches it.
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			int count;
			try {
				URL u = new URL(fileUrl);
				HttpURLConnection c = (HttpURLConnection) u.openConnection();
				c.setRequestMethod("GET");
				c.setDoInput(true);
				c.connect();

				int lenghtOfFile = c.getContentLength();

				FileOutputStream f = new FileOutputStream(new File(rootDir
						+ "/lt181_school/", fileName));

				InputStream in = c.getInputStream();

				byte[] buffer = new byte[1024];
				long total = 0;

				// read returns -1 at end of stream, which ends the loop; each chunk is counted
				// before it is written.
				while ((count = in.read(buffer)) > 0) {
					total += count;
					// total is a long so total * 100 cannot overflow on large files; for example,
					// 512000 of 1024000 bytes gives 51200000 / 1024000 = 50 percent. An unknown
					// length (-1) shows no progress.
					if (lenghtOfFile > 0)
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					f.write(buffer, 0, count);
				}
				f.close();
				in.close();
				c.disconnect();

			} catch (Exception e) {
				// Any network or file error makes the task return false, which blocks the install
				// step.
				e.printStackTrace();
				return false;
			}

			return true;
		}

		protected void onProgressUpdate(String... progress) {
			// The value is the integer string built in doInBackground, so parseInt receives a
			// number from 0 to 100.
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The dialog is dismissed whether the download succeeded or failed.
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			String filePath = rootDir + "/lt181_school" + "/" + "181school.apk";
			// Installation starts only after a complete download whose signature check passes;
			// otherwise the file is left in place and nothing is shown.
			if (result && isSignedLikeThisApp(MoreSoftVersion.this, filePath)) {
				PackageUtils.installNormal(MoreSoftVersion.this, filePath);
			}
		}
	}

}
