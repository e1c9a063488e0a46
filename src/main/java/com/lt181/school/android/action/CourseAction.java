/*
 * Backs the course screens. The list loaders check the network through TempAction, fetch from a
 * course or user service created on first use, and pass the response through checkData. They then
 * post an expandable adapter to the list, or post a runnable that hides the list and shows the
 * empty view. Login saves the authenticated user through the user service, and the other calls
 * read the uid back from getAuthUser(), so a saved user must exist before they run.
 */
package com.lt181.school.android.action;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lt181.school.android.adapter.ExpandableChapterAdapter;
import com.lt181.school.android.adapter.ExpandableCourseAdapter;
import com.lt181.school.android.bean.AuthUser;
import com.lt181.school.android.bean.OutShortChapterInfo;
import com.lt181.school.android.bean.OutShortTutorialInfo;
import com.lt181.school.android.bean.OutStudyCourseInfo;
import com.lt181.school.android.bean.UserLoginInfo;
import com.lt181.school.android.data.SettingSystem;
import com.lt181.school.android.service.CourseService;
import com.lt181.school.android.service.UserService;
import com.lt181.school.androidI.Iservice.ICourseService;
import com.lt181.school.androidI.Iservice.IUserService;
import com.lt181.webData.form.WSAuthorData;
import com.lt181.webData.form.WSDataState;
import com.lt181.webData.form.WSOutStudyCourseData;
import com.lt181.webData.form.WSOutTutorialChapterData;

import java.util.ArrayList;
import java.util.List;

public class CourseAction extends TempAction {

    private SettingSystem setting;
    private IUserService userService;
    private ICourseService courseService;
    /**
     * Once the server answers with success, this study-course response is reused by every later
     * GetStudyCourse call on this instance; a failed one is fetched again.
     */
    WSOutStudyCourseData<OutStudyCourseInfo> data;

    public CourseAction(Context context) {
        super(context);
    }

    /**
     * Returns null in two cases: when there is no network (isNetworkAvailable has already shown a
     * toast) and when the response fails checkData, after which exitUser is called. On success it
     * saves a new AuthUser built from uid, user name and nick name, but returns the response's own
     * object.
     */
    public AuthUser Login(UserLoginInfo login) {
        if (!super.isNetworkAvailable()) return null;
        WSAuthorData<AuthUser> data = getUserService().Login(login);
        if (super.checkData(data)) {
            getUserService().savaAuthUser(new AuthUser(data.getAuthUser().getUid(), data.getAuthUser().getUserName(), data.getAuthUser().getNickName()));
            return data.getAuthUser();
        }
        getUserService().exitUser();
        return null;
    }

    /**
     * type picks the course style: 1 keeps style 1 courses and 2 keeps style 2 courses; any other
     * value ends in the empty view. For example, courses with styles 1, 2, 1 and type 1 give two
     * groups, and each group's children are its tutorials or the shared placeholder.
     */
    public void GetStudyCourse(final ExpandableListView listView, final TextView empty, Integer type) {
        if (!super.isNetworkAvailable()) return;
        // getAuthUser() is dereferenced with no check, so this fetch needs a user saved earlier,
        // for example by Login.
        if (data == null || data.getStatus() != WSDataState.RESULT_OK)
            data = getICourseService().GetStudyCourse(getUserService().getAuthUser().getUid());
        // checkData runs first, so a failing status shows its toast before the empty view appears,
        // and getCourses() is read only after the status has passed.
        if (!super.checkData(data) || data.getCourses().isEmpty()) {
            super.sendMessage(new Runnable() {
                @Override
                public void run() {
                    listView.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }
            });
            return;
        }

        List<OutStudyCourseInfo> myCourse = new ArrayList<OutStudyCourseInfo>();
        List<OutStudyCourseInfo> quizCourses = new ArrayList<OutStudyCourseInfo>();
        List<List<OutShortTutorialInfo>> child = new ArrayList<List<OutShortTutorialInfo>>();
        // One single-entry placeholder list, with id 0, is shared by every course that has no
        // tutorials. This keeps child aligned index for index with the group list.
        List<OutShortTutorialInfo> list = new ArrayList<OutShortTutorialInfo>();
        list.add(new OutShortTutorialInfo(0, "该课程暂无学习内容"));
        for (OutStudyCourseInfo o : data.getCourses()) {
            // type is unboxed for these comparisons, so it must not be null.
            if (o.getStyle() == 1 && type == 1) {
                myCourse.add(o);
                if (o.getTutorials().size() > 0) {
                    child.add(o.getTutorials());
                } else {
                    child.add(list);
                }
            } else if (o.getStyle() == 2 && type == 2) {
                quizCourses.add(o);
                if (o.getTutorials().size() > 0) {
                    child.add(o.getTutorials());
                } else {
                    child.add(list);
                }
            }
        }

        ExpandableCourseAdapter adpter;
        // child gets an entry only for courses that matched, so here it has the same length as the
        // chosen group list.
        if (type == 1 && myCourse.size() > 0) {
            adpter = new ExpandableCourseAdapter(getContext(), myCourse, child);
        } else if (type == 2 && quizCourses.size() > 0) {
            adpter = new ExpandableCourseAdapter(getContext(), quizCourses, child);
        } else {
            super.sendMessage(new Runnable() {
                @Override
                public void run() {
                    listView.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }
            });
            return;
        }
        super.showAdapterView(listView, adpter, 1);
    }

