/*
 * Drives a footer with four image buttons whose icons act as toggles. initFooterView must be
 * called after the constructor. It finds the buttons, sets the fonts of the footer labels,
 * registers this holder as the click listener and gives each button a false tag. onClick reads the
 * tag as the button's current state, lets the matching handler choose icons from it, then flips
 * the tag. It also remembers the clicked button so the previously selected one can be reset. The
 * reset button's icon depends on whether the device is a tablet and which activity the context is.
 */
package com.briteto.lineselector.holders;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteto.lineselector.Questionview;
import com.briteto.lineselector.R;
import com.briteto.lineselector.Recommendationview;
import com.briteto.lineselector.utils.Utility;

public class FooterViewHolder implements View.OnClickListener {
	/**
	 * selectedButton is the last button clicked, or null after resetFooterBgs. onClick uses it to
	 * clear the previous button's tag.
	 */
	private View mFooterView, selectedButton;
	private ImageView mResetButton, mBackButton, mProgressButton, mMenueButton;
	private Context mContext;
	private Typeface typeFace, typeFaceArvoBold;

	/**
	 * Only loads the two fonts. The button fields stay null until initFooterView runs, so calling
	 * the getters or handlers earlier gives null or throws.
	 */
	public FooterViewHolder(Context pContext, View pFooterView) {
		mFooterView = pFooterView;
		mContext = pContext;
		typeFaceArvoBold = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/ArvoBold.ttf");
		typeFace = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/ArvoRegular.ttf");
	}

	/**
	 * Tablets get the bold font and other devices the regular one, applied to the same eight
	 * labels.
	 */
	public void initFooterView() {

		mResetButton = (ImageView) mFooterView.findViewById(R.id.resetButton);
		mBackButton = (ImageView) mFooterView.findViewById(R.id.backButton);
		mProgressButton = (ImageView) mFooterView
				.findViewById(R.id.progressButtonn);
		mMenueButton = (ImageView) mFooterView.findViewById(R.id.menueButton);
		// footer menue text typeface
		if (Utility.getInstance().isTablet(mContext)) {
			((TextView) mFooterView.findViewById(R.id.tv_lineSelector))
					.setTypeface(typeFaceArvoBold);
			((TextView) mFooterView.findViewById(R.id.tv_favorit))
					.setTypeface(typeFaceArvoBold);
			((TextView) mFooterView.findViewById(R.id.tv_storeLocator))
					.setTypeface(typeFaceArvoBold);
			((TextView) mFooterView.findViewById(R.id.tv_rioWebsite))
					.setTypeface(typeFaceArvoBold);
			((TextView) mFooterView.findViewById(R.id.tv_videolearning))
					.setTypeface(typeFaceArvoBold);
			((TextView) mFooterView.findViewById(R.id.tv_appfeedback))
					.setTypeface(typeFaceArvoBold);
			((TextView) mFooterView.findViewById(R.id.tv_customerfeedback))
					.setTypeface(typeFaceArvoBold);
			((TextView) mFooterView.findViewById(R.id.tv_question))
					.setTypeface(typeFaceArvoBold);
		} else {
			((TextView) mFooterView.findViewById(R.id.tv_lineSelector))
					.setTypeface(typeFace);
			((TextView) mFooterView.findViewById(R.id.tv_favorit))
					.setTypeface(typeFace);
			((TextView) mFooterView.findViewById(R.id.tv_storeLocator))
					.setTypeface(typeFace);
			((TextView) mFooterView.findViewById(R.id.tv_rioWebsite))
					.setTypeface(typeFace);
			((TextView) mFooterView.findViewById(R.id.tv_videolearning))
					.setTypeface(typeFace);
			((TextView) mFooterView.findViewById(R.id.tv_appfeedback))
					.setTypeface(typeFace);
			((TextView) mFooterView.findViewById(R.id.tv_customerfeedback))
					.setTypeface(typeFace);
			((TextView) mFooterView.findViewById(R.id.tv_question))
					.setTypeface(typeFace);
		}

		mResetButton.setOnClickListener(this);
		mBackButton.setOnClickListener(this);
		mProgressButton.setOnClickListener(this);
		mMenueButton.setOnClickListener(this);

		// Each tag must hold a Boolean before the first click. onClick casts getTag() to boolean,
		// and a null tag would throw NullPointerException on unboxing.
		mResetButton.setTag(false);
		mBackButton.setTag(false);
		mProgressButton.setTag(false);
		mMenueButton.setTag(false);
	}

	public View getFooterView() {
		return mFooterView;
	}

	public ImageView getResetButton() {
		return mResetButton;
	}

	public ImageView getProgressButton() {
		return mProgressButton;
	}

	public ImageView getMenueButton() {
		return mMenueButton;
	}

	public ImageView getmBackButton() {
		return mBackButton;
	}

