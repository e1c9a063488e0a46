/*
 * Passes handler messages on to a DialogView. The message's arg1 picks show, dismiss or
 * set-message, while show, dismiss and setMessage call the view directly. Both DialogView and
 * ProgressDialogView implement the nested interface.
 */
package com.lt181.struts.UI;

import android.os.Message;

import com.lt181.struts.callbackI.HandlerReceivedCallback;

public class UIHandlerCallback implements HandlerReceivedCallback {
    public final int SHOW_DIALOG=1;
    public final int DISMISS_DIALOG=2;
    public final int SET_MESSAGE=3;
    private DialogView dialog;
    public UIHandlerCallback(DialogView dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * The switch reads arg1, not what. Codes other than 1, 2 or 3 are ignored, and SET_MESSAGE
     * needs a non-null obj because toString is called on it.
     */
    public void excuteMehtod(Message msg) {
        switch(msg.arg1){
            case SHOW_DIALOG:
                dialog.showDialog();
                break;
            case DISMISS_DIALOG:
                dialog.dismissDialog();
                break;
            case SET_MESSAGE:
                dialog.setDialogMessage(msg.obj.toString());
                break;
        }
    }
    public void show(){
        dialog.showDialog();
    }
    public void dismiss(){
        dialog.dismissDialog();
    }
    public void setMessage(String msg){
        dialog.setDialogMessage(msg);
    }
    public DialogView getDialog() {
        return dialog;
    }
    public void setDialog(DialogView dialog) {
        this.dialog = dialog;
    }



    /**
     * This is the contract that the message codes above drive. The dialog classes in this package
     * implement it.
     */
    public interface DialogView {
        public void showDialog();
        public void dismissDialog();
        public void setDialogMessage(String message);
    }

}
