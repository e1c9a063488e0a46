/*
 * Builds one inflated exam-item view per QuestionInfo, filling in its question text, optional
 * picture and answer controls by question type, and records the learner's choices. Each choice
 * listener writes the selected answer into the static map, keyed by question and shared by every
 * instance. The confirm button's listener later compares that entry with the correct answer and
 * may record the question as wrong through the exam service. The tag argument picks what a choice
 * does next: 0 reveals the confirm button, and any other value installs a new grid adapter on the
 * list view given to the constructor.
 */
package com.lt181.school.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lt181.school.android.adapter.ExaminationGridViewAdapter;
import com.lt181.school.android.adapter.holder.ExaminationHolder;
import com.lt181.school.android.bean.EnumQuestionType;
import com.lt181.school.android.bean.QuestionInfo;
import com.lt181.school.android.data.SettingSystem;
import com.lt181.school.android.service.ExamService;
import com.lt181.school.androidI.Iservice.IExamService;
import com.sina.weibo.sdk.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 初始化view工具类
 * 
 *
 */
public class InitViewTool {
	/**
	 * checkedCount and answer are scratch state for CheckBoxChangeListener, filled on each change
	 * and reset to 0 and "" before it returns.
	 */
	private int checkedCount;
	private String answer="";
	private RadioButton rb;
	private CheckBox cb;
	private Context context;
	private List<QuestionInfo> infos;
	/**
	 * Overwritten by every getView call; the listeners keep their own holder reference, so each
	 * stays tied to its own view.
	 */
	private ExaminationHolder holder;
	/**
	 * Selected answer per question: one option letter such as "B", "True" or "False" for a judge
	 * question, or comma-joined letters such as "A,C".
	 */
	public static HashMap<QuestionInfo, String> map = new HashMap<QuestionInfo, String>();
	private ExaminationGridViewAdapter adapter;
	private ArrayList<View> listViews;
	private IExamService examService;
	private SettingSystem setting;
	/**
	 * Null when built with the one-argument constructor, so a choice made with a non-zero tag then
	 * refreshes nothing.
	 */
	private AbsListView listView;
	
	public InitViewTool(Context context){
		this.context=context;
	}
	public InitViewTool(Context context,List<QuestionInfo> objs,AbsListView listView){
		this.context=context;
		this.infos=objs;
		this.listView=listView;
	}
	
	/**
	 * Rebuilds the list on each call, one view per question in order, with tag 1 and options
	 * enabled. It needs the three-argument constructor, because infos is only set there.
	 */
	public ArrayList<View> getViews(){
		if (listViews == null){
			listViews = new ArrayList<View>();
		}
		listViews.clear();
		for (int i = 0; i < infos.size(); i++) {
			listViews.add(initListViews(i,1,false));
		}
		return listViews;
	}
	
