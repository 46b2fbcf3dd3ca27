/*
 * Row holder that loads a bold font, finds a star image and an answer text view, and applies the
 * font to the text. It exposes the star image and a setter for the text.
 */
package com.briteto.lineselector.holders;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteto.lineselector.R;

public class MyRodsViewHolder {
	private ImageView imageViewStar;
	private TextView textView;
	private View view;
	private Typeface typeFace;

	/**
	 * The view must contain both ids. initView runs from the constructor after typeFace is
	 * assigned, so the font is ready when it is applied.
	 */
	public MyRodsViewHolder(Context pContext, View view) {
		this.view = view;
		typeFace = Typeface.createFromAsset(pContext.getAssets(),
				"fonts/ArvoBold.ttf");
		// init view
		initView();
	}

	public void initView() {
		imageViewStar = (ImageView) view
				.findViewById(R.id.row_item_my_rod_image_view_star);
		textView = (TextView) view
				.findViewById(R.id.row_item_my_rod_text_view_answer);
		textView.setTypeface(typeFace);
	}

	public ImageView getImageViewStar() {
		return imageViewStar;
	}

	public void setTextView(String text) {
		textView.setText(text);
	}
}
