/*
 * Invokes a public method on a target object by reflection, taking the method name, parameter
 * types and arguments from a MethodObject. The call runs either on the calling thread or on a
 * lazily created thread pool. Failures in lookup or invocation are logged and not rethrown. Only
 * runMethod hands back the return value, and executeMethod discards it.
 */
package com.lt181.struts.action;

import com.lt181.Debug;
import com.lt181.struts.beanutils.MethodObject;

import java.lang.reflect.Method;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MethodAction {
    private MethodObject methodObject;
    private Object action;
    /**
     * The default is false, so the no-argument executeMethod runs the call on the thread pool.
     */
    private boolean isSingle=false;
    private ThreadPoolExecutor threadPool;

    public void executeMethod(){
        executeMethod(methodObject,action,isSingle);
    };

    public void executeMethod(boolean isSingle){
        executeMethod(methodObject,action,isSingle);
    };

    public void executeMethod(MethodObject met, Object action){
        executeMethod(met,action,isSingle);
    };

    /**
     * When isSingle is true, the call runs synchronously on the current thread and its result is
     * discarded.
     */
    public void executeMethod(MethodObject met, Object action,boolean isSingle){
        if(isSingle){
            runMethod(met,action);
        }else{
            runNewThreadMethod(met,action);
        }
    };

    /**
     * If lookup failed, method is null and invoke throws NullPointerException inside the try.
     * Exceptions thrown by the target arrive as InvocationTargetException. In both cases the error
     * is logged and null is returned.
     */
    public Object runMethod(MethodObject met, Object action){
        Object obj=null;
        Method method=getMehtod(met, action);
        try {
            obj=method.invoke(action, met.getParams());
        } catch (Exception e) {
            Debug.errorByTag("ActionException",e);
        }
        return obj;
    }

    public void runNewThreadMethod(final MethodObject met, final Object action) {
        Runnable command=new Runnable(){
            public void run() {
                runMethod(met,action);
            }
        };
        // Under CallerRunsPolicy, a task rejected by a full pool runs synchronously on this thread
        // instead.
        getThreadPool().execute(command);
    }

    public Method getMehtod(MethodObject met, Object action){
        Class<?> clas=action.getClass();
        Method method=null;
        try {
            // getMethod finds only public methods, inherited ones included, and the parameter
            // classes must match the declared types exactly.
            method = clas.getMethod(met.getMethodName(), met.getParamsClass());
        } catch (Exception e) {
            Debug.errorByTag("ActionError",e);
        }
        return method;
    }

    public ThreadPoolExecutor getThreadPool(){
        if(threadPool==null){
            // Two core threads run first, then up to four tasks queue, then up to six threads run.
            // Task 11 arrives with 6 running and 4 queued, so it runs on the caller thread.
            // Idle threads, core ones included, end after 60 seconds.
            threadPool=new ThreadPoolExecutor(2,6,60,
                    TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(4),
                    new ThreadPoolExecutor.CallerRunsPolicy());
            threadPool.allowCoreThreadTimeOut(true);
        }
        return threadPool;
    }

    public MethodObject getMethodObject() {
        return methodObject;
    }

    public void setMethodObject(MethodObject methodObject) {
        this.methodObject = methodObject;
    }

    public Object getAction() {
        return action;
    }

    public void setAction(Object action) {
        this.action = action;
    }


}
