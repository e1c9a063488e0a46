/*
 * Holds app-wide values: question counts per type, answer tallies, a total score, time limits for
 * three question banks, a question-type code string, and sign-in parameters for two third-party
 * login services.
 */
package com.lt181.school.global;

public class Constants {
	/**
	 * These counts, tallies and the score are non-final statics, so any code can change them and
	 * every reader sees the same process-wide value.
	 */
	public static int SINGLE_NUM = 0;// 单选
	public static int MULTIPLE_NUM = 20;// 多选
	public static int JUDGE_NUM = 20;// 判断
	public static int COMPREHENSIVE_NUM = 2;// 综合
	public static int RESULT_SINGLE_NUM = 0;// 单选答对
	public static int RESULT_MULTIPLE_NUM = 0;// 多选答对
	public static int RESULT_JUDGE_NUM = 0;// 判断答对
	public static int RESULT_COMPREHENSIVE_NUM = 0;// 综合父
	public static int RESULT_COMPREHENSIVE_CHILDNUM = 0;// 综合子
	public static float RESULT_COMPREHENSIVE_SUMSCORE = 0;// 获得的总分数

	/**
	 * Time limits per question bank, in units not given here.
	 */
	public static int JJFJC_TIME = 90;// 接近分解测试
	public static int CJKJSW_TIME = 120;// 常见空间思维题库
	public static int OTHER_TIME = 60;// 其他题库

	public static String CODE = "0";// 试题类型参数
	
	/** 新浪授权验证参数 */
	public static final String APP_KEY = "YOUR_APP_KEY";	// 应用APP_KEY
	public static final String REDIRECT_URL = "http://www.school.example/oauth/client";	// 应用重定向页面
	public static final String SCOPE = "email,direct_messages_read," +
			"direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
			"follow_app_official_microblog,invitation_write";	// 应用申请的高级权
	/** 腾讯授权验证参数 */
	public static final String APP_ID = "YOUR_APP_ID";	// 应用APP_ID
}
