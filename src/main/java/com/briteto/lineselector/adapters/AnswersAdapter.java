/*
 * Supplies the list rows for the current question's answers. Each row inflates answer_element once
 * and keeps an AnswersViewHolder in the view's tag. On every call only the answer text is reset,
 * from the entry at that position. setAnswars only swaps the backing list, so the list redraws
 * only after BaseAdapter's notifyDataSetChanged is called.
 */
package com.briteto.lineselector.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briteto.lineselector.R;
import com.briteto.lineselector.dao.QuestionAnswar;
import com.briteto.lineselector.holders.AnswersViewHolder;

import java.util.ArrayList;

/**
 * Adapter over the answers of the current question, one row an answer.
 */
public class AnswersAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<QuestionAnswar> mAnswars;
	private LayoutInflater mLayoutInflater;

	public AnswersAdapter(Context pContext, ArrayList<QuestionAnswar> pAnswars) {
		mContext = pContext;
		mAnswars = pAnswars;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setAnswars(ArrayList<QuestionAnswar> pAnswars) {
		mAnswars = pAnswars;
	}

	public int getCount() {
		return mAnswars.size();
	}

	public Object getItem(int position) {
		return mAnswars.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell answers apart; go by position or getItem.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.answer_element, null);
		}
		// A recycled row already carries its holder in the tag; a newly inflated one has none, so
		// one is made and stored.
		AnswersViewHolder holder = (AnswersViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new AnswersViewHolder(mContext, convertView);
			convertView.setTag(holder);
		}
		holder.setAnswerText(mAnswars.get(position).getContent());
		return convertView;
	}
}
