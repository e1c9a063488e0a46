/*
 * Shows one course's details and lets the user dial the course's phone number. findExtras takes
 * the course id from the "tag" extra, and bundleValues asks ExamAction for getCourseDetail with
 * that id and the two price views. The callback fills the remaining text views from the returned
 * OutCourseInfo. Tapping the phone text or its icon opens the dialer with the number tv_phone
 * currently shows.
 */
package com.lt181.school.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lt181.school.android.action.ExamAction;
import com.lt181.school.android.activity.manager.TempImgActivity;
import com.lt181.school.android.bean.OutCourseInfo;
import com.lt181.struts.beanutils.MessageStruts;
import com.lt181.struts.beanutils.MethodObject;
import com.lt181.struts.callbackI.ReceivedResult;

public class CourseDetailActivity extends TempImgActivity implements
		View.OnClickListener {

	/** 课程名称 */
	private TextView tv_coursename;
	/** 课程类型 */
	private TextView tv_coursemode;
	/** 专业分类 */
	private TextView tv_coursetype;
	/** 学习周期 */
	private TextView tv_learning_cycle;
	/** 课时 */
	private TextView tv_learning_time;
	/** 适合学生 */
	private TextView tv_adaptToStudents;
	/** 学习目标 */
	private TextView tv_Learning;
	/** 讲授内容 */
	private TextView tv_Lectures;
	/** 指定教材 */
	private TextView tv_Textbooks;
	/**
	 * Filled from the course's subject field in bundle.
	 */
	private TextView tv_courseIntroduction;
	/** 课程原价 */
	private TextView tv_courseprice;
	/** 优惠价 */
	private TextView tv_coursefavorableprice;
	/** 电话号码 */
	private TextView tv_phone;
	/** 电话图片 */
	private ImageView img_callphone;

	/**
	 * Fields of the "tag" extra after splitting on commas.
	 */
	private String[] tags;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detail);
	}

	@Override
	protected void findViews() {
		tv_coursename = (TextView) findViewById(R.id.tv_coursename);
		tv_courseprice = (TextView) findViewById(R.id.tv_courseprice);
		tv_coursefavorableprice = (TextView) findViewById(R.id.tv_courseFavorablePrice);
		tv_coursemode = (TextView) findViewById(R.id.tv_coursemode);
		tv_coursetype = (TextView) findViewById(R.id.tv_coursetype);
		tv_learning_cycle = (TextView) findViewById(R.id.tv_learning_cycle);
		tv_learning_time = (TextView) findViewById(R.id.tv_learning_time);
		tv_adaptToStudents = (TextView) findViewById(R.id.tv_adaptToStudents);
		tv_Learning = (TextView) findViewById(R.id.tv_Learning);
		tv_Lectures = (TextView) findViewById(R.id.tv_Lectures);
		tv_Textbooks = (TextView) findViewById(R.id.tv_Textbooks);
		tv_courseIntroduction = (TextView) findViewById(R.id.tv_courseIntroduction);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		img_callphone = (ImageView) findViewById(R.id.img_callphone);
	}

	@Override
	protected void setListeners() {
		img_callphone.setOnClickListener(this);
		tv_phone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dials the text on screen: toString of the underlined Spanned set in bundle yields the
		// plain number without the HTML tags. ACTION_DIAL only opens the dialer and does not place
		// the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ tv_phone.getText().toString()));
		startActivity(intent);
	}

	@Override
	protected void bundleValues() {
		super.setTopTitle(R.string.course_introduction);
		super.getBtnRight().setVisibility(View.GONE);
		getCourseDetail();

	}

	@Override
	protected void findExtras() {
		// The "tag" extra is a comma-separated string, and only its first field is used, as the
		// course id. For example, "12,x" gives tags[0] = "12".
		tags = getIntent().getExtras().getString("tag").split(",");
	}

	@Override
	protected Object getAction() {
		return new ExamAction(this);
	}

	private void getCourseDetail() {
		MethodObject methodObject = super.getMethodObject("getCourseDetail");
		// parseInt throws NumberFormatException when the first field is not an integer; "12,x"
		// gives 12.
		methodObject.addParam(Integer.parseInt(tags[0]), Integer.class);
		// The price views go to the action and are not set in bundle.
		methodObject.addParam(tv_courseprice, TextView.class);
		methodObject.addParam(tv_coursefavorableprice, TextView.class);
		super.executeMehtod(methodObject, new ReceivedResult() {

			@Override
			public void callBack(MessageStruts msg) {
				// Null content skips bundle, so the views keep their layout text.
				if (msg.getMsgContent() != null) {
					bundle((OutCourseInfo) msg.getMsgContent());
				}
			}
		});
	}

	private void bundle(OutCourseInfo info) {
		tv_coursename.setText(info.getTitle());
		tv_coursemode.setText(info.getStyle());
		tv_coursetype.setText(info.getMajor());
		tv_learning_cycle.setText(info.getPeriod());
		tv_learning_time.setText(info.getClassHour());
		tv_adaptToStudents.setText(info.getSuitCrowd());
		tv_Learning.setText(info.getObjective());
		tv_Lectures.setText(info.getContent());
		tv_Textbooks.setText(info.getMaterial());
		tv_courseIntroduction.setText(info.getSubject());
		// Wraps the number in a <u> tag so Html.fromHtml renders it underlined.
		tv_phone.setText(Html.fromHtml("<u color='#000000'>" + info.getPhone()
				+ "</u>"));
	}

	@Override
	protected void clearMemory() {
		// Releases all fourteen view references that findViews assigned.
		tv_coursename = null;
		tv_courseprice = null;
		tv_coursefavorableprice = null;
		tv_coursemode = null;
		tv_coursetype = null;
		tv_learning_cycle = null;
		tv_learning_time = null;
		tv_adaptToStudents = null;
		tv_Learning = null;
		tv_Lectures = null;
		tv_Textbooks = null;
		tv_courseIntroduction = null;
		tv_phone = null;
		img_callphone = null;
	}
}