	/**
	 * Ignores both parameters and leaves the back button's own image unchanged. It only restores
	 * the normal icons of the other three buttons. Reset gets try_again on a tablet outside
	 * Questionview or anywhere in Recommendationview, and refresh otherwise. The progress icon is
	 * touched only inside Questionview.
	 */
	public void backButtonClicked(View v, boolean state) {

		if ((Utility.getInstance().isTablet(mContext) && !(mContext instanceof Questionview))
				|| mContext instanceof Recommendationview) {
			mResetButton.setImageResource(R.drawable.try_again);
		} else {
			mResetButton.setImageResource(R.drawable.refresh);
		}
		if (mContext instanceof Questionview) {
			mProgressButton.setImageResource(R.drawable.progress_btn);
		}
		mMenueButton.setImageResource(R.drawable.menu_btn);
	}

	/**
	 * A false state shows the selected icon and true restores the normal one. On the first click
	 * the tag is false, so refresh_1 or try_again_selected appears; the next click brings back the
	 * default.
	 */
	public void resetButtonClicked(View v, boolean state) {
		if (mContext instanceof Questionview) {
			mProgressButton.setImageResource(R.drawable.progress_btn);
		}
		mMenueButton.setImageResource(R.drawable.menu_btn);

		if ((Utility.getInstance().isTablet(mContext) && !(mContext instanceof Questionview))
				|| mContext instanceof Recommendationview) {
			if (state) {
				mResetButton.setImageResource(R.drawable.try_again);
			} else {
				mResetButton.setImageResource(R.drawable.try_again_selected);
			}
		} else {
			if (state) {
				mResetButton.setImageResource(R.drawable.refresh);
			} else {
				mResetButton.setImageResource(R.drawable.refresh_1);
			}
		}
	}

	/**
	 * The progress icon changes here in every context, while the other handlers reset it only
	 * inside Questionview.
	 */
	public void progressButtonClicked(View v, boolean state) {
		if ((Utility.getInstance().isTablet(mContext) && !(mContext instanceof Questionview))
				|| mContext instanceof Recommendationview) {
			mResetButton.setImageResource(R.drawable.try_again);
		} else {
			mResetButton.setImageResource(R.drawable.refresh);
		}
		mMenueButton.setImageResource(R.drawable.menu_btn);

		if (state) {
			mProgressButton.setImageResource(R.drawable.progress_btn);
		} else {
			mProgressButton.setImageResource(R.drawable.progress_1);

		}
	}

	/**
	 * Same pattern for the menu button: false shows menu_2, and true restores menu_btn.
	 */
	public void menueButtonClicked(View v, boolean state) {
		if ((Utility.getInstance().isTablet(mContext) && !(mContext instanceof Questionview))
				|| mContext instanceof Recommendationview) {
			mResetButton.setImageResource(R.drawable.try_again);
		} else {
			mResetButton.setImageResource(R.drawable.refresh);
		}
		if (mContext instanceof Questionview) {
			mProgressButton.setImageResource(R.drawable.progress_btn);
		}
		if (state) {
			mMenueButton.setImageResource(R.drawable.menu_btn);
		} else {
			mMenueButton.setImageResource(R.drawable.menu_2);
		}
	}

	/**
	 * Restores every default icon and forgets selectedButton, but leaves the tags unchanged.
	 * neutralizeState does the opposite: it clears the tags without touching the icons.
	 */
	public void resetFooterBgs() {

		if ((Utility.getInstance().isTablet(mContext) && !(mContext instanceof Questionview))
				|| mContext instanceof Recommendationview) {
			mResetButton.setImageResource(R.drawable.try_again);
		} else {
			mResetButton.setImageResource(R.drawable.refresh);
		}
		if (mContext instanceof Questionview) {
			mProgressButton.setImageResource(R.drawable.progress_btn);
		}
		mMenueButton.setImageResource(R.drawable.menu_btn);
		selectedButton = null;
	}

	public void neutralizeState() {
		mResetButton.setTag(false);
		mBackButton.setTag(false);
		mProgressButton.setTag(false);
		mMenueButton.setTag(false);
	}

	@Override
	public void onClick(View v) {
		// Clearing the previous button's tag makes a return to it start from false again. Tap menu
		// and its tag becomes true. Tap reset and the menu tag goes back to false. Tap menu again
		// and menu_2 shows once more.
		if (selectedButton != null && selectedButton != v) {
			selectedButton.setTag(false);
		}
		switch (v.getId()) {
		case R.id.menueButton:
			menueButtonClicked(v, (boolean) v.getTag());
			// The tag is flipped only after the handler has read it, so the handler sees the state
			// from before this click.
			v.setTag((boolean) v.getTag() ? false : true);
			break;
		case R.id.resetButton:
			resetButtonClicked(v, (boolean) v.getTag());
			v.setTag(!(boolean) v.getTag());
			break;
		case R.id.backButton:
			backButtonClicked(v, (boolean) v.getTag());
			v.setTag((boolean) v.getTag() ? false : true);
			break;
		case R.id.progressButtonn:
			progressButtonClicked(v, (boolean) v.getTag());
			v.setTag((boolean) v.getTag() ? false : true);
			break;
		default:
			break;
		}
		// Recorded for every click, including ids that the switch does not handle.
		selectedButton = v;
	}
}
