/*
 * Holds fixed values shared across the app. These include a splash delay, web and CMS service
 * URLs, string keys and shared preference names, contact details for questions and feedback, and
 * numeric ids of particular questions.
 */
package com.briteto.lineselector.utils;

public class Constants {

	public static final int SPLASH_INTERVAL = 3000;
	public static final String URL_RIO = "http://www.flyline.example/";
	public static final String URL_VIDEO_LEARNING = "http://www.flyline.example/fishing-tips/videos/";
	public static final String KEY_RADIOUS = "radious";
	public static final String KEY_ZIPCODE = "zipcode";
	public static final String KEY_RECOMMENDATIONS = "reommendations";
	public static final String KEY_RADIUS_VALUES = "com.briteto.lineselector.radiusvalues";

	public static final String PREFERENCE_NAME = "com.briteto.lineselector.preference";

	public static final String KEY_FAVORITE = "favorite";
	public static final String KEY_PRODUCT = "product";
	public static final String CUSTOMER_SERVICE = "800-555-0100";
	public static final String QUESTION_TO = "questions@flyline.example";
	public static final String QUESTION_SUBJECT = "Question: RIO Line Selector";
	public static final String APP_FEEDBACK_TO = "app_feedback@flyline.example";
	public static final String APP_FEEDBACK_SUBJECT = "Feedback: RIO Line Selector";

	/**
	 * The bracketed tokens in these URLs are placeholders that are not filled in here. A caller
	 * has to replace them with real values before a request is sent.
	 */
	public static final String ZIPCODE_STORE_LOCATOR_URL = "http://www.flyline.example/store_locator.php?is_mobile=true&search_term=[zip]";
	public static final String LAT_LANG_STORE_LOCATOR_URL = "http://www.flyline.example/store_locator_mobile.php?lat=[lat]&long=[lang]&distance=[distance]";

	public static final String CURRENT_QUESTION_URL = "http://cms.flyline.example/ls/line_selector_cms/services/questions/get.json";
	public static final String NEXT_QUESTION_URL = "http://cms.flyline.example/ls/line_selector_cms/services/questions/next.json";
	public static final String PREV_QUESTION_URL = "http://cms.flyline.example/ls/line_selector_cms/services/questions/prev.json";
	/**
	 * Same placeholder convention, with the question id in brackets.
	 */
	public static final String SPECIFIC_QUESTION_URL = "http://cms.flyline.example/ls/line_selector_cms/services/questions/view/[QuestionId].json";

	public static final String SERVER_BASE_URL = "http://cms.flyline.example/ls/line_selector_cms/";

	/**
	 * Ids of particular questions from the question service. MY_RODS uses Integer.MIN_VALUE, so it
	 * cannot equal any of the positive ids listed beside it.
	 */
	public static interface QUESTION_ID {
		int ROD_TYPE = 27;
		int ROD_MAKE = 67;
		int ROD_FAMILY = 68;
		int ROD_MODEL = 69;
		int MY_RODS = Integer.MIN_VALUE;		
	}
	
	public static interface PREFERENCE_KEY {
		String PATH_ROD_MAKE_ROD_FAMILY_ROD_MODEL = "PATH_ROD_MAKE_ROD_FAMILY_ROD_MODEL";
	}
}
