/*
 * Base for action objects. It wraps the inherited Action handler so that code off the UI path can
 * queue adapter edits, toasts, dialog changes and activity finishing, either as runnables or as
 * coded messages. A single UIHandlerCallback, built on first use around a progress dialog, is
 * installed on the handler by the show and dismiss methods before they send CUSTOM_ACTION.
 * checkData is the common gate for web responses: only RESULT_OK passes, and every other status
 * leads to a toast, an empty-list prompt, a password alert or nothing. The activity and result
 * helpers cast the context to Activity.
 */
package com.lt181.school.android.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.lt181.school.android.adapter.TempArrayAdapter;
import com.lt181.school.android.bean.toolbean.HotPage;
import com.lt181.school.android.util.ValidateTool;
import com.lt181.struts.UI.ProgressDialogView;
import com.lt181.struts.UI.UIHandlerCallback;
import com.lt181.struts.action.Action;
import com.lt181.struts.beanutils.ToastPrint;
import com.lt181.struts.util.StrutsHandler;
import com.lt181.webData.form.WSData;
import com.lt181.webData.form.WSDataState;
import com.sina.weibo.sdk.R;

/**
 * UI work is posted through the inherited handler. Code 3 shows a toast and 7 finishes the
 * activity. Code 4 goes to the dialog callback, which uses arg1 (1 show, 2 dismiss, 3 set
 * message).
 */
public class TempAction extends Action {
    /**
     * Shared by showDialog, dimissDialog and getHandlerCallback. setHandlerCallback can replace
     * it, and the replacement is then what those methods install.
     */
    private UIHandlerCallback handlerCallback;

    public TempAction(Context context) {
        super(context);
    }

    public void addDataItem(final TempArrayAdapter<? extends Object, ?> adapter,
                            final HotPage<?> data) {
        // The page travels in its own runnable, so the dialog callback keeps the code 4 messages.
        super.sendMessage(new Runnable() {
            @Override
            public void run() {
                adapter.addDataItem(data);
            }
        });
    }


