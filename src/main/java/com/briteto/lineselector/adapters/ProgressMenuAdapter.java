/*
 * Supplies one list row per answered question, pairing the question's text with the answer given.
 * Rows inflate progress_menu_item once and keep a ProgressMenuItemViewHolder in the view's tag. A
 * recycled row reuses its holder, and only its two texts are reset from the entry at that
 * position. The list is fixed at construction, since this class has no setter to replace it.
 */
package com.briteto.lineselector.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briteto.lineselector.R;
import com.briteto.lineselector.dao.ResultQuestionsAnswars;
import com.briteto.lineselector.holders.ProgressMenuItemViewHolder;

import java.util.ArrayList;

/**
 * Adapter over the answered questions, one row a question with the answer given.
 */
public class ProgressMenuAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ResultQuestionsAnswars> mQuestionsAnswars;
	private LayoutInflater mLayoutInflater;

	public ProgressMenuAdapter(Context pContext, ArrayList<ResultQuestionsAnswars> pQuestionsAnswars) {
		mContext = pContext;
		mQuestionsAnswars = pQuestionsAnswars;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mQuestionsAnswars.size();
	}

	public Object getItem(int position) {
		return mQuestionsAnswars.get(position);
	}

	public long getItemId(int position) {
		// Ids are always 0; callers must go by position.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.progress_menu_item, null);
		}
		// A null tag means a newly inflated row; recycled rows reuse the holder made for them.
		ProgressMenuItemViewHolder holder = (ProgressMenuItemViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ProgressMenuItemViewHolder(mContext, convertView);
			convertView.setTag(holder);
		}
		ResultQuestionsAnswars questionAnswar = mQuestionsAnswars.get(position);
		holder.setQuestionText(questionAnswar.getQuestionContent());
		holder.setAnswerText(questionAnswar.getAnswerContent());
		return convertView;
	}
}
