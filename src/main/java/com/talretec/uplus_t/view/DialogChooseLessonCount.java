/*
 * A dialog offering three tappable items. It reports which item was tapped, as index 0, 1 or 2, to
 * a single listener, together with the dialog itself. The items do nothing until
 * setOnItemClickListener is called with a non-null listener.
 */
package com.talretec.uplus_t.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talretec.uplus_t.R;

public class DialogChooseLessonCount extends Dialog {

	private TextView item0, item1, item2;
	private DigLessonItemListener digLessonItemListener = null;

	public DialogChooseLessonCount(Context context) {
		super(context, R.style.cancel_dialog);
		setChooseLessonCountDialog();
	}

	private void setChooseLessonCountDialog() {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.dig_choose_lesson_count, null);
		item0 = (TextView) mView.findViewById(R.id.item0);
		item1 = (TextView) mView.findViewById(R.id.item1);
		item2 = (TextView) mView.findViewById(R.id.item2);
		super.setContentView(mView);
	}

	/**
	 * Handlers are attached only for a non-null listener. They read the field when clicked, so a
	 * later non-null listener replaces the earlier one for all three items.
	 */
	public void setOnItemClickListener(DigLessonItemListener _digLessonItemListener) {
		this.digLessonItemListener = _digLessonItemListener;
		if (digLessonItemListener != null) {
			item0.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					digLessonItemListener.OnItemClickListener(0, DialogChooseLessonCount.this);
				}
			});

			item1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					digLessonItemListener.OnItemClickListener(1, DialogChooseLessonCount.this);
				}
			});

			item2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					digLessonItemListener.OnItemClickListener(2, DialogChooseLessonCount.this);
				}
			});
		}
	}

	/***
	 * Item 的 监听事件
	 */
	public interface DigLessonItemListener {
		/**
		 * Receives the zero-based position of the tapped item and the dialog that showed it. The
		 * dialog does not close itself, so closing it is up to the implementer.
		 */
		public void OnItemClickListener(int index, DialogChooseLessonCount dig);
	}

}