    /**
     * The add runs inside the posted runnable, so the adapter changes on the inherited handler's
     * thread rather than on the caller's thread.
     */
    public void addDataItem(final ArrayAdapter adapter, final Object obj) {
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                adapter.add(obj);
            }
        };
        super.sendMessage(callback);
    }

    public UIHandlerCallback getHandlerCallback() {
        if (handlerCallback == null) {
            handlerCallback = new UIHandlerCallback(new ProgressDialogView(
                    super.getContext()));
        }
        return handlerCallback;
    }

    public void setHandlerCallback(UIHandlerCallback handlerCallback) {
        this.handlerCallback = handlerCallback;
    }

    /**
     * A custom dialog left by showDialog(DialogView) is swapped back to a new ProgressDialogView.
     * The callback goes onto the handler before the message, so the show request reaches it.
     */
    public void showDialog() {
        UIHandlerCallback call = getHandlerCallback();
        if (!(call.getDialog() instanceof ProgressDialogView)) {
            call.setDialog(new ProgressDialogView(super.getContext()));
        }
        handler.setCallback(call);
        handler.sendMessage(handler.obtainMessage(StrutsHandler.CUSTOM_ACTION, 1, 0));
    }

    /**
     * Replaces the callback's dialog with no check. A later plain showDialog() keeps it only if it
     * is a ProgressDialogView.
     */
    public void showDialog(UIHandlerCallback.DialogView dialog) {
        UIHandlerCallback call = getHandlerCallback();
        call.setDialog(dialog);
        handler.setCallback(call);
        handler.sendMessage(handler.obtainMessage(StrutsHandler.CUSTOM_ACTION, 1, 0));
    }

    public void setDialogMessage(String msg) {
        // No callback is installed on the handler here, unlike showDialog and dimissDialog.
        super.sendMesssage(StrutsHandler.CUSTOM_ACTION, 3, 0, msg);
    }

    public void setDialogMessage(int resMsg) {
        String msg = super.getContext().getResources().getString(resMsg);
        setDialogMessage(msg);
    }

    public void dimissDialog() {
        // Because the callback is fetched first, a dismiss sent before any showDialog still
        // creates the callback and its progress dialog.
        handler.setCallback(getHandlerCallback());
        handler.sendMessage(handler.obtainMessage(StrutsHandler.CUSTOM_ACTION, 2, 0));
    }

    public void showToast(int resId, int duration) {
        // The ToastPrint is built on the calling thread and travels in the SHOW_STRING message, so
        // the toast itself appears when the handler processes it.
        ToastPrint tp = super.getToastPrint(super.getContext(), resId, duration);
        super.sendMessage(StrutsHandler.SHOW_STRING, tp);
    }

    public void showToast(String text, int duration) {
        ToastPrint tp = super.getToastPrint(super.getContext(), text, duration);
        super.sendMessage(StrutsHandler.SHOW_STRING, tp);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        ((Activity) super.getContext()).startActivityForResult(intent, requestCode);
    }

    public void startActivity(Intent intent) {
        getContext().startActivity(intent);
    }

    /**
     * 获取到返回的结果
     */
    public void onActivityResult(Integer requestCode, Integer resultCode,
                                 Intent data) {
    }

    public boolean isNetworkAvailable() {
        // On a missing network this posts the short toast itself, so callers only need to return
        // when it gives false.
        if (ValidateTool.isNetworkAvailable(super.getContext())) {
            return true;
        } else {
            showToast(R.string.nonet, Toast.LENGTH_SHORT);
            return false;
        }
    }

    public void resultActivity(int resultCode, Intent data) {
        // Picks the setResult overload with no data when the intent is null.
        Activity act = (Activity) super.getContext();
        if (data == null)
            act.setResult(resultCode);
        else
            act.setResult(resultCode, data);
    }

    public void resultActivity(Intent data) {
        Activity act = (Activity) super.getContext();
        if (data == null) {
            act.setResult(Activity.RESULT_OK);
        }
        act.setResult(Activity.RESULT_OK, data);
    }

    public void finishActivity(Context context) {
        // The dismiss is sent before the finish request, so a dialog still open is asked to close
        // first.
        dimissDialog();
        super.sendMessage(StrutsHandler.FINISH_ACTIVITY, context);
    }

    public void finish() {
        finishActivity(super.getContext());
    }

    /**
     * 设置列表为空时的提示
     *
     * @param listView
     * @param value
     */
    public void setEmptyListPromt(AbsListView listView, String value) {
        updateEmptyListPromt(listView, value);
        super.showAdapterView(listView, null);
    }

    /**
     * 设置列表为空时的提示
     *
     * @param listView
     * @param value
     */
    public void setEmptyListPromt(AbsListView listView, int value) {
        updateEmptyListPromt(listView, value);
        super.showAdapterView(listView, null);
    }

    public void removeItemAdapter(final ArrayAdapter adapter, final Object obj) {
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                adapter.remove(obj);
            }
        };
        super.sendMessage(callback);
    }

    /**
     * index is checked by ArrayAdapter.insert when the runnable runs, not when it is posted, so it
     * must be valid for the adapter's size at that time.
     */
    public void insertItemAdapter(final ArrayAdapter adapter, final Object obj, final int index) {
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                adapter.insert(obj, index);
            }
        };
        super.sendMessage(callback);
    }

    /**
     * data is dereferenced at once and must not be null. Only RESULT_OK gives true. RESULT_SPECIAL
     * gives false with no feedback, leaving it to the caller. CHECK_PASSWORD_FAIL shows the server
     * message, posts a dismiss and raises the alert. RESULT_FAIL shows the server message, and any
     * other status shows the generic error string. All these toasts are long.
     */
    public boolean checkData(WSData<?> data) {
        switch (data.getStatus()) {
            case WSDataState.RESULT_OK:
                return true;
            case WSDataState.RESULT_SPECIAL:
                break;
            case WSDataState.CHECK_PASSWORD_FAIL:
                showToast(data.getMessage(), Toast.LENGTH_LONG);
                dimissDialog();
                checkPasswordFaillDialog();
                break;
            case WSDataState.RESULT_FAIL:
                showToast(data.getMessage(), Toast.LENGTH_LONG);
                break;
            default:
                showToast(R.string.error, Toast.LENGTH_LONG);
                break;
        }
        return false;
    }

    /**
     * Uses the same status mapping as the method above, but the toasts are short and failures also
     * write a prompt into the list's empty view. The password branch shows no toast here.
     */
    public boolean checkData(WSData<?> data, AbsListView listView) {
        boolean val = false;
        switch (data.getStatus()) {
            case WSDataState.RESULT_OK:
                val = true;
                break;
            case WSDataState.RESULT_SPECIAL:
                break;
            case WSDataState.CHECK_PASSWORD_FAIL:
                dimissDialog();
                checkPasswordFaillDialog();
                break;
            case WSDataState.RESULT_FAIL:
                showToast(data.getMessage(), Toast.LENGTH_SHORT);
                setEmptyListPromt(listView, data.getMessage());
                break;
            default:
                showToast(R.string.error, Toast.LENGTH_SHORT);
                setEmptyListPromt(listView, R.string.error);
                break;
        }
        return val;
    }

    /**
     * The builder is set up on the calling thread, but create().show() runs inside the posted
     * runnable. The dialog cannot be cancelled, so it closes only through its positive button,
     * which has an empty listener.
     */
    void checkPasswordFaillDialog() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(super
                .getContext()).setTitle(R.string.wrong).setIcon(
                android.R.drawable.stat_notify_error).setMessage(
                R.string.errorValidateUser).setCancelable(false)
                .setPositiveButton(R.string.submit,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
        super.sendMessage(new Runnable() {

            @Override
            public void run() {
                dialog.create().show();
            }
        });
    }
}
