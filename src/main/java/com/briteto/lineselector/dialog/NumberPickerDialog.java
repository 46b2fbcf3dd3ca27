package com.briteto.lineselector.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

/**
 * A dialog with a number picker; the positive button reports the picked number.
 */
public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface OnNumberSetListener {
		void onNumberSet(int selectedNumber);
	}

	private static final int MIN_VALUE = 1;
	private static final int MAX_VALUE = 100;

	private NumberPicker mNumberPicker;
	private OnNumberSetListener mListener;

	/**
	 * A theme of -1 takes the default dialog theme; initialValue is the number shown first.
	 */
	public NumberPickerDialog(Context context, int theme, int initialValue, String title, String positive, String negative) {
		super(context, theme == -1 ? 0 : theme);
		mNumberPicker = new NumberPicker(context);
		mNumberPicker.setMinValue(MIN_VALUE);
		mNumberPicker.setMaxValue(MAX_VALUE);
		mNumberPicker.setValue(initialValue);
		setTitle(title);
		setView(mNumberPicker);
		setButton(BUTTON_POSITIVE, positive, this);
		setButton(BUTTON_NEGATIVE, negative, (DialogInterface.OnClickListener) null);
	}

	public void setOnNumberSetListener(OnNumberSetListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (mListener != null) {
			mListener.onNumberSet(mNumberPicker.getValue());
		}
	}
}
