/*
 * Tests the recommendation list and its detail screen through the real question flow. Each test
 * answers the questions with QuestionFlowTest.answerAll, opens Recommendationview with the intent
 * that comes back, and then taps rows, stars, related products and the favourites menu. It checks
 * the text shown, the intents started and what DBAdaptor has stored as favourites. The private
 * recommendations helper and detailOf are the two ways in that the tests share, and the favourites
 * test reads what it stored back through a second Recommendationview built from the intent the
 * menu starts.
 */
package com.briteto.lineselector;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briteto.lineselector.utils.DBAdaptor;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecommendationsTest extends AppTestSupport {

	/**
	 * The three answers decide which products are listed: "Single Hand", "Freshwater", "Floating"
	 * give three products here, and "Spey", "Saltwater", "Floating" give none.
	 */
	private Recommendationview recommendations(String rodType, String water, String line) {
		Questionview questions = startQuestions();
		return open(Recommendationview.class, QuestionFlowTest.answerAll(questions, rodType, water, line));
	}

	/** Taps the row at position and opens the detail it starts. */
	static RecommendationviewDetail detailOf(Recommendationview screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.recommendationsList);
		// The row view is built fresh with no recycled view, and the click goes to the list's item
		// listener, which starts the detail activity that next then returns.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return next(screen, RecommendationviewDetail.class);
	}

	@Test
	public void rowsShowProductsAndTheStarTogglesTheFavourite() {
		Recommendationview screen = recommendations("Single Hand", "Freshwater", "Floating");
		TextView total = (TextView) screen.findViewById(R.id.totalRecomendatioText);
		// The two spaces before the count are part of the text, so with three products the digit
		// sits at index 18 ("RECOMMENDATIONS:" is 16 characters, then two spaces).
		assertEquals("RECOMMENDATIONS:  3", total.getText().toString());
		// Exactly one foreground colour span must cover the count digit at index 18.
		ForegroundColorSpan[] white = ((Spanned) total.getText()).getSpans(18, 19, ForegroundColorSpan.class);
		assertEquals(1, white.length);

		ListView list = (ListView) screen.findViewById(R.id.recommendationsList);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Trout Float", ((TextView) row.findViewById(R.id.recommendationTitle)).getText().toString());
		assertEquals("A floating line for trout.", ((TextView) row.findViewById(R.id.descriptionText)).getText().toString());
		View progress = row.findViewById(R.id.progress);
		// The row image loads asynchronously, so the test polls until the progress view is gone
		// and the icon has a drawable.
		waitUntil(() -> progress.getVisibility() == View.GONE && ((ImageView) row.findViewById(R.id.recommendationIcon)).getDrawable() != null);

		View star = row.findViewById(R.id.favoriteIcon);
		// Each click flips both the star drawable and the stored favourite for "P1", the first
		// row's product.
		assertEquals(R.drawable.favorite_unselected, drawableId(star));
		star.performClick();
		assertEquals(R.drawable.favorite_selected, drawableId(star));
		// A new DBAdaptor reads the stored state, so the check does not depend on anything the
		// screen holds in memory.
		assertTrue(new DBAdaptor(screen).isFavoriteProduct("P1"));
		star.performClick();
		assertFalse(new DBAdaptor(screen).isFavoriteProduct("P1"));

		// The row 0 view is passed with position 1 and the detail shows the second product, so the
		// listener picks the product by position and not by the view.
		list.performItemClick(row, 1, 0);
		RecommendationviewDetail detail = next(screen, RecommendationviewDetail.class);
		assertEquals("Bass Float", text(detail, R.id.txt_product_name));
	}

	@Test
	public void noMatchingLinesSaysSo() {
		Recommendationview screen = recommendations("Spey", "Saltwater", "Floating");
		assertEquals("RECOMMENDATIONS:  0", text(screen, R.id.totalRecomendatioText));
		// With no matching products the count reads 0 and the list area shows this explanatory
		// message.
		assertEquals("THERE ARE NO LINES LISTED THE MATCH YOUR SELECTIONS. PLEASE REFINE YOUR SEARCH.",
				text(screen, R.id.tv_recomendation_detail));
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenShowsTwoProductsARow() {
		// On a large screen each row holds two products, so the three products make two rows and
		// the second row hides its right half.
		Recommendationview screen = recommendations("Single Hand", "Freshwater", "Floating");
		ListView list = (ListView) screen.findViewById(R.id.recommendationsList);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Trout Float", ((TextView) first.findViewById(R.id.recommendationTitle)).getText().toString());
		assertEquals("Bass Float", ((TextView) first.findViewById(R.id.recommendationTitle_right)).getText().toString());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("Trout Taper", ((TextView) second.findViewById(R.id.recommendationTitle)).getText().toString());
		assertEquals(View.GONE, second.findViewById(R.id.right).getVisibility());

		// The right-hand star toggles only the right product, "P2", and leaves "P1" unfavourited.
		first.findViewById(R.id.favoriteIcon_right).performClick();
		assertTrue(new DBAdaptor(screen).isFavoriteProduct("P2"));
		assertFalse(new DBAdaptor(screen).isFavoriteProduct("P1"));
		// A tap on the right half opens the right product's detail, here the second product.
		first.findViewById(R.id.right).performClick();
		RecommendationviewDetail detail = next(screen, RecommendationviewDetail.class);
		assertEquals("Bass Float", text(detail, R.id.txt_product_name));
	}

	@Test
	public void detailShowsTheProductAndTogglesTheFavourite() {
		RecommendationviewDetail detail = detailOf(recommendations("Single Hand", "Freshwater", "Floating"), 0);

		assertEquals("Trout Float", text(detail, R.id.txt_product_name));
		assertEquals("A floating line for trout. Built for a smooth cast and a long life on the water.",
				text(detail, R.id.txt_product_detail));
		// Each feature line is prefixed with "* " and ends with a newline, including the last one.
		assertEquals("* Low stretch core\n* Welded loop\n", text(detail, R.id.txt_product_features));
		assertEquals("TF-5 WF5F Sage Head Length:38ft Sink Rate:Floating",
				text(detail, R.id.tv_recommendation_roadmake_detail));
		View progress = detail.findViewById(R.id.progress);
		// The product image loads asynchronously, so the test waits until the progress view is
		// gone and the image is set.
		waitUntil(() -> progress.getVisibility() == View.GONE && ((ImageView) detail.findViewById(R.id.productImage)).getDrawable() != null);

		ViewGroup related = (ViewGroup) detail.findViewById(R.id.tab_relatedProductContainer);
		assertEquals(2, related.getChildCount());
		assertEquals("Line Dressing", ((TextView) related.getChildAt(1).findViewById(R.id.txt_product_name)).getText().toString());
		// A tapped related product starts ACTION_VIEW on a URL ending in its own id, "R2", while
		// the website button uses the shown product's id, "P1".
		related.getChildAt(1).performClick();
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.flyline.example/lines/R2", open.getDataString());
		detail.findViewById(R.id.websiteButton).performClick();
		assertEquals("http://www.flyline.example/lines/P1", shadowOf(detail).getNextStartedActivity().getDataString());

		View favourite = detail.findViewById(R.id.favoritButton);
		favourite.performClick();
		assertEquals(R.drawable.favorite_selected, drawableId(favourite));
		// Favouriting from the detail screen stores the product together with its two feature
		// entries, the same two shown in the features text.
		assertEquals(2, new DBAdaptor(detail).getFavoriteProduct("P1").getFeatures().size());
		favourite.performClick();
		assertFalse(new DBAdaptor(detail).isFavoriteProduct("P1"));
	}

	@Test
	public void productWithoutCodeOrRelatedProductsHidesThoseParts() {
		// The second product has no code and no related products, so its detail screen hides both
		// sections.
		RecommendationviewDetail detail = detailOf(recommendations("Single Hand", "Freshwater", "Floating"), 1);
		assertEquals(View.GONE, detail.findViewById(R.id.ll_recommendation_rodmake).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.txt_related_product).getVisibility());
	}

	@Test
	public void favouritesFromTheMenuListWhatIsStored() {
		Recommendationview screen = recommendations("Single Hand", "Freshwater", "Floating");
		// With nothing stored, the favourites menu opens a list whose count is 0 and whose message
		// says there are no favourites.
		screen.findViewById(R.id.favorit).performClick();
		Recommendationview empty = next(screen, Recommendationview.class);
		assertEquals("FAVORITES:  0", text(empty, R.id.totalRecomendatioText));
		assertEquals("YOU HAVE NOT ADDED ANY FAVORITES.", text(empty, R.id.tv_recomendation_detail));

		ListView list = (ListView) screen.findViewById(R.id.recommendationsList);
		// Row 2 of the original list is the third product, the only one favourited before the menu
		// opens again.
		list.getAdapter().getView(2, null, list).findViewById(R.id.favoriteIcon).performClick();
		screen.findViewById(R.id.favorit).performClick();
		Intent favouritesIntent = shadowOf(screen).getNextStartedActivity();
		// The favourites screen is built from the exact intent the menu started, so it lists the
		// one stored product.
		org.robolectric.android.controller.ActivityController<Recommendationview> favourites =
				org.robolectric.Robolectric.buildActivity(Recommendationview.class, favouritesIntent).setup();
		assertEquals("FAVORITES:  1", text(favourites.get(), R.id.totalRecomendatioText));
		ListView favouriteList = (ListView) favourites.get().findViewById(R.id.recommendationsList);
		View row = favouriteList.getAdapter().getView(0, null, favouriteList);
		assertEquals("Trout Taper", ((TextView) row.findViewById(R.id.recommendationTitle)).getText().toString());

		favouriteList.performItemClick(row, 0, 0);
		RecommendationviewDetail detail = next(favourites.get(), RecommendationviewDetail.class);
		assertNotNull(detail);
		// A detail opened from the favourites list starts with its star already selected.
		assertEquals(R.drawable.favorite_selected, drawableId(detail.findViewById(R.id.favoritButton)));
		detail.findViewById(R.id.favoritButton).performClick();
		// Unfavouriting in the detail screen followed by a pause and resume of the list shows that
		// the list re-reads stored favourites on resume, and the count drops to 0.
		favourites.pause().resume();
		assertEquals("FAVORITES:  0", text(favourites.get(), R.id.totalRecomendatioText));
	}
}
