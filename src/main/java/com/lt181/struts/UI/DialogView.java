/*
 * Builds and shows an AlertDialog that cannot be cancelled with the back key, with one, two or
 * three buttons as chosen by numButton. Titles, messages and button labels are set beforehand
 * through setters, and button clicks are routed to a DialogOnClickListener. The setters that take
 * an id resolve the string through the context straight away, so the context must be present when
 * they are called. Any dismissal runs MyDismissListener, which clears the dialog, the listener and
 * the context. Before the next show, callers must therefore supply setContext and setListener
 * again.
 */
package com.lt181.struts.UI;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lt181.struts.callbackI.DialogOnClickListener;
import com.sina.weibo.sdk.R;

public class DialogView implements UIHandlerCallback.DialogView{
    private Context context;
    private DialogOnClickListener listener;
    private String title;
    private int titleId;
    private String message;
    private int messageId;

    private String submitName;
    private int submintNameId;
    private String cancelName;
    private int cancelNameId;
    private String neutralName;
    private int neutralNameId;

    /**
     * Defaults to 1, so only the submit button appears unless this is changed. Any value other
     * than 1, 2 or 3 makes showDialog show nothing.
     */
    private int numButton=1;
    private AlertDialog dialog;

    /**
     * Preloads the submit label from a string resource, so a one-button dialog has a label without
     * any setup. The cancel and neutral labels stay null until they are set.
     */
    public DialogView(Context context) {
        this.context = context;
        submitName=context.getResources().getString(R.string.submit);
    }

    public void showDialog() {
        switch(numButton){
            case 1:
                onlySubmitButton();
                break;
            case 2:
                submitCancel();
                break;
            case 3:
                allButton();
                break;
        }
    }

    /**
     * Every show builds a fresh AlertDialog from the current fields and overwrites the previous
     * reference in dialog without dismissing it.
     */
    public void onlySubmitButton(){
        dialog=new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        // The which value is not checked here because the submit button is the only button.
        DialogInterface.OnClickListener mylistener=new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                if(listener!=null){
                    listener.onClickSubmit(dialog);
                }
            }
        };
        dialog.setButton(submitName,mylistener);
        // With cancelling disabled, only a button can close the dialog. AlertDialog dismisses
        // itself after a button click, which then triggers MyDismissListener.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new MyDismissListener());
        dialog.show();
    }

    public void submitCancel(){
        dialog=new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        DialogInterface.OnClickListener mylistener=new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                if(listener!=null){
                    switch(which){
                        case DialogInterface.BUTTON_POSITIVE:
                            listener.onClickSubmit(dialog);
                            break;
                        // the cancel button is placed in the neutral slot (setButton3)
                        case DialogInterface.BUTTON_NEUTRAL:
                            listener.OnClickCancel(dialog);
                            break;
                    }
                }
            }
        };
        dialog.setButton(submitName,mylistener);
        // setButton3 fills the neutral slot, which is why the handler above maps BUTTON_NEUTRAL to
        // the cancel callback.
        dialog.setButton3(cancelName,mylistener);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new MyDismissListener());
        dialog.show();
    }

    public void allButton(){
        dialog=new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        DialogInterface.OnClickListener mylistener=new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                if(listener!=null){
                    switch(which){
                        case DialogInterface.BUTTON_POSITIVE:
                            listener.onClickSubmit(dialog);
                            break;
                        // cancel sits in the neutral slot (setButton3), neutral in the negative slot (setButton2)
                        case DialogInterface.BUTTON_NEUTRAL:
                            listener.OnClickCancel(dialog);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            listener.OnClickNeutral(dialog);
                            break;
                    }
                }
            }
        };
        // setButton is the positive slot and setButton2 the negative slot, so neutralName is shown
        // in the negative slot and is mapped back to OnClickNeutral above.
        dialog.setButton(submitName,mylistener);
        dialog.setButton2(neutralName, mylistener);
        dialog.setButton3(cancelName, mylistener);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new MyDismissListener());
        dialog.show();

    }
    /**
     * Does nothing if nothing has been shown yet or if the dismiss listener has already cleared
     * dialog.
     */
    public void dismissDialog(){
        if(dialog!=null){
            dialog.dismiss();
        }
    }
    /**
     * Changes only a dialog that currently exists. Before showDialog it does nothing, so use
     * setMessage for the initial text.
     */
    public void setDialogMessage(String message){
        if(dialog!=null){
            dialog.setMessage(message);
        }
    }
    public Context getContext() {
        return context;
    }
    public void setContext(Context context) {
        this.context = context;
    }
    public DialogOnClickListener getListener() {
        return listener;
    }
    public void setListener(DialogOnClickListener listener) {
        this.listener = listener;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public int getTitleId() {
        return titleId;
    }
    public void setTitleId(int titleId) {
        // Resolves the text immediately. This throws NullPointerException if the context was
        // cleared by a previous dismissal.
        this.title =context.getResources().getString(titleId);
        this.titleId = titleId;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public int getMessageId() {
        return messageId;
    }
    public void setMessageId(int messageId) {
        this.message = context.getResources().getString(messageId);
        this.messageId = messageId;
    }
    public String getSubmitName() {
        return submitName;
    }
    public void setSubmitName(String submitName) {
        this.submitName = submitName;
    }
    public int getSubmintNameId() {
        return submintNameId;
    }
    public void setSubmintNameId(int submintNameId) {
        this.submitName=context.getResources().getString(submintNameId);
        this.submintNameId = submintNameId;
    }
    public String getNeutralName() {
        return neutralName;
    }
    public void setNeutralName(String neutraName) {
        this.neutralName = neutraName;
    }
    public int getNeutralNameId() {
        return neutralNameId;
    }
    public void setNeutralNameId(int neutraNameId) {
        this.neutralName = context.getResources().getString(neutraNameId);
        this.neutralNameId = neutraNameId;
    }
    public String getCancelName() {
        return cancelName;
    }
    public void setCancelName(String cancelName) {
        this.cancelName = cancelName;
    }
    public int getCancelNameId() {
        return cancelNameId;
    }
    public void setCancelNameId(int cancelNameId) {
        this.cancelName =context.getResources().getString(cancelNameId);
        this.cancelNameId = cancelNameId;
    }
    public int getNumButton() {
        return numButton;
    }
    public void setNumButton(int numButton) {
        this.numButton = numButton;
    }
    /**
     * Runs on every dismissal, whether from a button or from dismissDialog. It detaches its own
     * listeners from the dialog and then drops dialog, listener and context, so getDialog returns
     * null afterwards.
     */
    class MyDismissListener implements DialogInterface.OnDismissListener{
        public void onDismiss(DialogInterface d) {
            if(dialog!=null){
                dialog.setOnCancelListener(null);
                dialog.setOnDismissListener(null);
            }
            dialog=null;
            listener=null;
            context=null;
        }
    }
    public AlertDialog getDialog() {
        return dialog;
    }


}
