/*
 * Base screen class for the app. onCreate reads launch data through findExtras, and each time
 * content is set onContentChanged runs findViews, then setListeners, then bundleValues. Work is
 * sent by building a MethodObject that names a method and its params and handing it to one lazily
 * created MethodAction, which is bound to the object returned by getAction. The executeMehtod
 * overloads choose whether a result callback and a progress dialog are used. onActivityResult is
 * forwarded to the action object in the same way, and onDestroy ends in clearMemory.
 */
package com.lt181.school.android.activity.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lt181.Debug;
import com.lt181.school.android.activity.R;
import com.lt181.struts.action.MethodAction;
import com.lt181.struts.beanutils.MethodObject;
import com.lt181.struts.callbackI.ReceivedResult;

/**
 * 基础UI，封装一些常用的表现层方法
 */
public abstract class BaseActivity extends Activity {

    /**
     * Single MethodObject handed out when isShare is true; each shared request empties and renames
     * it, so the previous request's params are lost.
     */
    private MethodObject methodObject;
    /**
     * Created on first use by getMethodAction and reused for every later call on this screen.
     */
    private MethodAction methodAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findExtras();
    }

    protected void onCreateNoCheckData(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findExtras();
    }

    /**
     * With isShare true the one shared instance is returned, cleared and renamed; otherwise a new
     * object is returned. Example: getMethodObject(true, "a").addParam(1) followed by
     * getMethodObject(true, "b") leaves the same object named "b" with no params.
     */
    public MethodObject getMethodObject(boolean isShare, String methodName) {
        MethodObject methodObject;

        if (isShare == true) {
            if (this.methodObject == null) {
                this.methodObject = new MethodObject(methodName);
            } else {
                this.methodObject.removeAllParams();
                this.methodObject.setMethodName(methodName);
            }
            methodObject = this.methodObject;
        } else {
            methodObject = new MethodObject(methodName);
        }
        return methodObject;
    }

    public MethodObject getMethodObject() {
        // Unnamed new object; the caller must set the method name before executing it.
        return getMethodObject(false, null);
    }

    /**
     * A fresh object each call, so a request still queued on the pool keeps its own name and
     * params.
     */
    public MethodObject getMethodObject(String methodName) {
        return getMethodObject(false, methodName);
    }

    /**
     * The target object from getAction is bound only when the action is first created here;
     * setAction can rebind it later.
     */
    public MethodAction getMethodAction() {
        if (methodAction == null) {
            methodAction = new MalauuMehodAction();
            methodAction.setAction(getAction());
        }
        return methodAction;
    }

    /**
     * Runs whatever the current action's no-argument executeMethod does, with no result callback.
     */
    protected void executeMehtod(MethodObject methodObject) {
        MethodAction action = getMethodAction();
        action.setMethodObject(methodObject);
        action.executeMethod();
    }

    /**
     * 在线程池中执行方法调用，结果回调通知到result的callBack方法上
     */
    protected void executeMehtod(MethodObject methodObject, ReceivedResult result) {
        executeMehtod(methodObject, result, true);
    }

    /**
     * The cast needs the default MalauuMehodAction, so an action of another type installed through
     * setMethodActionn throws ClassCastException here. Passing isSingle false sends the call to
     * the thread pool, and result is called with its return value.
     */
    protected void executeMehtod(MethodObject methodObject, ReceivedResult result, boolean isProgressBar) {
        MalauuMehodAction action = (MalauuMehodAction) getMethodAction();
        action.setMethodObject(methodObject);
        action.setProgressBar(isProgressBar);
        action.executeMethod(action.getMethodObject(), action.getAction(), false, result);
    }

    /**
     * Same cast as above; only the progress-dialog flag differs from the single-argument overload.
     */
    protected void executeMehtod(MethodObject methodObject, boolean isProgressBar) {
        MalauuMehodAction action = (MalauuMehodAction) getMethodAction();
        action.setMethodObject(methodObject);
        action.setProgressBar(isProgressBar);
        action.executeMethod();
    }

    /**
     * 设置MethodAction对象，如果不调用，则执行getMethodAction() 方法时，使用默认的MalauuMehodAction
     *
     * @param action 新的MethodAction
     */
    public void setMethodActionn(MethodAction action) {
        // Replaces the action used by all later executeMehtod calls. The target is not bound here,
        // so setAction or the action's own setup must supply it.
        this.methodAction = action;
    }

    /**
     * 设置MethodAction的反射的类。
     * 如果不调用，则由getMethodAction() 方法创建时使用getAction() 的返回值
     *
     * @param action 被反射的类的实例
     */
    public void setAction(Object action) {
        // Creates the default action first if none exists yet.
        this.getMethodAction().setAction(action);
    }

    @Override
    public void onContentChanged() {
        // findViews must run before setListeners and bundleValues, because both work on the views
        // it finds.
        super.onContentChanged();
        findViews();
        setListeners();
        bundleValues();
    }

    /**
     * 在当前各窗口，绑定新的事件处理器
     */
    protected abstract void setListeners();

    /**
     * 清空运行内存
     */
    protected abstract void clearMemory();

    /**
     * 查找各个UI控件
     */
    protected abstract void findViews();

    /**
     * 绑定运行期的数据到UI上
     */
    protected abstract void bundleValues();

    /**
     * 读取启动时传入的数据，在onCreate中调用
     */
    protected abstract void findExtras();

    /**
     * 获取反射的类
     *
     * @return 反射的类
     */
    protected abstract Object getAction();

    /**********************************************************************************************
     * 通用UI创建
     **********************************************************************************************/

    /**
     * 创建弹出对话框，选择菜单的对话框
     *
     * @param title      对话框标题值
     * @param arrayResId 数组的资源ID
     * @param listener   完成后，他通知实际调用的类
     * @return 返回新的Dialog
     */
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(String title, int arrayResId, DialogInterface.OnClickListener listener) {
        // The listener receives the index of the chosen entry in the array resource.
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        localBuilder.setTitle(title);
        localBuilder.setItems(arrayResId, listener);
        return localBuilder.create();
    }

    /**
     * 创建一个确认对话框
     *
     * @param title     对话框标题值
     * @param message   对话框信息值
     * @param listener  完成后，他通知实际调用的类
     * @return 新的Dailog
     */
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(String title, String message, DialogInterface.OnClickListener listener) {
        // One listener serves both buttons; it tells them apart by the which argument,
        // BUTTON_POSITIVE or BUTTON_NEGATIVE.
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        localBuilder.setTitle(title);
        localBuilder.setMessage(message);
        localBuilder.setPositiveButton(R.string.submit, listener);
        localBuilder.setNegativeButton(R.string.cancel, listener);
        return localBuilder.create();
    }

    /*
     * （非 Javadoc）
     *
     * @param requestCode
     *
     * @param resultCode
     *
     * @param data
     *
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded by name as onActivityResult(int, int, Intent) to the action
        // object, with no progress dialog.
        MethodObject methodObject = getMethodObject("onActivityResult");
        methodObject.addParam(requestCode);
        methodObject.addParam(resultCode);
        methodObject.addParam(data, Intent.class);
        // Runs with no progress dialog.
        executeMehtod(methodObject, false);
    }

    /*
     * （非 Javadoc）
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subclasses release their own data here, after the platform teardown.
        clearMemory();
    }

    /**
     * Finishes this screen.
     */
    public void reback(View view) {
        finish();
    }

    public void onClickRight(View view) {
    }

    /**
     * Hides the soft keyboard for the focused view. It does nothing when no view has focus, and
     * any exception is logged, not thrown.
     */
    public void hiddenInput() {
        try {
            View v = getCurrentFocus();
            if (v != null)
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Debug.error(e);
        }
    }

}
