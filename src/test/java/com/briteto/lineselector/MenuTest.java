/*
 * Robolectric tests of the footer and slide-out menu on each screen that has them: questions,
 * favourites, product detail, store locator and refine search. Each test reaches its screen
 * through the real flow and checks the footer's images and visibility. checkMenu then opens and
 * closes the menu and taps each item, asserting the started intent's action, data, mail extras or
 * target class. Buttons that belong to one screen, such as reset, start over and back, are checked
 * after the shared menu checks.
 */
package com.briteto.lineselector;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu of each screen that has one: the footer button opens and closes it, and each item. */
public class MenuTest extends AppTestSupport {

	private static Intent clickAndGetStarted(Activity screen, int id) {
		// Drains the started-activity record first, so the intent returned is the one this click
		// started and not one queued earlier; it is null if the click started nothing.
		while (shadowOf(screen).getNextStartedActivity() != null) {
			// started before this click
		}
		screen.findViewById(id).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Checks every item; the line selector item is checked by the caller where it is no intent. */
	private static void checkMenu(Activity screen, String site, String feedbackTo, String feedbackSubject, String questionTo) {
		// The menu button toggles: the first click shows the item panel and its root, the second
		// hides the panel again.
		View menu = screen.findViewById(R.id.menuItemsContent);
		screen.findViewById(R.id.menueButton).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.menuMenuRoot).getVisibility());
		screen.findViewById(R.id.menueButton).performClick();
		assertEquals(View.GONE, menu.getVisibility());

		// After the website tap the panel is GONE, yet later items are still tapped, since
		// performClick runs the listener whatever the visibility.
		screen.findViewById(R.id.menueButton).performClick();
		Intent website = clickAndGetStarted(screen, R.id.rioWebsite);
		assertEquals(Intent.ACTION_VIEW, website.getAction());
		assertEquals(site, website.getDataString());
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals(site + "fishing-tips/videos/", clickAndGetStarted(screen, R.id.ll_videolearning).getDataString());

