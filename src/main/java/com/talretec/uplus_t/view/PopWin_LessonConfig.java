/*
 * Wraps a popup that lists class configuration rows and has a confirm button that closes it. The
 * constructor inflates the view, attaches the adapter and configures the window. Callers then show
 * it below an anchor view, check whether it is showing, dismiss it, or register a dismiss
 * listener.
 */
package com.talretec.uplus_t.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talretec.uplus_t.R;
import com.talretec.uplus_t.adapter.ClassBaseInfoAdp;
import com.talretec.uplus_t.model.ClassConfigBean;

import java.util.List;

public class PopWin_LessonConfig {
	private Context context = null;
	private PopupWindow popupWindow = null;
	private ListView listView = null;
	private ClassBaseInfoAdp adp = null;
	private List<ClassConfigBean> classList = null;
	private Button sureBtn = null;

	public PopWin_LessonConfig(Context context, List<ClassConfigBean> _list) {
		this.context = context;
		this.classList = _list;

		View view = LayoutInflater.from(context).inflate(R.layout.pop_win_class_config, null);
		sureBtn = (Button) view.findViewById(R.id.sureBtn);
		listView = (ListView) view.findViewById(R.id.listView);

		// The adapter is attached only for a non-empty list; with null or no rows, the list view
		// has no adapter and shows nothing.
		if (classList != null && classList.size() > 0) {
			adp = new ClassBaseInfoAdp(context, classList, true);
			listView.setAdapter(adp);
		}

		// The popup is sized to the full screen width in pixels, with a height that matches its
		// parent.
		popupWindow = new PopupWindow(view, context.getResources().getDisplayMetrics().widthPixels,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The popup is not focusable, and touches outside it do not dismiss it, so the confirm
		// button or dismiss() must close it.
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		sureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing here also triggers any dismiss listener registered through either
				// setter.
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * This and setOnDismissListener set the same single listener, so whichever is called last
	 * wins.
	 */
	public void setDismissListener(PopupWindow.OnDismissListener _listener) {
		popupWindow.setOnDismissListener(_listener);
	}

	public void showAsDropDown(View parent) {
		this.popupWindow.showAsDropDown(parent);
		// Called right after showing, to apply the window's current settings to the popup now on
		// screen.
		popupWindow.update();
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener _listener) {
		this.popupWindow.setOnDismissListener(_listener);
	}

	public boolean isShowing() {
		return this.popupWindow.isShowing();
	}

	public void dismiss() {
		this.popupWindow.dismiss();
	}
}
