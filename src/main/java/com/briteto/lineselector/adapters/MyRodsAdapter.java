/*
 * Adapts a list of ServerResponse records into rows of saved rods for a list view. getView reuses
 * recycled rows through a MyRodsViewHolder kept in the row tag, builds one summary line from each
 * record's submitted answers plus its current answer, and wires two callbacks. Tapping the row
 * reports the record through onClickItem, while tapping the star first shows a delete confirmation
 * and reports onClickStar only when the user picks Yes. The list passed to the constructor is held
 * by reference, so changes to it appear once the caller notifies the adapter.
 */
package com.briteto.lineselector.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briteto.lineselector.R;
import com.briteto.lineselector.dao.QuestionAnswar;
import com.briteto.lineselector.dao.ResultQuestionsAnswars;
import com.briteto.lineselector.dao.ServerResponse;
import com.briteto.lineselector.holders.MyRodsViewHolder;
import com.briteto.lineselector.utils.Constants;

import java.util.ArrayList;

public class MyRodsAdapter extends BaseAdapter {
	private Context mContext;

	/**
	 * Backing list read directly by getCount and getItem, so each position maps one to one onto an
	 * entry.
	 */
	private ArrayList<ServerResponse> arrayListServerResponse;

	public interface OnClickMyRods {
		void onClickItem(ServerResponse serverResponse);
		void onClickStar(ServerResponse serverResponse);
	}

	/**
	 * Receiver of both callbacks; the anonymous listeners read this field at click time, so
	 * replacing it also redirects listeners already bound.
	 */
	public OnClickMyRods onClickMyRods;

	private LayoutInflater mLayoutInflater;

	public MyRodsAdapter(Context pContext, OnClickMyRods onClickMyRods, ArrayList<ServerResponse> arrayListServerResponse) {
		mContext = pContext;
		this.onClickMyRods = onClickMyRods;
		this.arrayListServerResponse = arrayListServerResponse;
		// The inflater is fetched once and reused for every new row.
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return arrayListServerResponse.size();
	}

	public Object getItem(int position) {
		return arrayListServerResponse.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only brand-new rows are inflated; a recycled convertView keeps its holder in the tag
			// and is simply refilled below.
			convertView = mLayoutInflater.inflate(R.layout.row_item_my_rod, null);
		}

		MyRodsViewHolder holder = (MyRodsViewHolder) convertView.getTag();

		// A view arriving without a tag gets a holder built once and stored on it, so later reuse
		// finds it there.
		if (holder == null) {
			holder = new MyRodsViewHolder(mContext, convertView);
			convertView.setTag(holder);
		}

		// Declared final so the listeners below capture this row's record; they are rebound on
		// every call because a recycled row may now show a different record.
		final ServerResponse serverResponse = arrayListServerResponse.get(position);

		ArrayList<ResultQuestionsAnswars> arrayListResultQuestionAnswar = serverResponse.getSubmittedData().getQuestionsAnswers();

		StringBuilder stringBuilder = new StringBuilder("");

		// Answers to the rod type question (id 27) are left out; every kept answer gets a trailing
		// space, so answers "A" and "B" give "A B ".
		if (arrayListResultQuestionAnswar != null && !arrayListResultQuestionAnswar.isEmpty()) {
			for (ResultQuestionsAnswars resultQuestionAnswar : arrayListResultQuestionAnswar) {
				if (resultQuestionAnswar.getQuestionId() != Constants.QUESTION_ID.ROD_TYPE) {
					stringBuilder.append(resultQuestionAnswar.getAnswerContent()).append(" ");
				}
			}
		}

		ArrayList<QuestionAnswar> arrayListQuestionAnswar = serverResponse.getCurrentQuestion().getAnswer();

		// Append the content of the currently selected answer, if any
		if (arrayListQuestionAnswar != null && !arrayListQuestionAnswar.isEmpty()) {
			for (QuestionAnswar questionAnswar : arrayListQuestionAnswar) {
				// The first answer whose id equals the submitted current answer id is added after
				// a comma, so kept answers "A" and "B" with current answer "C" give "A B , C".
				if (questionAnswar.getId() == serverResponse.getSubmittedData().getCurrentAnswerId().intValue()) {
					stringBuilder.append(", ").append(questionAnswar.getContent());
					break;
				}
			}
		}

		holder.setTextView(stringBuilder.toString());

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClickMyRods.onClickItem(serverResponse);
			}
		});

		holder.getImageViewStar().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				// Only the Yes button reports the record; No has no listener and just closes the
				// dialog, so nothing is deleted.
				builder.setTitle("Delete Confirmation").setMessage("Are you sure you\u2019d like to delete this item?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						onClickMyRods.onClickStar(serverResponse);
					}
				}).setNegativeButton("No", null);
				builder.show();
			}
		});

		return convertView;
	}
}
