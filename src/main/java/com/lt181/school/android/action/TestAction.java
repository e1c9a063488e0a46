/*
 * Loads Test items from TestService into a paged list. showList first runs show(), which fetches a
 * talk_about page and logs its size and first item. It then fetches a Test page, wraps that page's
 * data in a TestAdapter with the page attached, and registers a next-page loader. Finally it posts
 * the adapter to the list.
 */
package com.lt181.school.android.action;

import android.content.Context;
import android.util.Log;
import android.widget.ListView;

import com.lt181.school.android.action.tool.LoadNextPage;
import com.lt181.school.android.adapter.TempArrayAdapter;
import com.lt181.school.android.adapter.TestAdapter;
import com.lt181.school.android.bean.Test;
import com.lt181.school.android.bean.talk_about;
import com.lt181.school.android.bean.toolbean.HotPage;
import com.lt181.school.android.service.TestService;
import com.lt181.school.androidI.Iservice.ITestService;

import java.util.List;

public class TestAction extends TempAction {
    private ITestService testService;
    public TestAction(Context context) {
        super(context);
    }
    public void showList(ListView listView){
        // show() only logs a fetched sample, and logs nothing when the fetch brings no items.
        show();
        final HotPage<Test> data=getTestService().getData();
        TestAdapter adapter=new TestAdapter(
                getContext(),(List) data.getPageData().getData());
        adapter.setPage(data);
        adapter.setLoadCallback(new LoadNextPage() {

            @Override
            public HotPage<?> loadNextPage(HotPage<?> page, TempArrayAdapter<?, ?> adapter) {
                // The loader ignores the page and adapter it receives and calls getData() with no
                // arguments, so the next page returned depends only on TestService.
                return getTestService().getData();
            }
        }, listView);
        super.showAdapterView(listView, adapter);
    }
    public void show(){
        final HotPage<talk_about> data=getTestService().getShow();
        List sample=(List) data.getPageData().getData();
        if(sample==null||sample.isEmpty())
            return;
        Log.e("tag_result_test", sample.size()+"");
        Log.e("tag_result_test", ((talk_about) sample.get(0)).getContent()+"");
    }
    protected ITestService getTestService() {
        // Created on first use and reused for both showList and every next-page load.
        if(testService==null)
            testService=new TestService();
        return testService;
    }

}
