/*
 * Robolectric tests of the question screen against the stub server. They cover answering in order,
 * the padding row that is no answer, the footer back, progress and reset buttons, and the saved
 * rods list. They also cover the return from recommendations and a failed request. answerAll walks
 * all six questions and returns the intent that opens recommendations, which MenuTest reuses.
 * Answers arrive asynchronously, so each step waits for the next question's text before going on.
 */
package com.briteto.lineselector;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.briteto.lineselector.dao.Product;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuestionFlowTest extends AppTestSupport {

	/**
	 * Question texts in the order asked; answer waits on them to know the next question has
	 * arrived.
	 */
	static final String ROD_TYPE = "What type of rod do you fish?";
	static final String ROD_MAKE = "Who made your rod?";
	static final String ROD_FAMILY = "Which rod family?";
	static final String ROD_MODEL = "Which rod model?";
	static final String WATER = "Where do you fish?";
	static final String LINE = "Which line do you need?";

	/** Answers every question; the last answer opens the recommendations for a result. */
	static Intent answerAll(Questionview questions, String rodType, String water, String line) {
		// Only rod type, water and line vary; the rod make, family and model answers are fixed,
		// and each call waits for the following question before the next tap.
		answer(questions, rodType, ROD_MAKE);
		answer(questions, "Alder Rods", ROD_FAMILY);
		answer(questions, "Classic", ROD_MODEL);
		answer(questions, "9' 5wt", WATER);
		answer(questions, water, LINE);
		// The last answer has no next question; it leads to recommendations instead.
		answer(questions, line, null);
		// Started activities are recorded for the whole app: skip those started before.
		Intent[] found = new Intent[1];
		// Polls until the recommendations intent shows up, skipping other started activities, and
		// requires request code 101 for it.
		waitUntil(() -> {
			ShadowActivity.IntentForResult started = shadowOf(questions).getNextStartedActivityForResult();
			if (started != null && started.intent.getComponent().getClassName().equals(Recommendationview.class.getName())) {
				assertEquals(101, started.requestCode);
				found[0] = started.intent;
			}
			return found[0] != null;
		});
		Intent intent = found[0];
		return intent;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void lastAnswerOpensTheServersRecommendations() {
		Questionview questions = startQuestions();
		// A real touch on the padding row under the last answer is no answer: nothing is sent.
		ListView answers = (ListView) questions.findViewById(R.id.answarsList);
		// The last visible child sits at the adapter's last position, one past the answer rows.
		View padding = answers.getChildAt(answers.getLastVisiblePosition() - answers.getFirstVisiblePosition());
		assertEquals(answers.getCount() - 1, answers.getPositionForView(padding));
		// A request would show a new wait dialog, so an unchanged latest dialog afterwards shows
		// nothing was sent.
		Dialog lastWait = ShadowDialog.getLatestDialog();
		float x = padding.getLeft() + padding.getWidth() / 2f;
		float y = padding.getTop() + padding.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// A down and then an up 50 ms later at the row's centre makes a tap that the list handles
		// itself, instead of performItemClick.
		answers.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		answers.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// One second of looper time lets any click handling or request start before the checks.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(lastWait, ShadowDialog.getLatestDialog());
		assertEquals(ROD_TYPE, text(questions, R.id.totalRecomendatioText));

		Intent intent = answerAll(questions, "Single Hand", "Freshwater", "Floating");
		// The products come as a serializable ArrayList under the key reommendations; three are
		// expected, in this order.
		ArrayList<Product> products = (ArrayList<Product>) intent.getSerializableExtra("reommendations");
		assertEquals(3, products.size());
		assertEquals("Trout Float", products.get(0).getName());
		assertEquals("Bass Float", products.get(1).getName());
		assertEquals("Trout Taper", products.get(2).getName());
	}

	@Test
	public void footerBackShowsThePreviousQuestion() {
		Questionview questions = startQuestions();
		answer(questions, "Spey", ROD_MAKE);
		answer(questions, "Birch Rods", ROD_FAMILY);
		// Back from ROD_FAMILY must show ROD_MAKE again.
		questions.findViewById(R.id.backButton).performClick();
		waitForText(questions, R.id.totalRecomendatioText, ROD_MAKE);
		// The question answered again replaces its earlier answer in the history.
		answer(questions, "Alder Rods", ROD_FAMILY);
		questions.findViewById(R.id.progressButtonn).performClick();
		ListView progress = (ListView) questions.findViewById(R.id.menuProgressList);
		// Two rows: rod type and rod make.
		assertEquals(2, progress.getAdapter().getCount());
	}

	@Test
	public void backFromRecommendationsStepsBackOneQuestion() {
		Questionview questions = startQuestions();
		Intent intent = answerAll(questions, "Single Hand", "Saltwater", "Floating");
		Recommendationview recommendations = open(Recommendationview.class, intent);
		// The test opened recommendations outside the app's stack, so its result is handed to the
		// question screen by hand.
		recommendations.onBackPressed();
		assertTrue(recommendations.isFinishing());
		shadowOf(questions).receiveResult(intent, shadowOf(recommendations).getResultCode(),
				shadowOf(recommendations).getResultIntent());
		// The last question stays on screen meanwhile: wait for the request to end.
		Dialog wait = ShadowDialog.getLatestDialog();
		// Returning makes a request, so a wait dialog is already showing.
		assertTrue(wait.isShowing());
		waitUntil(() -> !wait.isShowing());
		assertEquals(LINE, text(questions, R.id.totalRecomendatioText));
		questions.findViewById(R.id.progressButtonn).performClick();
		// Five rows remain (rod type, make, family, model and water); the line answer is dropped
		// and LINE is asked again.
		assertEquals(5, ((ListView) questions.findViewById(R.id.menuProgressList)).getAdapter().getCount());
	}

	@Test
	public void progressMenuListsAnswersAndReopensAQuestion() {
		Questionview questions = startQuestions();
		View progressButton = questions.findViewById(R.id.progressButtonn);
		progressButton.performClick();
		// With nothing answered, the progress button only shows a toast.
		assertEquals("No records.", ShadowToast.getTextOfLatestToast());

		answer(questions, "Spey", ROD_MAKE);
		answer(questions, "Birch Rods", ROD_FAMILY);
		progressButton.performClick();
		ListView progress = (ListView) questions.findViewById(R.id.menuProgressList);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// Rows are built with getView directly; each shows the question and the answer given.
		View first = progress.getAdapter().getView(0, null, progress);
		assertEquals(ROD_TYPE, ((android.widget.TextView) first.findViewById(R.id.totalRecomendatioText)).getText().toString());
		assertEquals("Spey", ((android.widget.TextView) first.findViewById(R.id.answerText)).getText().toString());

		// Tapping an answered row reopens the question it answered: Birch Rods answered ROD_MAKE.
		clickRow(progress, R.id.answerText, "Birch Rods");
		waitForText(questions, R.id.totalRecomendatioText, ROD_MAKE);
		// Choosing a row closes the menu panel; the progress button opens it again.
		assertEquals(View.GONE, questions.findViewById(R.id.menuItemsContent).getVisibility());
		progressButton.performClick();
		assertEquals(View.VISIBLE, questions.findViewById(R.id.menuItemsContent).getVisibility());
	}

	@Test
	public void resetPanelStartsOverOrCancels() {
		Questionview questions = startQuestions();
		answer(questions, "Spey", ROD_MAKE);
		View resetPanel = questions.findViewById(R.id.menuResetRoot);

		questions.findViewById(R.id.resetButton).performClick();
		assertEquals(View.VISIBLE, resetPanel.getVisibility());
		questions.findViewById(R.id.cancelbutton).performClick();
		assertEquals(View.GONE, questions.findViewById(R.id.menuItemsContent).getVisibility());

		// Start over returns to the first question and clears the answers, so progress shows the
		// empty toast again.
		questions.findViewById(R.id.resetButton).performClick();
		questions.findViewById(R.id.startOverButton).performClick();
		waitForText(questions, R.id.totalRecomendatioText, ROD_TYPE);
		assertEquals(View.GONE, questions.findViewById(R.id.menuItemsContent).getVisibility());
		questions.findViewById(R.id.progressButtonn).performClick();
		assertEquals("No records.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myRodsKeepsTheChosenRodPath() {
		Questionview questions = startQuestions();
		View myRods = questions.findViewById(R.id.my_rods);
		// The saved rods button stays hidden until a rod path has been answered.
		assertEquals(View.GONE, myRods.getVisibility());
		answer(questions, "Single Hand", ROD_MAKE);
		answer(questions, "Alder Rods", ROD_FAMILY);
		answer(questions, "Classic", ROD_MODEL);
		answer(questions, "9' 5wt", WATER);
		// Rod type through model were answered; after start over, the saved rods button appears.
		startOver(questions);
		assertEquals(View.VISIBLE, myRods.getVisibility());

		myRods.performClick();
		assertEquals(View.VISIBLE, questions.findViewById(R.id.my_rods_container).getVisibility());
		assertEquals("1", text(questions, R.id.text_view_my_rods_count));
		ListView rods = (ListView) questions.findViewById(R.id.list_view_my_rods);
		View row = rods.getAdapter().getView(0, null, rods);
		// Choosing the saved rod closes the list and jumps to WATER, the first question after the
		// rod answers.
		row.performClick();
		waitForText(questions, R.id.totalRecomendatioText, WATER);
		assertEquals(View.GONE, questions.findViewById(R.id.my_rods_container).getVisibility());

		// Back out of the list keeps the question shown before it.
		startOver(questions);
		myRods.performClick();
		// Back while the list is open shows the question and answers container again.
		questions.onBackPressed();
		assertEquals(View.VISIBLE, questions.findViewById(R.id.question_answer_container).getVisibility());
		answer(questions, "Spey", ROD_MAKE);

		startOver(questions);
		myRods.performClick();
		// The star on a row asks for delete confirmation; confirming empties the list and the
		// count reads 0.
		rods.getAdapter().getView(0, null, rods).findViewById(R.id.row_item_my_rod_image_view_star).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Delete Confirmation", shadowOf(confirm).getTitle().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("0", text(questions, R.id.text_view_my_rods_count));
		questions.findViewById(R.id.resetButton).performClick();
		questions.findViewById(R.id.startOverButton).performClick();
		// Already at the first question: the row goes once the answer comes.
		waitUntil(() -> myRods.getVisibility() == View.GONE);
	}

	/**
	 * Reset then start over, waiting until the first question is shown.
	 */
	private static void startOver(Questionview questions) {
		questions.findViewById(R.id.resetButton).performClick();
		questions.findViewById(R.id.startOverButton).performClick();
		waitForText(questions, R.id.totalRecomendatioText, ROD_TYPE);
	}

	@Test
	public void failedRequestKeepsTheScreen() {
		Questionview questions = startQuestions();
		ConnectivityManager connectivity = (ConnectivityManager) questions.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, tapping an answer ends in the error toast; the question stays
		// and no activity is started.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		clickRow((ListView) questions.findViewById(R.id.answarsList), R.id.answerText, "Spey");
		waitUntil(() -> "Some error occurred. Please try later.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(ROD_TYPE, text(questions, R.id.totalRecomendatioText));
		assertNull(shadowOf(questions).getNextStartedActivity());
	}
}