	/**
	 * 初始化显示各种View
	 * @param i 第几个view
	 * @param isAnswer 是否是查看答案
	 * @return 返回初始化后的view
	 */
	public View initListViews(int i,int tag,boolean isAnswer) {
		View view=null;
		// An empty question list yields null instead of a view.
		if(!(infos.size()>0))
			return view;
		view = getView();
		// getView has just set the holder field, and reading the tag back returns that same
		// holder.
		holder = (ExaminationHolder) view.getTag();
		holder.group_single.setVisibility(View.GONE);
		holder.group_multiple_choice.setVisibility(View.GONE);
		if(listViews==null)
			listViews=new ArrayList<View>();
		final QuestionInfo info = infos.get(i);
		if(info.getType()==EnumQuestionType.Comprehensive.ordinal()){
			// Numbering is one-based, so the question at index 0 is shown as "1.".
			holder.tv_question.setText((i+1)+"."+info.getSubject());	
			//综合题目
			holder.tv_childquestion.setText(info.getChildSubject());
		}else{
			holder.tv_question.setText((i+1)+"."+info.getSubject());
			//隐藏复合题目显示
			holder.tv_childquestion.setVisibility(View.GONE);
		}
		if(!ValidateTool.isEmptString(info.getPhotoUrl())){
			//图片加载到当前题目的视图中
			final ImageView photoView = holder.img_photoUrl;
			// AsyncTask must be started on the main thread, so starting the download is posted to
			// the main looper.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					final GetImageTask task = new GetImageTask(photoView) ;
					task.execute(info.getPhotoUrl()) ;
				}
			});
		}
		//判断是单选题
		if(info.getType()==EnumQuestionType.Single.ordinal()){
			holder.group_single.setVisibility(View.VISIBLE);
			for (int j = 0; j < info.getOptions().size(); j++) {
				rb = new RadioButton(context);
				// Turns the index into an option letter: 65 is 'A', so j=2 gives 'C'. The letter
				// is also the button's tag and becomes the stored answer.
				char key = (char) (j+65);
				rb.setText(key+"."+info.getOptions().get(j).getOption());
				rb.setTextColor(Color.BLACK);
				rb.setTextSize(15);
				rb.setButtonDrawable(R.drawable.button_selected_x);
				rb.setTag(String.valueOf(key));
				holder.group_single.addView(rb);
				// Each pass replaces the group's listener with an equivalent one, so only one
				// listener remains on the group.
				holder.group_single.setOnCheckedChangeListener(new RadioChangeListener(info,holder,tag));
			}
		}else if(info.getType()==EnumQuestionType.Multiple.ordinal()){
			//判断是多选题
			holder.group_multiple_choice.setVisibility(View.VISIBLE);
			for (int j = 0; j < info.getOptions().size(); j++) {
				cb = new CheckBox(context);
				char key = (char) (j+65);
				cb.setText(key+"."+info.getOptions().get(j).getOption());
				cb.setTextColor(Color.BLACK);
				cb.setTextSize(15);
				cb.setButtonDrawable(R.drawable.button_selected_x);
				cb.setTag(String.valueOf(key));
				holder.group_multiple_choice.addView(cb);
				// Every check box gets its own listener, but each listener rescans the whole
				// group, so the stored answer covers all boxes.
				cb.setOnCheckedChangeListener(new CheckBoxChangeListener(info,holder,tag));
			}
		}else if(info.getType()==EnumQuestionType.Uncertain.ordinal()){
			//判断是不定项题
			holder.group_multiple_choice.setVisibility(View.VISIBLE);
			for (int j = 0; j < info.getOptions().size(); j++) {
				cb = new CheckBox(context);
				char key = (char) (j+65);
				cb.setText(key+"."+info.getOptions().get(j).getOption());
				cb.setTextColor(Color.BLACK);
				cb.setTextSize(15);
				cb.setButtonDrawable(R.drawable.button_selected_x);
				cb.setTag(String.valueOf(key));
				holder.group_multiple_choice.addView(cb);
				cb.setOnCheckedChangeListener(new CheckBoxChangeListener(info,holder,tag));
			}
		}else if(info.getType()==EnumQuestionType.Comprehensive.ordinal()){
			//综合题
			holder.group_multiple_choice.setVisibility(View.VISIBLE);
			for (int j = 0; j < info.getOptions().size(); j++) {
				cb = new CheckBox(context);
				char key = (char) (j+65);
				cb.setText(key+"."+info.getOptions().get(j).getOption());
				cb.setTextColor(Color.BLACK);
				cb.setTextSize(15);
				cb.setButtonDrawable(R.drawable.button_selected_x);
				cb.setTag(String.valueOf(key));
				holder.group_multiple_choice.addView(cb);
				cb.setOnCheckedChangeListener(new CheckBoxChangeListener(info,holder,tag));
			}
		}else if(info.getType()==EnumQuestionType.Judge.ordinal()){	
			//判断是判断题
			holder.group_single.setVisibility(View.VISIBLE);
			rb = new RadioButton(context);
			rb.setButtonDrawable(R.drawable.button_selected_x);
			rb.setText(R.string.test_correct);
			rb.setTextColor(Color.BLACK);
			rb.setTextSize(15);
			// The tags "True" and "False" are what the map stores and what the correct answer is
			// compared against.
			rb.setTag("True");
			holder.group_single.addView(rb);
			rb = new RadioButton(context);
			rb.setButtonDrawable(R.drawable.button_selected_x);
			rb.setText(R.string.test_error);
			rb.setTextColor(Color.BLACK);
			rb.setTextSize(15);
			rb.setTag("False");
			holder.group_single.addView(rb);
			holder.group_single.setOnCheckedChangeListener(new RadioChangeListener(info,holder,tag));
		}
		//判断是否是判断题
		if(info.getType()==EnumQuestionType.Judge.ordinal()){
			// Judge answers are stored as "True" or "False", so they are shown as the localized
			// correct or error word instead.
			holder.tv_analyze.setText(context.getResources().getString(R.string.tv_analyze)+(info.getAnswer().equals("True")?context.getResources().getString(R.string.test_correct):context.getResources().getString(R.string.test_error))+"\n\n解析:"+info.getAnalyze());
		}else{
			holder.tv_analyze.setText(context.getResources().getString(R.string.tv_analyze)+info.getAnswer()+"\n\n解析:"+info.getAnalyze());
		}
		holder.btn_ok.setOnClickListener(new ClickListener(info,holder));
		//根据是否查看答案设置选项状态
		OptionsIsAvailable.isAvailable(isAnswer,holder);
		return view;
	}
	
	/**
	 * Inflates a fresh item layout on every call and caches its child views in a new holder, which
	 * is stored both in the view's tag and in the holder field.
	 */
	public View getView(){
		View view=null;
		if(view==null){
			view = LayoutInflater.from(context).inflate(R.layout.activity_examination_item, null);
			holder = new ExaminationHolder() ;
			holder.tv_question = (TextView) view.findViewById(R.id.tv_question);
			holder.tv_childquestion = (TextView) view.findViewById(R.id.tv_childquestion);
			holder.img_photoUrl=(ImageView)view.findViewById(R.id.img_photoUrl);
			holder.group_single = (RadioGroup) view.findViewById(R.id.group_single);
			holder.group_multiple_choice = (LinearLayout) view.findViewById(R.id.group_multiple_choice);
			holder.btn_ok = (Button) view.findViewById(R.id.btn_ok);
			holder.tv_analyze = (TextView) view.findViewById(R.id.tv_analyze);
			view.setTag(holder);
		}else{
			holder = (ExaminationHolder) view.getTag();
		}
		return view;
	}
	
	/**
	 * Confirm handler: locks the options, hides the button, shows the analysis, then checks the
	 * stored answer.
	 */
	class ClickListener implements View.OnClickListener{
		private QuestionInfo info;
		private ExaminationHolder holder;
		
		public ClickListener(QuestionInfo info,ExaminationHolder holder){
			this.info=info;
			this.holder=holder;
		}

		@Override
		public void onClick(View view) {
			if(view.getId()==R.id.btn_ok){
				OptionsIsAvailable.isAvailable(true,holder);
				view.setVisibility(View.GONE);
				holder.tv_analyze.setVisibility(View.VISIBLE);
				//如果操作题出错题
				if(!map.get(info).equals(info.getAnswer())){
					if(getSetting().getSettingData(context).isInsertErrors()){
						getExamService().errorQuestion(info,true);
					}
				}
			}
		}
		
	}

	class RadioChangeListener implements RadioGroup.OnCheckedChangeListener{
		private QuestionInfo info;
		private ExaminationHolder holder;
		private int tag;
		
		public RadioChangeListener(QuestionInfo info,ExaminationHolder holder,int tag){
			this.info=info;
			this.holder=holder;
			this.tag=tag;
		}
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The checked button's tag, either a letter or "True"/"False", becomes the stored
			// answer.
			RadioButton rb = (RadioButton) group.findViewById(checkedId);
			if(map==null){
				map = new HashMap<QuestionInfo, String>();
			}
			if(map.containsKey(info)){
				map.remove(info);
			}
			map.put(info,String.valueOf(rb.getTag()));
			// Tag 0 lets the learner confirm right away; other tags install a new grid adapter
			// over the same questions on the list view.
			if(tag==0){
				holder.btn_ok.setVisibility(View.VISIBLE);	
			}else{
				//刷新格子式界面
				if(listView!=null){
					adapter=new ExaminationGridViewAdapter(context, infos,null,null,null);
					adapter.notifyDataSetChanged();
					listView.setAdapter(adapter);
				}
			}
		}
	}

	class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener{
		
		private boolean isSelected=false;
		private QuestionInfo info;
		private ExaminationHolder holder;
		private int tag;
		
		public CheckBoxChangeListener(QuestionInfo info,ExaminationHolder holder,int tag){
			this.info=info;
			this.holder=holder;
			this.tag=tag;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(map==null){
				map = new HashMap<QuestionInfo, String>();
			}
			if(map.containsKey(info)){
				map.remove(info);
			}
			// Rebuilds the answer from all boxes in layout order, so checking A then C, or C then
			// A, both give "A,C,".
			int count=holder.group_multiple_choice.getChildCount();
			for (int i = 0; i < count; i++) {
				CheckBox cb=(CheckBox)holder.group_multiple_choice.getChildAt(i);
				if(cb.isChecked()){
					checkedCount+=1;
					answer+=cb.getTag()+",";
				}
			}
			isSelected=checkedCount>0;
			if(isSelected){
				// Cuts the trailing comma, so "A,C," becomes "A,C".
				map.put(info,answer.substring(0, answer.lastIndexOf(",")));
				if(tag==0){
					holder.btn_ok.setVisibility(View.VISIBLE);		
				}else{
					//刷新格子式界面
					if(listView!=null){
						adapter=new ExaminationGridViewAdapter(context, infos,null,null,null);
						adapter.notifyDataSetChanged();
						listView.setAdapter(adapter);
					}
				}
			}else{
				// With no box checked, the entry stays removed and the confirm button is hidden.
				holder.btn_ok.setVisibility(View.GONE);
			}
			// Reset so that the next change starts counting from zero.
			checkedCount=0;
			answer="";
		}
		
	}
	
	/**
	 * 获得习题服务
	 * @return 返回习题服务
	 */
	private IExamService getExamService(){
		// Created on first use and reused afterwards; getSetting follows the same pattern.
		if(examService==null){
			examService=new ExamService(context);
		}
		return examService;
	}
	
	/**
	 * 获得系统设置
	 * @return 返回系统设置
	 */
	private SettingSystem getSetting(){
		if(setting==null){
			setting=new SettingSystem();
		}
		return setting;
	}
	
	/**
	 * Downloads a question picture off the main thread and shows it in the given image view.
	 */
	class GetImageTask extends AsyncTask<String, Void, Bitmap>{
        private ImageView imageView;

        public GetImageTask(ImageView imageView){
                 this.imageView=imageView;
         }

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap=null;
			InputStream is=null;
			URL myFileUrl = null;
			HttpURLConnection conn=null;
			try {
				myFileUrl = new URL(params[0]);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// A malformed URL ends the task with no bitmap.
				return null;
			}
			try{

				conn = (HttpURLConnection) myFileUrl.openConnection();
				conn.setDoInput(true);
				conn.connect();
				is = conn.getInputStream();
				// decodeStream returns null when the bytes are not an image, which leaves the view
				// untouched.
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			}catch (IOException e) {
				e.printStackTrace();
			}finally{
				try{
					if(is!=null)
						is.close();
					if(conn!=null)
						conn.disconnect();
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
			return bitmap;
		}
		

         @Override
         protected void onPostExecute(Bitmap result) {
        	 // The image view is made visible only when a bitmap arrived.
        	 if(result!=null){
        		 imageView.setVisibility(View.VISIBLE);
                 imageView.setImageBitmap(result);
        	 }
         }

	}
}
