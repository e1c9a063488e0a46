/*
 * Base class for actions that do work away from the UI and post the resulting view updates through
 * a StrutsHandler. Each helper wraps its update in a Runnable or Message and sends it to the
 * handler, so the update runs on the handler's looper thread rather than inside the caller. The
 * context is held only weakly, so getContext may return null once the activity is gone. One
 * ToastPrint and one CodeWhatMsgTool are created lazily and reused for the life of the action.
 */
package com.lt181.struts.action;

import android.content.Context;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lt181.school.android.bean.QuestionInfo;
import com.lt181.struts.beanutils.ExpandListAdapterMessage;
import com.lt181.struts.beanutils.ListAdapterMessage;
import com.lt181.struts.beanutils.MessageStruts;
import com.lt181.struts.beanutils.SaveQustionsDBMessage;
import com.lt181.struts.beanutils.ToastPrint;
import com.lt181.struts.beanutils.ViewPagerAdapterMessage;
import com.lt181.struts.callbackI.ReceivedResult;
import com.lt181.struts.util.CodeWhatMsgTool;
import com.lt181.struts.util.StrutsHandler;
import com.sina.weibo.sdk.R;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class Action {
    protected StrutsHandler handler;
    private WeakReference<Context> context;
    private ToastPrint toastPrint;
    private CodeWhatMsgTool msgTool;

    /**
     * Each action gets its own handler, and the context is wrapped in a WeakReference so the
     * action does not keep it alive.
     */
    public Action(Context context){
        this.handler=new StrutsHandler();
        this.context=new WeakReference<Context>(context);
    }

    /**
     * msgCode becomes the message's what and msgContent its obj, and the message is taken from the
     * shared pool.
     */
    public void sendMessage(int msgCode,Object msgContent){
        handler.sendMessage(handler.obtainMessage(msgCode,msgContent));
    }
    public void sendMesssage(int msgWhat,int arg1,int arg2){
        handler.sendMessage(handler.obtainMessage(msgWhat, arg1, arg2));
    }
    public void sendMesssage(int msgWhat,int arg1,int arg2,Object obj){
        handler.sendMessage(handler.obtainMessage(msgWhat, arg1, arg2, obj));
    }
    /**
     * A message that carries a callback makes the handler run the Runnable instead of its
     * handleMessage.
     */
    public void sendMessage(Runnable callback){
        Message msg=Message.obtain(handler,callback);
        handler.sendMessage(msg);
    }


    public void showAdapterView(ViewPager view,PagerAdapter adapter,int currentItem){
        // Holding the handler's lock while building and posting means concurrent calls on the same
        // action post one at a time.
        synchronized (handler){
            Runnable runnable=new ViewPagerAdapterMessage(view,currentItem,adapter);
            sendMessage(runnable);

        }
    }

    public void showAdapterView(AdapterView<?> view, ListAdapter adapter) {
        synchronized (handler) {
            Runnable runnable = new ListAdapterMessage(view, adapter);
            sendMessage(runnable);

        }
    }

    /**
     * 传入adapter
     *
     * @param view
     * @param adapter
     * @param position
     */
    public void showAdapterView(final AdapterView<?> view, ListAdapter adapter, int position) {
        synchronized (handler) {
            Runnable runnable = new ListAdapterMessage(view, position, adapter);
            // The empty-view prompt is posted before the adapter runnable, so the handler applies
            // the prompt text first.
            updateEmptyListPromt(view, R.string.empty_Prompt);
            sendMessage(runnable);

        }
    }

    public void showAdapterView(final ExpandableListView view, ExpandableListAdapter adapter, int state) {
        synchronized (handler) {
            Runnable runnable = new ExpandListAdapterMessage(view, adapter, state);
            sendMessage(runnable);

        }
    }

    public void saveQuestionsDB(Context context,List<QuestionInfo> qustions){
        synchronized (handler) {
            Runnable runnable = new SaveQustionsDBMessage(context, qustions);
            sendMessage(runnable);

        }
    }

    public void updateEmptyListPromt(AdapterView<?> view, int resid) {
        // The view's empty view must be a TextView, or this cast throws ClassCastException.
        TextView tv = (TextView) view.getEmptyView();
        setTextView(tv, resid);
    }
    public void updateEmptyListPromt(AbsListView view, String msg) {
        // Here the empty view is a container, and the TextView is looked up inside it by id.
        TextView tv = (TextView) view.getEmptyView().findViewById(R.empty.text);
        setTextView(tv, msg);
    }

    public StrutsHandler getHandler() {
        return handler;
    }

    public void setHandler(StrutsHandler handler) {
        this.handler = handler;
    }
    public Context getContext(){
        return context.get();
    }
    public void setContext(Context context){
        this.context=new WeakReference<Context>(context);
    }


    public ToastPrint getToastPrint(){
        if(toastPrint==null){
            toastPrint=new ToastPrint();
        }
        return toastPrint;
    }
    /**
     * The single ToastPrint is reused. Clearing the resource id to 0 keeps a value from an earlier
     * resource-based call from lingering alongside the new text.
     */
    public ToastPrint getToastPrint(Context context, String text, int duration) {
        if(toastPrint==null){
            toastPrint=new ToastPrint(context,text,duration);
        }else{
            toastPrint.setContext(context);
            toastPrint.setText(text);
            toastPrint.setResoursId(0);
            toastPrint.setDuration(duration);
        }
        return toastPrint;
    }
    public ToastPrint getToastPrint(Context context, int resoursId, int duration) {
        if(toastPrint==null){
            toastPrint=new ToastPrint(context,duration,resoursId);
        }else{
            toastPrint.setContext(context);
            toastPrint.setResoursId(resoursId);
            // The text is cleared so that text from an earlier string-based call does not linger
            // alongside the new resource id.
            toastPrint.setText(null);
            toastPrint.setDuration(duration);
        }
        return toastPrint;
    }
    /**
     * The text is not set now; it is set when the handler runs the posted runnable, which captures
     * tv and text.
     */
    public void setTextView(final TextView tv,final CharSequence text){
        Runnable runable = new Runnable() {
            @Override
            public void run() {
                tv.setText(text);
            }
        };
        handler.sendMessage(Message.obtain(handler, runable));
    }

    public void setTextView(final TextView tv,final int resId){
        Runnable runable = new Runnable() {
            @Override
            public void run() {
                tv.setText(resId);
            }
        };
        handler.sendMessage(Message.obtain(handler, runable));
    }
    public void setEditText(final EditText tv,final CharSequence text){
        Runnable runable = new Runnable() {
            @Override
            public void run() {
                tv.setText(text);
            }
        };
        handler.sendMessage(Message.obtain(handler, runable));
    }

    public void setEditText(final EditText tv,final int resId){
        Runnable runable = new Runnable() {
            @Override
            public void run() {
                tv.setText(resId);
            }
        };
        handler.sendMessage(Message.obtain(handler, runable));
    }
    /**
     * Lazily created on first use and reused afterwards.
     */
    protected CodeWhatMsgTool getWhatMsgTool(){
        if(msgTool==null){
            msgTool=new CodeWhatMsgTool();
        }
        return msgTool;
    }
    public void sendDataToActivity(Object content,int what){
        // The result is only delivered if the context implements ReceivedResult when this is
        // called. The context is read again when the runnable runs, and nothing is delivered if
        // it has been collected by then.
        if(this.getContext() instanceof ReceivedResult){
            // The message is built at call time, so what and content are fixed here even though
            // delivery happens later.
            final MessageStruts msg=new MessageStruts();
            msg.setWhat(what);
            msg.setMsgContent(content);
            this.sendMessage(new Runnable() {
                @Override
                public void run() {
                    ReceivedResult result=(ReceivedResult) Action.this.getContext();
                    if(result!=null)
                        result.callBack(msg);
                }
            });
        }

    }

}