    /**
     * Builds a two-level tree from a flat list. Chapters whose parentId is 0 become groups, and
     * each group's children are the chapters whose parentId equals that group's id. For example,
     * ids 5(parent 0), 6(parent 5), 7(parent 5), 8(parent 0) give groups [5, 8] with children [[6,
     * 7], []]; a chapter under 6 would appear in no list.
     */
    public void GetTutorialChapter(final ExpandableListView listView, final TextView empty, Integer id) {
        if (!super.isNetworkAvailable()) return;
        WSOutTutorialChapterData<OutShortChapterInfo> data = getICourseService().GetTutorialChapter(id);
        if (super.checkData(data)) {
            List<OutShortChapterInfo> groups = new ArrayList<OutShortChapterInfo>();
            List<List<OutShortChapterInfo>> children = new ArrayList<List<OutShortChapterInfo>>();
            for (OutShortChapterInfo o : data.getChapters()) {
                if (o.getParentId() == 0) {
                    groups.add(o);
                }
            }
            // Each group rescans the whole chapter list, so the work grows with groups times
            // chapters, and children stays aligned with groups.
            for (OutShortChapterInfo o : groups) {
                List<OutShortChapterInfo> list = new ArrayList<OutShortChapterInfo>();
                for (OutShortChapterInfo oc : data.getChapters()) {
                    if (o.getId() == oc.getParentId()) {
                        list.add(oc);
                    }
                }
                children.add(list);
            }
            ExpandableChapterAdapter adpter = new ExpandableChapterAdapter(getContext(), listView, groups, children);
            super.showAdapterView(listView, adpter, 1);
        } else {
            super.sendMessage(new Runnable() {
                @Override
                public void run() {
                    listView.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * 获得课程进度
     */
    public int getProgress(Integer cid) {
        // Posts a dismiss for any open dialog, then returns the service's value directly. Unlike
        // the list loaders, this makes no network check.
        super.dimissDialog();
        return getICourseService().getProgress(getUserService().getAuthUser().getUid(), cid);

    }

    /**
     * 设置课程进度
     */
    public void setProgress(Integer cid, Integer progress) {
        super.dimissDialog();
        // The argument order differs here: the service's setProgress takes cid, progress, uid,
        // while getProgress and completion take uid first.
        getICourseService().setProgress(cid, progress, getUserService().getAuthUser().getUid());
    }

    public void completion(Integer cid) {
        super.dimissDialog();
        getICourseService().completion(getUserService().getAuthUser().getUid(),cid);
    }

    /**
     * Created once with this action's context and reused by every later call on the instance.
     */
    private ICourseService getICourseService() {
        if (courseService == null)
            courseService = new CourseService(getContext());
        return courseService;
    }


    private IUserService getUserService() {
        if (userService == null) {
            userService = new UserService(getContext());
        }
        return userService;
    }

    public SettingSystem getSetting() {
        if (this.setting == null)
            this.setting = new SettingSystem();
        return setting;
    }
}
