/*
 * Drives a question-and-answer screen. It binds views from an inflated layout, fills an answer
 * list from a LineController, and handles taps on answers, menu entries and footer buttons. Each
 * answer tap records the current question and answer ids in the controller's cached response and
 * asks the controller for the next question, which reports back through onPreExecute and
 * onPostExecute. onPostExecute either shows the new question's answers or, when the response
 * carries results, marks favorites and opens the recommendation screen. Responses reached at the
 * rod model question are saved as JSON in shared preferences and offered again as a my rods list
 * on the rod type question.
 */
package com.briteto.lineselector.holders;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briteto.lineselector.LineController;
import com.briteto.lineselector.R;
import com.briteto.lineselector.Recommendationview;
import com.briteto.lineselector.StoreLocator;
import com.briteto.lineselector.adapters.AnswersAdapter;
import com.briteto.lineselector.adapters.MyRodsAdapter;
import com.briteto.lineselector.adapters.ProgressMenuAdapter;
import com.briteto.lineselector.dao.INetworkListner;
import com.briteto.lineselector.dao.Product;
import com.briteto.lineselector.dao.QuestionAnswar;
import com.briteto.lineselector.dao.ResultQuestionsAnswars;
import com.briteto.lineselector.dao.ServerResponse;
import com.briteto.lineselector.utils.Constants;
import com.briteto.lineselector.utils.DBAdaptor;
import com.briteto.lineselector.utils.Utility;

import java.util.ArrayList;

/**
 * Passes itself as the network listener to every controller request, so each answer, menu or
 * footer action ends in onPostExecute.
 */
