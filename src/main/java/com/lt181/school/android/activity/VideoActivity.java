/*
 * Plays a course video from the "path" extra in a VideoView, resumes at a saved position, and
 * reports progress and completion for the "id" extra. onCreate checks connectivity first. On Wi-Fi
 * it calls prepare directly; on another network it asks the user to confirm; with no network it
 * shows a message and closes. prepare sets the URI, shows a loading dialog and asks the framework
 * call "getProgress" for the stored position. The progress field carries the position across pause
 * and resume. The position is sent through "setProgress" when Back is pressed, and "completion" is
 * sent when playback ends.
 */
package com.lt181.school.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lt181.school.android.action.CourseAction;
import com.lt181.school.android.activity.manager.TempActivity;
import com.lt181.struts.beanutils.MessageStruts;
import com.lt181.struts.beanutils.MethodObject;
import com.lt181.struts.callbackI.ReceivedResult;

/**
 * 课程播放
 * 
 */
public class VideoActivity extends TempActivity {

	private VideoView videoView;
	private int id;
	private String path;
	private ProgressDialog progDailog;
	/**
	 * Playback position in milliseconds, as returned by getCurrentPosition and accepted by seekTo.
	 */
	private int progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this window is visible, so the screen timeout does not
		// interrupt the video.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_video);
		
		ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo info = connectMgr.getActiveNetworkInfo(); 
		
		// getActiveNetworkInfo returns null when no network is active, which leads to dialog type
		// 2.
		if(info != null){
			if(info.getType() != ConnectivityManager.TYPE_WIFI){
				createDialog(1);
			}else{
				// prepare needs videoView and path to be set already by findViews and findExtras.
				prepare();
			}
		}else{
			createDialog(2);
		}
	}

	private void prepare(){
		videoView.setVideoURI(Uri.parse(path));
		// The stored position arrives in this call's callback, which seeks and starts playback
		// once it is known.
		this.getProgress();
		videoView.requestFocus();
		// An indeterminate dialog; the prepared listener dismisses it once the video is ready.
		progDailog = ProgressDialog.show(this, "\u89c6\u9891\u52a0\u8f7d\u4e2d...",
				"\u8bf7\u60a8\u7a0d\u5019", true);
	}
	
	/**
	 * Type 1 asks the user to confirm playback on a non-Wi-Fi network, and its cancel button
	 * finishes the activity. Type 2 reports no network, and type 3 reports a playback error. Only
	 * type 1's positive button starts playback; for types 2 and 3 it dismisses any loading dialog
	 * and finishes.
	 */
	private void createDialog(final int type){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt);
		if(type == 1){
			builder.setMessage("\u5f53\u524d\u4f7f\u7528\u79fb\u52a8\u7f51\u7edc\u4f1a\u8017\u8d39\u5927\u91cf\u6d41\u91cf,\u786e\u5b9a\u64ad\u653e\uff1f");
			builder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							VideoActivity.this.finish();
						}
					});
		}else if(type == 2){
			builder.setMessage(R.string.nonet);
		}else if(type == 3){
			builder.setMessage("\u5f88\u62b1\u6b49\uff0c\u65e0\u6cd5\u64ad\u653e\u6b64\u89c6\u9891\u3002");
		}
		builder.setPositiveButton(R.string.submit,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					if(type == 1){
						VideoActivity.this.prepare();
					}else{
						if(progDailog != null){
							progDailog.dismiss();
						}
						VideoActivity.this.finish();
					}
				}
			});
		AlertDialog alertDialog=builder.create();
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back while the dialog is showing finishes the activity. Returning false lets the
				// dialog handle the key as well.
				if (keyCode == KeyEvent.KEYCODE_BACK) { 
					VideoActivity.this.finish();
				}
				return false;
			}
		});
		alertDialog.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resumes from the last saved position. progress starts at 0, so the first resume plays
		// from the beginning.
		videoView.seekTo(progress);
		videoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoView.pause();
		// A zero position is not stored, so a pause before playback has begun does not overwrite a
		// position already loaded.
		if(videoView.getCurrentPosition() != 0){
			progress = videoView.getCurrentPosition();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		videoView.pause();
		if(videoView.getCurrentPosition() != 0){
			progress = videoView.getCurrentPosition();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The position is saved on every key press. For Back, it is also sent to setProgress while
		// the activity finishes.
		progress = videoView.getCurrentPosition();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(progDailog != null){
				progDailog.dismiss();
			}
			this.finish();
			this.setProgress();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void findViews() {
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));
	}

	@Override
	protected void setListeners() {
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// progDailog is created in prepare, the only place setVideoURI is called, so it
				// exists before the video can become prepared.
				progDailog.dismiss();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				VideoActivity.this.createDialog(3);
				return true; // 已处理，不再回调完成监听
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				progDailog.dismiss();
				// Reports the finished video for id before the activity closes.
				completion();
				VideoActivity.this.finish();
			}
		});
	}

	@Override
	protected void bundleValues() {
	}

	@Override
	protected void findExtras() {
		// getExtras() must not be null, so the activity needs both the "id" and the "path" extras.
		id = getIntent().getExtras().getInt("id");
		path = getIntent().getExtras().getString("path");
	}

	@Override
	protected Object getAction() {
		return new CourseAction(this);
	}

	private void completion(){
		MethodObject mObject=super.getMethodObject("completion");
		mObject.addParam(id, Integer.class);
		super.executeMehtod(mObject);
	}
	
	private void setProgress(){
		MethodObject mObject=super.getMethodObject("setProgress");
		mObject.addParam(id, Integer.class);
		mObject.addParam(progress, Integer.class);
		super.executeMehtod(mObject);
	}
	
	private void getProgress(){
		MethodObject mObject=super.getMethodObject("getProgress");
		mObject.addParam(id, Integer.class);
		super.executeMehtod(mObject,new ReceivedResult() {
			@Override
			public void callBack(MessageStruts msg) {
				if(msg.getMsgContent() != null){
					// The result content is cast to Integer, so non-null content of another type
					// throws ClassCastException.
					progress = (Integer) msg.getMsgContent();
					videoView.seekTo(progress);
					videoView.start();
				}
			}
		});
	}
	
	@Override
	protected void clearMemory() {
		if (progDailog != null)
			progDailog = null;
		// Playback is stopped and the view released only while it is still playing.
		if (videoView != null && videoView.isPlaying()) {
			videoView.stopPlayback();
			videoView = null;
		}
	}
}