		// Both mail items start chooser intents wrapping an ACTION_SEND; each screen has its own
		// recipient and feedback subject.
		Intent feedback = clickAndGetStarted(screen, R.id.ll_appfeedback);
		assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
		Intent send = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(feedbackTo, send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(feedbackSubject, send.getStringExtra(Intent.EXTRA_SUBJECT));
		Intent question = clickAndGetStarted(screen, R.id.ll_question).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(questionTo, question.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// The call item starts ACTION_CALL directly rather than a dial screen.
		Intent call = clickAndGetStarted(screen, R.id.ll_customerfeedback);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+800-555-0100", call.getDataString());

		// Favourites are the recommendations screen opened with the boolean extra favorite set to
		// true.
		Intent favourites = clickAndGetStarted(screen, R.id.favorit);
		assertEquals(Recommendationview.class.getName(), favourites.getComponent().getClassName());
		assertTrue(favourites.getBooleanExtra("favorite", false));
		assertEquals(StoreLocator.class.getName(), clickAndGetStarted(screen, R.id.storeLocator).getComponent().getClassName());
	}

	/** The footer as the screen first shows it: each button's image, or 0 where it is gone. */
	private static void checkFooter(Activity screen, int reset, int back, int progress) {
		// Index i of ids pairs with index i of images; the menu button is expected on every
		// screen, always with menu_btn.
		int[] ids = {R.id.resetButton, R.id.backButton, R.id.progressButtonn, R.id.menueButton};
		int[] images = {reset, back, progress, R.drawable.menu_btn};
		for (int i = 0; i < ids.length; i++) {
			View button = screen.findViewById(ids[i]);
			// An image of 0 means the button must be GONE, and its drawable is then left
			// unchecked.
			assertEquals(images[i] == 0 ? View.GONE : View.VISIBLE, button.getVisibility());
			if (images[i] != 0) {
				assertEquals(images[i], drawableId(button));
			}
		}
	}

	/**
	 * Kept out of checkMenu because on the question screen the line selector item starts no
	 * activity; there the test checks the question shown instead.
	 */
	private static void checkLineSelectorOpensQuestions(Activity screen) {
		assertEquals(Questionview.class.getName(), clickAndGetStarted(screen, R.id.lineSelector).getComponent().getClassName());
	}

	@Test
	public void questionScreenMenu() {
		Questionview questions = startQuestions();
		checkFooter(questions, R.drawable.refresh, R.drawable.back_btn, R.drawable.progress_btn);
		checkMenu(questions, "http://www.fly-lines.example/", "app_feedback@fly-lines.example",
				"Feedback: Fly Line Selector", "support@fly-lines.example");
		// After one answer, the line selector item brings the same screen back to the first
		// question.
		answer(questions, "Spey", QuestionFlowTest.ROD_MAKE);
		questions.findViewById(R.id.menueButton).performClick();
		questions.findViewById(R.id.lineSelector).performClick();
		waitForText(questions, R.id.totalRecomendatioText, QuestionFlowTest.ROD_TYPE);
	}

	@Test
	public void recommendationsMenuAndFooter() {
		Questionview questions = startQuestions();
		questions.findViewById(R.id.menueButton).performClick();
		questions.findViewById(R.id.favorit).performClick();
		// Favourites use try_again as the reset image and have no progress button.
		Recommendationview favourites = next(questions, Recommendationview.class);
		checkFooter(favourites, R.drawable.try_again, R.drawable.back_btn, 0);
		checkMenu(favourites, "http://www.flyline.example/", "app_feedback@flyline.example",
				"Feedback: Flyline Line Selector", "info@flyline.example");
		checkLineSelectorOpensQuestions(favourites);

		// Reset opens a confirmation panel; cancel closes the whole menu panel.
		favourites.findViewById(R.id.resetButton).performClick();
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.menuResetRoot).getVisibility());
		favourites.findViewById(R.id.cancelbutton).performClick();
		assertEquals(View.GONE, favourites.findViewById(R.id.menuItemsContent).getVisibility());
		favourites.findViewById(R.id.resetButton).performClick();
		Intent startOver = clickAndGetStarted(favourites, R.id.startOverButton);
		assertEquals(Questionview.class.getName(), startOver.getComponent().getClassName());
		// Start over opens the question screen with only FLAG_ACTIVITY_NO_HISTORY set, so that
		// screen is not kept in the back stack once left.
		assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, startOver.getFlags());

		// Favourites give no result to the question flow; they just close.
		favourites.findViewById(R.id.backButton).performClick();
		assertTrue(favourites.isFinishing());
		assertEquals(null, shadowOf(favourites).getResultIntent());
	}

	@Test
	public void detailMenu() {
		Questionview questions = startQuestions();
		// answerAll's intent is the one the question screen used, so this recommendations screen
		// gets the stub server's products.
		Recommendationview screen = open(Recommendationview.class,
				QuestionFlowTest.answerAll(questions, "Single Hand", "Freshwater", "Floating"));
		RecommendationviewDetail detail = RecommendationsTest.detailOf(screen, 0);
		// On detail the back image sits on the progress button and the back button is gone;
		// tapping it finishes the detail screen.
		checkFooter(detail, R.drawable.refresh, 0, R.drawable.back_btn);
		checkMenu(detail, "http://www.vendor.example/", "app_feedback@vendor.example",
				"Feedback: Line Selector", "questions@vendor.example");
		checkLineSelectorOpensQuestions(detail);
		detail.findViewById(R.id.progressButtonn).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void storeLocatorAndRefineSearchMenus() {
		Questionview questions = startQuestions();
		questions.findViewById(R.id.menueButton).performClick();
		questions.findViewById(R.id.storeLocator).performClick();
		StoreLocator stores = next(questions, StoreLocator.class);
		// Opening the store locator starts refine search for a result; that recorded intent opens
		// the refine screen here.
		RefineSearch search = open(RefineSearch.class, shadowOf(stores).getNextStartedActivityForResult().intent);
		checkFooter(stores, 0, R.drawable.back_btn, R.drawable.refine_search);

		checkMenu(stores, "http://www.company.example/", "app_feedback@company.example",
				"Feedback: Example Line Selector", "questions@company.example");
		checkLineSelectorOpensQuestions(stores);
		stores.findViewById(R.id.backButton).performClick();
		assertTrue(stores.isFinishing());

		checkMenu(search, "http://www.flyline.example/", "app_feedback@flyline.example",
				"Feedback: RIO Line Selector", "questions@flyline.example");
		checkLineSelectorOpensQuestions(search);
		// The refine search item, even inside refine search, starts another refine screen;
		// menuBack finishes the current one.
		assertEquals(RefineSearch.class.getName(), clickAndGetStarted(search, R.id.menuRefineSearch).getComponent().getClassName());
		search.findViewById(R.id.menuBack).performClick();
		assertTrue(search.isFinishing());
	}
}
