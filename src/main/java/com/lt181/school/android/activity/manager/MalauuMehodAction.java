/*
 * Runs reflective method calls on the inherited thread pool and hands each return value back
 * through a ReceivedResult. The target object must be a TempAction, which shows a progress dialog
 * around the call and delivers the result through sendMessage inside a MessageStruts.
 */
package com.lt181.school.android.activity.manager;

import com.lt181.school.android.action.TempAction;
import com.lt181.struts.action.MethodAction;
import com.lt181.struts.beanutils.MessageStruts;
import com.lt181.struts.beanutils.MethodObject;
import com.lt181.struts.callbackI.ReceivedResult;

/**
 * 特殊的多线程调用
 */
public class MalauuMehodAction extends MethodAction {

    /**
     * Read when a task is submitted; a later change applies to later tasks only.
     */
    private boolean isProgressBar = true;

    /**
     * isSingle为true时在当前线程执行，否则在线程池中执行并回调result
     */
    public void executeMethod(MethodObject met, Object action, boolean isSingle, ReceivedResult result) {
        // When isSingle is true the call runs on the calling thread and result is never called.
        if (isSingle)
            runMethod(met, action);
        else
            runNewThreadMethod(met, action, result);
    }

    /*
     * （非 Javadoc）
     *
     * @see
     * com.lt181.struts.action.MethodAction#runNewThreadMethod(com.lt181.struts.beanutils.MethodObject,
     * java.lang.Object)
     */
    @Override
    public void runNewThreadMethod(final MethodObject met, final Object action) {
        runNewThreadMethod(met, action, null);
    }

    public void runNewThreadMethod(final MethodObject met, final Object action, final ReceivedResult result) {
        // Copied when the task is built, so a setProgressBar call made before the pool runs the
        // task does not change this task.
        final boolean isProgressBar = this.isProgressBar;
        Runnable command = new Runnable() {

            @Override
            public void run() {
                // Any target that is not a TempAction throws ClassCastException on the pool
                // thread.
                TempAction tempAction = (TempAction) action;
                if (isProgressBar)
                    tempAction.showDialog();
                // Calls the parent runMethod directly, which skips any override of runMethod.
                Object obj = MalauuMehodAction.super.runMethod(met, action);
                // The result is handed on before the dialog is dismissed.
                callBack(obj, met, tempAction, result);
                if (isProgressBar)
                    tempAction.dimissDialog();
            }

        };
        getThreadPool().execute(command);
    }

    /**
     * A null result means nothing is delivered. The message type carries the MethodObject, so the
     * receiver can tell which call produced the content.
     */
    public void callBack(Object obj, MethodObject methodObject, TempAction action, final ReceivedResult result) {
        if (result != null) {
            final MessageStruts msg = new MessageStruts();
            msg.setMsgContent(obj);
            msg.setMsgType(methodObject);

            // Not called on this thread; TempAction.sendMessage decides where and when
            // result.callBack runs.
            action.sendMessage(new Runnable() {

                @Override
                public void run() {
                    result.callBack(msg);
                }

            });

        }
    }


    public boolean isProgressBar() {
        return isProgressBar;
    }

    public void setProgressBar(boolean isProgressBar) {
        this.isProgressBar = isProgressBar;
    }

}