public class QuestionViewHolder implements AdapterView.OnItemClickListener, View.OnClickListener,
		INetworkListner<ServerResponse> {

	private final String TAG = getClass().getSimpleName();

	private Context mContext;
	private View mQuestionView;
	/**
	 * Owns the server response cache, which holds the current question and the submitted data; all
	 * question navigation goes through it.
	 */
	private LineController controller;
	private TextView mQuestionText;
	private ListView mAnswarsList;

	private View mMenuItemsRoot;
	private View mMenuResetRoot;
	private View mMenuItemLineSelector, mMenuItemFavorite, mMenuItemStoreLocator, mMenuItemRioWebsite,
			mMenuItemVideoLearning, mMenuItemAppFeedback, mMenuItemCustFeedback, mMenuItemQuestion;
	private View mMenuItemsContent;

	private AnswersAdapter mAnswersAdapter;
	/**
	 * Created as the inner QuestionFooterHolder, so footer button taps reach this class's menu and
	 * overlay handling.
	 */
	private FooterViewHolder mFooterViewHolder;
	private ListView mMenuprogresList;
	/**
	 * Null until progressButtonClicked builds it from the submitted answers; the progress item
	 * click listener reads it.
	 */
	private ProgressMenuAdapter mProgressAdapter;

	private ImageView startOver;
	private Typeface typeFace;
	private Typeface typeFaceArvoBold;
	private View mQuestionAnswerContainer;
	private View mMyRods;
	private ListView listViewMyRods;
	/**
	 * Set by onPreExecute and dismissed by onPostExecute on both its success and error paths.
	 */
	private ProgressDialog dialog;
	private View mMyRodsContainer;
	/**
	 * Snapshot of the cached response, taken when the my rods list opens, so back can restore it
	 * after an item tap has replaced the cache.
	 */
	private ServerResponse serverResponseTemp;
	private TextView mMyRodsCount;
	private TextView mMyRodsSelectionInfo;
	private TextView mMyRodsCountLabel;

	/**
	 * Only builds helpers and loads the two fonts from assets; every view field stays null until
	 * initQuestionViewHolder runs, so the visibility methods throw NullPointerException if called
	 * earlier.
	 */
	public QuestionViewHolder(Context pContext, View pQuestionView) {
		mContext = pContext;
		mQuestionView = pQuestionView;
		mFooterViewHolder = new QuestionFooterHolder(mContext, mQuestionView);
		controller = new LineController(mContext);
		mAnswersAdapter = new AnswersAdapter(mContext, new ArrayList<QuestionAnswar>());
		typeFace = Typeface.createFromAsset(pContext.getAssets(), "fonts/ArvoRegular.ttf");
		typeFaceArvoBold = Typeface.createFromAsset(pContext.getAssets(), "fonts/ArvoBold.ttf");
	}

	public boolean isMenuVisible() {
		return (mMenuItemsContent.getVisibility() == View.VISIBLE);
	}

	public boolean isMyRodsContainerVisible() {
		return (mMyRodsContainer.getVisibility() == View.VISIBLE);
	}

	public void hideMyRodsContainer() {
		mQuestionAnswerContainer.setVisibility(View.VISIBLE);
		mMyRodsContainer.setVisibility(View.GONE);

	}

	public void setMenuVisibilityGone() {
		mMenuItemsContent.setVisibility(View.GONE);
	}

	public TextView getQuestionText() {
		return mQuestionText;
	}

	public ListView getAnswarsList() {
		return mAnswarsList;
	}

	/**
	 * Looks up all views, applies fonts, wires listeners, initialises the footer and then requests
	 * the first question, whose answers arrive in onPostExecute.
	 */
	public void initQuestionViewHolder() {
		mQuestionText = (TextView) mQuestionView.findViewById(R.id.totalRecomendatioText);
		mAnswarsList = (ListView) mQuestionView.findViewById(R.id.answarsList);
		mMenuItemsContent = mQuestionView.findViewById(R.id.menuItemsContent);
		mMenuItemsRoot = mQuestionView.findViewById(R.id.menuMenuRoot);
		mMenuResetRoot = mQuestionView.findViewById(R.id.menuResetRoot);
		mMenuItemLineSelector = mQuestionView.findViewById(R.id.lineSelector);
		mMenuItemFavorite = mQuestionView.findViewById(R.id.favorit);
		mMenuItemStoreLocator = mQuestionView.findViewById(R.id.storeLocator);
		mMenuItemRioWebsite = mQuestionView.findViewById(R.id.rioWebsite);
		mMenuItemVideoLearning = mQuestionView.findViewById(R.id.ll_videolearning);
		mMenuItemAppFeedback = mQuestionView.findViewById(R.id.ll_appfeedback);
		mMenuItemCustFeedback = mQuestionView.findViewById(R.id.ll_customerfeedback);
		mMenuItemQuestion = mQuestionView.findViewById(R.id.ll_question);
		mQuestionAnswerContainer = mQuestionView
				.findViewById(R.id.question_answer_container);
		mMyRods = mQuestionView.findViewById(R.id.my_rods);
		mMyRodsContainer = mQuestionView.findViewById(R.id.my_rods_container);
		listViewMyRods = (ListView) mQuestionView.findViewById(R.id.list_view_my_rods);
		mMyRodsCount = (TextView) mQuestionView.findViewById(R.id.text_view_my_rods_count);
		mMyRodsCount.setTypeface(typeFaceArvoBold);
		mMyRodsSelectionInfo = (TextView) mQuestionView.findViewById(R.id.text_view_rods_selection_info);
		mMyRodsSelectionInfo.setTypeface(typeFace);
		mMyRodsCountLabel = (TextView) mQuestionView.findViewById(R.id.text_view_my_rods_count_label);
		mMyRodsCountLabel.setTypeface(typeFaceArvoBold);

		// Adds bottom padding below the last item of the answers list.
		TextView padding = new TextView(mContext);
		// setHeight takes pixels, so this gap is 20 pixels whatever the screen density.
		padding.setHeight(20);
		// Added with isSelectable false so taps on the padding never reach onItemClick, and added
		// before setAdapter at the end of this method, the order older Android releases require
		// for list footers.
		mAnswarsList.addFooterView(padding, null, false);

		mMenuprogresList = (ListView) mQuestionView.findViewById(R.id.menuProgressList);

		startOver = (ImageView) mQuestionView.findViewById(R.id.startOverButton);
		// mProgressAdapter is still null here; the list gets a real adapter only in
		// progressButtonClicked.
		mMenuprogresList.setAdapter(mProgressAdapter);
		// Tapping a progress entry jumps back to that step: it writes the entry's question and
		// answer ids into the submitted data, then asks the controller for the current question.
		mMenuprogresList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ResultQuestionsAnswars result = (ResultQuestionsAnswars) mProgressAdapter.getItem(position);
				controller.getServerResponseCache().getSubmittedData()
						.setCurrentQuestionId(result.getQuestionId());
				controller.getServerResponseCache().getSubmittedData().setCurrentAnswerId(result.getAnswerId());
				controller.getCurrentQuestion(QuestionViewHolder.this);
				hideMenu();
				mFooterViewHolder.neutralizeState();
			}
		});
		mAnswarsList.setOnItemClickListener(this);

		mMenuItemLineSelector.setOnClickListener(this);
		mMenuItemFavorite.setOnClickListener(this);
		mMenuItemStoreLocator.setOnClickListener(this);
		mMenuItemRioWebsite.setOnClickListener(this);
		mMenuItemVideoLearning.setOnClickListener(this);
		mMenuItemAppFeedback.setOnClickListener(this);
		mMenuItemCustFeedback.setOnClickListener(this);
		mMenuItemQuestion.setOnClickListener(this);

		startOver.setOnClickListener(this);
		mQuestionView.findViewById(R.id.cancelbutton).setOnClickListener(this);
		mQuestionText.setTypeface(typeFace);

		mFooterViewHolder.initFooterView();
		controller.getNextQuestion(this);
		getAnswarsList().setAdapter(mAnswersAdapter);
	}

	/**
	 * Setting the cache to null drops the stored submitted answers before the controller is asked
	 * for a question.
	 */
	public void lineSelectorClicked() {
		controller.setServerResponseCache(null);
		controller.getNextQuestion(this);
		hideMenu();
	}

	/**
	 * Reads favorite products from the local database and opens the recommendation screen with
	 * them and KEY_FAVORITE set to true. FLAG_ACTIVITY_CLEAR_TOP reuses a running instance of that
	 * activity by finishing the ones above it.
	 */
	public void favoriteClicked() {

		DBAdaptor dbAdaptor = new DBAdaptor(mContext);
		ArrayList<Product> products = dbAdaptor.getFavoriteProducts();
		Intent intent = new Intent(mContext, Recommendationview.class);
		intent.putExtra(Constants.KEY_RECOMMENDATIONS, products);
		intent.putExtra(Constants.KEY_FAVORITE, true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}

	public void storeLocatorClicked() {

		Intent intent = new Intent(mContext, StoreLocator.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);

	}

	/**
	 * @param pURL
	 */
	public void websiteClicked(String pURL) {
		// An implicit view intent, so the system picks the app that opens the address.
		Intent rioWebIntent = new Intent();
		rioWebIntent.setAction(Intent.ACTION_VIEW);
		rioWebIntent.setData(Uri.parse(pURL));
		mContext.startActivity(rioWebIntent);
	}

	public void customerService() {
		// ACTION_CALL dials at once rather than opening the dialer, which Android allows only with
		// the CALL_PHONE permission.
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:+" + Constants.CUSTOMER_SERVICE));
		mContext.startActivity(callIntent);
	}

	/**
	 * @param pTo
	 * @param pSubject
	 */
	public void sendEmail(String pTo, String pSubject) {
		// EXTRA_EMAIL must be a String array, and the message/rfc822 type limits the chooser to
		// apps that handle mail.
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { pTo });
		email.putExtra(Intent.EXTRA_SUBJECT, pSubject);
		email.setType("message/rfc822");
		mContext.startActivity(Intent.createChooser(email, "Choose an Email client :"));
	}

	public void startOverClicked() {
		controller.resetProgress();
		controller.getNextQuestion(this);
		// performClick runs the reset button's own click handling, the same path as a user tap on
		// it.
		mQuestionView.findViewById(R.id.resetButton).performClick();
	}

	public void getPreviousQuestion() {
		controller.getPrevQuestion(this);
	}

	/**
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	public void answarsListItemClicked(AdapterView<?> parent, View view, int position, long id) {
		// With no current question in the cache, for example after a results response, taps on the
		// list are ignored.
		if (controller.getServerResponseCache().getCurrentQuestion() != null) {
			// Position maps straight to the adapter, because the only footer is the non-selectable
			// padding added after the answer rows.
			QuestionAnswar answar = (QuestionAnswar) mAnswersAdapter.getItem(position);
			QuestionAnswar currQuestion = controller.getServerResponseCache().getCurrentQuestion().getQuestion();
			controller.getServerResponseCache().getSubmittedData().setCurrentQuestionId(currQuestion.getId());
			controller.getServerResponseCache().getSubmittedData().setCurrentAnswerId(answar.getId());

			/**
			 * Stores the current server response once the rod model is selected
			 */
			if (currQuestion.getId() == Constants.QUESTION_ID.ROD_MODEL) { // selected rodmodel
				addPathRodMakeRodFamilyRodModel(controller.getServerResponseCache());
			}
			controller.getNextQuestion(this);
		}
	}

	/**
	 * Adds the current server response to the stored list unless an equal one is already stored
	 * 
	 * @param serverResponse
	 */
	public void addPathRodMakeRodFamilyRodModel(ServerResponse serverResponse) {
		// Loads the saved list, treating nothing saved as an empty list. Duplicates are found by
		// comparing getStoredDataString results: two responses whose submitted answer contents and
		// chosen answer content concatenate to the same text count as equal.
		ArrayList<ServerResponse> arrayListServerResponse = getSavePathRodMakeRodFamilyRodModel();
		if (arrayListServerResponse == null) {
			arrayListServerResponse = new ArrayList<ServerResponse>();
		}

		// if already exists then ignore, else add it to arrayListServerResponse
		boolean alreadyExists = false;
		for (ServerResponse serverResponseStored : arrayListServerResponse) {

			String storedString = getStoredDataString(serverResponseStored);
			String newString = getStoredDataString(serverResponse);
			if (storedString.equals(newString)) {
				alreadyExists = true;
			}
		}

		if (!alreadyExists) {
			arrayListServerResponse.add(serverResponse); // add it to arrayListServerResponse
			// The whole list is written back, not only the new entry.
			addPathRodMakeRodFamilyRodModel(arrayListServerResponse);
		}
	}

	/**
	 * This will save the pathRodMakeRodFamilyRodModel list
	 * 
	 * @param arrayListServerResponse
	 */
	public void addPathRodMakeRodFamilyRodModel(ArrayList<ServerResponse> arrayListServerResponse) {

		// Serialises the whole list with Gson under one preference key, replacing any earlier
		// value; commit writes synchronously and its boolean result is not checked.
		SharedPreferences.Editor editor = mContext
				.getSharedPreferences(Constants.PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(Constants.PREFERENCE_KEY.PATH_ROD_MAKE_ROD_FAMILY_ROD_MODEL,
				new Gson().toJson(arrayListServerResponse));
		editor.commit();

	}

	/**
	 * Builds a string from the submitted answers and the current answer of a server response
	 * 
	 * @param serverResponse
	 *            - ServerResponse
	 * 
	 * @return String - question answer string
	 */
	public String getStoredDataString(ServerResponse serverResponse) {
		// Joins, with no separator, the answer contents of every submitted entry, then the content
		// of the first current-question answer whose id equals the current answer id. For example,
		// submitted contents "Single" and "9ft" with chosen answer "Fast" give "Single9ftFast".
		// The current question and current answer id must be non-null, since intValue unboxes the
		// id.
		ArrayList<ResultQuestionsAnswars> arrayListResultQuestionAnswar = serverResponse.getSubmittedData()
				.getQuestionsAnswers();
		StringBuilder stringBuilder = new StringBuilder("");

		if (arrayListResultQuestionAnswar != null && !arrayListResultQuestionAnswar.isEmpty()) {
			for (ResultQuestionsAnswars resultQuestionAnswar : arrayListResultQuestionAnswar) {
				stringBuilder.append(resultQuestionAnswar.getAnswerContent());
			}
		}

		ArrayList<QuestionAnswar> arrayListQuestionAnswar = serverResponse.getCurrentQuestion().getAnswer();
		if (arrayListQuestionAnswar != null && !arrayListQuestionAnswar.isEmpty()) {

			for (QuestionAnswar questionAnswar : arrayListQuestionAnswar) {
				if (questionAnswar.getId() == serverResponse.getSubmittedData()
						.getCurrentAnswerId().intValue()) {
					stringBuilder.append(questionAnswar.getContent());
					break;
				}
			}
		}
		return stringBuilder.toString();

	}

	/**
	 * Reads the saved ArrayList<ServerResponse> from preferences
	 * 
	 * @return
	 */
	public ArrayList<ServerResponse> getSavePathRodMakeRodFamilyRodModel() {
		// Returns null when nothing has been saved yet; both callers treat null as an empty list.
		ArrayList<ServerResponse> arrayListServerResponse = null;

		SharedPreferences preferences = mContext.getSharedPreferences(Constants.PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		String stringArrayListServerResponse = preferences
				.getString(Constants.PREFERENCE_KEY.PATH_ROD_MAKE_ROD_FAMILY_ROD_MODEL, null);
		if (stringArrayListServerResponse != null) {
			arrayListServerResponse = new Gson().fromJson(stringArrayListServerResponse,
					new TypeToken<ArrayList<ServerResponse>>() {
					}.getType());
		}

		return arrayListServerResponse;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		answarsListItemClicked(parent, view, position, id);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Each menu entry maps to one action. The menu is then hidden and the footer neutralised
		// for every id, including start over, cancel and ids with no case.
		switch (v.getId()) {
		case R.id.startOverButton:
			startOverClicked();
			break;
		case R.id.cancelbutton:
			// Cancel reuses the reset button's click handling instead of changing the menu views
			// itself.
			mQuestionView.findViewById(R.id.resetButton).performClick();
			break;
		case R.id.lineSelector:
			lineSelectorClicked();
			break;
		case R.id.favorit:
			favoriteClicked();
			break;
		case R.id.storeLocator:
			storeLocatorClicked();
			break;
		case R.id.rioWebsite:
			websiteClicked("http://www.fly-lines.example/");
			break;
		case R.id.ll_videolearning:
			websiteClicked("http://www.fly-lines.example/fishing-tips/videos/");
			break;
		case R.id.ll_appfeedback:
			sendEmail("app_feedback@fly-lines.example", "Feedback: Fly Line Selector");
			break;
		case R.id.ll_customerfeedback:
			customerService();
			break;
		case R.id.ll_question:
			sendEmail("support@fly-lines.example", "Question: Fly Line Selector");
			break;
		}

		hideMenu();
		mFooterViewHolder.neutralizeState();
	}

	/**
	 * Closes the menu overlay, resets the footer backgrounds and brings back the answer list,
	 * which progressButtonClicked may have hidden on phones.
	 */
	public void hideMenu() {
		mMenuItemsContent.setVisibility(View.GONE);
		mFooterViewHolder.resetFooterBgs();
		mAnswarsList.setVisibility(View.VISIBLE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briteto.lineselector.dao.INetworkListner#doInBackground()
	 */
	@Override
	public void doInBackground() {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briteto.lineselector.dao.INetworkListner#onPreExecute()
	 */
	@Override
	public void onPreExecute() {
		// Shows a modal progress dialog for the request and keeps the reference so onPostExecute
		// can dismiss it.
		dialog = ProgressDialog.show(mContext, mContext.getString(R.string.app_name), "Please wait...");
	}

	@Override
	public void onPostExecute(ServerResponse result) {
		// On a null response only a toast is shown; the cache, answers and visible containers stay
		// as they were.
		if (result == null) {

			Toast.makeText(mContext, "Some error occurred. Please try later.", Toast.LENGTH_LONG).show();
			if (dialog != null)
				dialog.dismiss();
			return;
		}
		// Every successful response closes the my rods list and hides its entry, which is shown
		// again only for the rod type question when saved entries exist.
		hideMyRodsContainer();
		mMyRods.setVisibility(View.GONE);

		controller.setServerResponseCache(result);

		// A response with no results carries another question; a response with results ends the
		// flow and goes to the recommendation branch.
		if (result.getResults() == null) {
			QuestionAnswar currQuestion = controller.getServerResponseCache().getCurrentQuestion()
					.getQuestion();
			final ArrayList<QuestionAnswar> answars = controller.getServerResponseCache()
					.getCurrentQuestion().getAnswer();

			getQuestionText().setText(currQuestion.getContent());

			if (currQuestion.getId() == Constants.QUESTION_ID.ROD_TYPE) {
				// Declared final so the listeners below can use it; the adapter and the star
				// callback share this one list instance, so a removal shows in the list, the saved
				// preferences and the count together.
				final ArrayList<ServerResponse> arrayListServerResponse = getSavePathRodMakeRodFamilyRodModel();
				if (arrayListServerResponse != null && !arrayListServerResponse.isEmpty()) {
					mMyRods.setVisibility(View.VISIBLE);
					TextView textViewMyRods = (TextView) mMyRods.findViewById(R.id.answerText);
					textViewMyRods.setTypeface(typeFaceArvoBold);
					textViewMyRods.setText(R.string.my_rods);

					mMyRods.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// Snapshots the current cache before an item tap can replace it, so
							// back can return to this rod type question.
							storeServerResponseTemp();

							// show my rods container containing list view
							// hide question answer container
							mQuestionAnswerContainer.setVisibility(View.GONE);
							mMyRodsContainer.setVisibility(View.VISIBLE);

							listViewMyRods.setAdapter(new MyRodsAdapter(mContext, new MyRodsAdapter.OnClickMyRods() {
								@Override
								public void onClickStar(ServerResponse serverResponse) {
									// The entry is removed from the shared list, the shortened
									// list is saved again, and the adapter and count are
									// refreshed.
									arrayListServerResponse.remove(serverResponse);
									addPathRodMakeRodFamilyRodModel(arrayListServerResponse);
									((MyRodsAdapter) listViewMyRods.getAdapter()).notifyDataSetChanged();

									mMyRodsCount.setText(Integer.toString(arrayListServerResponse.size()));

								}

								@Override
								public void onClickItem(ServerResponse serverResponse) {
									// The saved response becomes the cache, still holding the rod
									// model question and answer ids set when it was stored, and
									// the controller is asked for the next question from there.
									controller.setServerResponseCache(serverResponse);
									controller.getNextQuestion(QuestionViewHolder.this);
									
								}
							}, arrayListServerResponse));
							mMyRodsCount.setText(Integer.toString(arrayListServerResponse.size()));

						}
					});

				}
			}

			// Replaces the adapter's items with the new question's answers and redraws the list.
			mAnswersAdapter.setAnswars(answars);
			mAnswersAdapter.notifyDataSetChanged();
		} else {
			Log.d("answer","current question: "+controller.getServerResponseCache().getCurrentQuestion());
			// Each product's favorite flag is looked up in the local database before the list is
			// handed on. The cast to Activity means this holder must be created with an Activity
			// context, and request code 101 identifies the result.
			ArrayList<Product> products = controller.getServerResponseCache().getResults();
			DBAdaptor dbAdaptor = new DBAdaptor(mContext);
			for (Product product : products) {
				boolean isFavorite = dbAdaptor.isFavoriteProduct(product.getId());
				product.setFavorite(isFavorite);
			}
			Intent intent = new Intent(mContext, Recommendationview.class);
			intent.putExtra(Constants.KEY_RECOMMENDATIONS, products);
			((Activity) mContext).startActivityForResult(intent, 101);
		}
		// Runs on both branches, so the dialog closes whether answers were shown or the
		// recommendation screen was opened.
		if (dialog != null)
			dialog.dismiss();

	}

	private void storeServerResponseTemp() {
		serverResponseTemp = controller.getServerResponseCache();

	}

	/**
	 * Public so back handling can put back the response that was cached before the my rods list
	 * opened.
	 */
	public void restoreServerResponseTemp() {
		controller.setServerResponseCache(serverResponseTemp);
	}

	/**
	 * Overrides the footer button callbacks to switch the menu overlay sections before deferring
	 * to FooterViewHolder. A true pressed value closes the overlay, and false opens the button's
	 * section.
	 */
	private class QuestionFooterHolder extends FooterViewHolder {

		public QuestionFooterHolder(Context pContext, View pFooterView) {
			super(pContext, pFooterView);
		}

		/**
		 * Opening shows only the reset section of the menu overlay, hiding the progress list and
		 * menu entries.
		 */
		public void resetButtonClicked(View v, boolean pressed) {
			if (pressed) {
				hideMenu();
			} else {
				mMenuprogresList.setVisibility(View.GONE);
				mMenuItemsRoot.setVisibility(View.GONE);
				mMenuItemsContent.setVisibility(View.VISIBLE);
				mMenuResetRoot.setVisibility(View.VISIBLE);
			}
			super.resetButtonClicked(v, pressed);
		}

		/**
		 * With the my rods list open, back only restores the snapshot and returns to the
		 * questions, without asking for the previous question or calling super. Otherwise it steps
		 * back one question and defers to super.
		 */
		public void backButtonClicked(View v, boolean pressed) {
			hideMenu();
			if (isMyRodsContainerVisible()) {
				restoreServerResponseTemp();				
				hideMyRodsContainer();
			} else {
				if (controller != null)
					controller.getPrevQuestion(QuestionViewHolder.this);
				super.backButtonClicked(v, pressed);
			}

		}

		/**
		 * Rebuilds the progress adapter from the submitted answers on every tap. With more than
		 * three entries the list is fixed to three item heights, pinned to the bottom and stacked
		 * from the bottom, so the latest steps stay visible. For example, five entries with a
		 * measured item height of 60 pixels give a 180 pixel list showing the last three.
		 */
		public void progressButtonClicked(View v, boolean pressed) {

			final ArrayList<ResultQuestionsAnswars> qa = controller.getServerResponseCache()
					.getSubmittedData().getQuestionsAnswers();
			if (qa != null && qa.size() > 0) {
				mProgressAdapter = new ProgressMenuAdapter(mContext, qa);
				mMenuprogresList.setAdapter(mProgressAdapter);

				if (mProgressAdapter.getCount() > 3) {
					View item = mProgressAdapter.getView(0, null, mMenuprogresList);
					// A measure spec of 0 is UNSPECIFIED in both directions, giving the item's
					// natural height for sizing the list.
					item.measure(0, 0);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, 3 * item.getMeasuredHeight());
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					mMenuprogresList.setLayoutParams(params);
					mMenuprogresList.setStackFromBottom(true);
				}
				// When Utility reports a phone, the answer list is hidden so the progress list has
				// room; on tablets both stay visible.
				if (mAnswarsList != null && !Utility.getInstance().isTablet(mContext)) {
					mAnswarsList.setVisibility(View.GONE);
				}
				if (pressed) {
					hideMenu();
				} else {
					mMenuItemsRoot.setVisibility(View.GONE);
					mMenuItemsContent.setVisibility(View.VISIBLE);
					mMenuResetRoot.setVisibility(View.GONE);
					mMenuprogresList.setVisibility(View.VISIBLE);
				}
				super.progressButtonClicked(v, pressed);

			} else {
				// With no answers yet, only a toast is shown and super is not called. Nothing
				// opened, so the button must stay unpressed: onClick flips this tag back to false.
				Toast.makeText(mContext, "No records.", Toast.LENGTH_LONG).show();
				v.setTag(true);
			}

		}

		/**
		 * Opening shows the menu entries section and hides the progress list and reset section;
		 * super then updates the footer button state.
		 */
		public void menueButtonClicked(View v, boolean pressed) {
			if (pressed) {
				hideMenu();
			} else {
				mMenuprogresList.setVisibility(View.GONE);
				mMenuItemsContent.setVisibility(View.VISIBLE);
				mMenuItemsRoot.setVisibility(View.VISIBLE);
				mMenuResetRoot.setVisibility(View.GONE);
			}
			super.menueButtonClicked(v, pressed);
		}

	}

}
