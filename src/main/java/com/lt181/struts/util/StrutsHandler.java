/*
 * Handler that updates UI views on its thread. It picks the action from msg.what (1 to 7) and
 * casts msg.obj to the type that action expects. The list view, image view, no-data TextView,
 * callback and position are set beforehand through setters and are shared between messages:
 * SHOW_LISTVIEW shows the list and hides the prompt, and PROMPT_NODATA does the reverse. Codes
 * outside 1 to 7 are ignored.
 */
package com.lt181.struts.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lt181.Debug;
import com.lt181.struts.UI.DialogView;
import com.lt181.struts.beanutils.ToastPrint;
import com.lt181.struts.callbackI.HandlerReceivedCallback;

/**
 * 消息处理类，如果不设置回调函数callback 则不能处理CUSTOM_ACTION消息 
 * 
 */

public class StrutsHandler extends Handler {
	private AdapterView listview;
	private ImageView imageView;
	private TextView nodataPrompt;
	private HandlerReceivedCallback callback;
	/**
	 * Pending selection for the next SHOW_LISTVIEW. It is used once and then reset to 0.
	 */
	private int position;
	/**
	 * 显示ListView
	 */
	public static final int SHOW_LISTVIEW = 1;
	/**
	 * 显示ImageView
	 */
	public static final int SHOW_IMAGEVIEW = 2;
	/**
	 * 显示Toast
	 */
	public static final int SHOW_STRING = 3;
	/**
	 * 自定义操作
	 */
	public static final int CUSTOM_ACTION = 4;
	/**
	 * 数据为空提示
	 */
	public static final int PROMPT_NODATA = 5;
	/**
	 * 显示dialog
	 */
	public static final int SHOW_DIALOG = 6;
	
	/**
	 * 结束Activity
	 */
	public static final int FINISH_ACTIVITY = 7;
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SHOW_LISTVIEW:
			ListAdapter adapter = (ListAdapter) msg.obj;
			showAbsListView(adapter);
			break;
		case SHOW_IMAGEVIEW:
			Bitmap bm = (Bitmap) msg.obj;
			showImageView(bm);
			break;
		case SHOW_STRING:
			ToastPrint print = (ToastPrint) msg.obj;
			showToast(print);
			break;
		case CUSTOM_ACTION:
			// Forwards the whole message to the callback, which must be set beforehand.
			callback.excuteMehtod(msg);
			break;
		case PROMPT_NODATA:
			// msg.obj is turned into a string resource id, so either an Integer or a numeric
			// String works.
			int resource = Integer.parseInt(msg.obj.toString());
			showNoData(resource);
			break;
		case SHOW_DIALOG:
			DialogView dialog=(DialogView) msg.obj;
			dialog.showDialog();
			break;
		case FINISH_ACTIVITY:
			Activity activity=(Activity) msg.obj;
			activity.finish();
			break;
		default:
			break;
		}
	}


	public void showAbsListView(ListAdapter adapter) {
		if (listview != null) {
			listview.setVisibility(View.VISIBLE);
			listview.setAdapter(adapter);
			// Reset after use so that a later SHOW_LISTVIEW does not select the same item again.
			if (position > 0) {
				listview.setSelection(position);
				position=0;
			}
			if(nodataPrompt!=null)
				nodataPrompt.setVisibility(View.GONE);
			
		} else{
			// A missing list view is logged under the CustomHandleException tag instead of being
			// thrown, so this path does not throw out of handleMessage.
			try {
				throw new Exception("ListView is null");
			} catch (Exception e) {
				Debug.errorByTag("CustomHandleException", e);
			}
		}
	}
	public void showImageView(Bitmap bm) {
		if(imageView!=null){
			imageView.setImageBitmap(bm);
		}else{
			try {
				throw new Exception("ImageView is null");
			} catch (Exception e) {
				Debug.errorByTag("CustomHandleException", e);
			}
		}
	}
	
	public void showToast(ToastPrint print) {
		// A resource id of 0 means no resource, so the plain text is shown instead.
		if (print.getResoursId() == 0)
			Toast.makeText(print.getContext(), print.getText(),
					print.getDuration()).show();
		else
			Toast.makeText(print.getContext(), print.getResoursId(),
					print.getDuration()).show();
	}
	
	/**
	 * Expects both nodataPrompt and listview to be set. It shows the prompt with the resource's
	 * text and hides the list.
	 */
	public void showNoData(int resource)
	{
		nodataPrompt.setVisibility(View.VISIBLE);
		String content=nodataPrompt.getContext().getResources().getString(resource);
		nodataPrompt.setText(content);
		listview.setVisibility(View.GONE);
	}
	public AdapterView getListview() {
		return listview;
	}

	public void setListview(AdapterView listview) {
		this.listview = listview;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public HandlerReceivedCallback getCallback() {
		return callback;
	}

	public void setCallback(HandlerReceivedCallback callback) {
		this.callback = callback;
	}


	public TextView getNodataPrompt() {
		return nodataPrompt;
	}


	public void setNodataPrompt(TextView nodataPrompt) {
		this.nodataPrompt = nodataPrompt;
	}
	public int getPosition() {
		return position;
	}


	public void setPosition(int position) {
		// Stores two less than the value given. setPosition(5) stores 3, so SHOW_LISTVIEW selects
		// index 3; setPosition(2) or lower stores 0 or less, and no selection is made.
		this.position = position - 2;
	}
}
