/*
 * Shows an indeterminate ProgressDialog with a loading message, creating it lazily from the stored
 * context. Each showDialog first dismisses and discards a dialog that is already showing, so a
 * fresh one is built. setDialogMessage updates only a dialog that currently exists.
 */
package com.lt181.struts.UI;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.sina.weibo.sdk.R;

public class ProgressDialogView implements UIHandlerCallback.DialogView{
    private ProgressDialog progress;
    private Context context;

    public ProgressDialogView(Context context) {
        this.context = context;
    }

    /**
     * The dialog is created only while progress is null. Later calls return the existing dialog,
     * and the context they pass is ignored until progress is cleared.
     */
    public synchronized ProgressDialog getProgress(Context context){
        if(progress==null){
            String loading=context.getResources().getString(R.string.load);
            progress=new ProgressDialog(context);
            progress.setMessage(loading);
        }
        return progress;
    }

    public void showDialog() {
        // Dismissing first means a dialog already on screen is replaced by a new one. A dialog
        // that was created but never shown is reused instead.
        dismissDialog();
        Dialog dialog=getProgress();
        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    public void dismissDialog() {
        if(progress!=null&&progress.isShowing()){
            progress.dismiss();
            // progress is cleared only when it was showing. A dialog that was created but not
            // shown is kept and reused by the next show.
            progress=null;
        }
    }

    public void setDialogMessage(String msg) {
        if(progress!=null){
            progress.setMessage(msg);
        }
    }

    public ProgressDialog getProgress() {

        return getProgress(context);
    }

    public void setProgress(ProgressDialog progress) {
        this.progress = progress;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }




}
