/*
 * A tab page that only inflates the order_tab_2pay layout; it loads no data and sets no listeners,
 * so what it shows comes from the layout.
 */
package com.talretec.uplus_t.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talretec.uplus_t.R;

public class Order2PayFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_tab_2pay, container, false);

		return view;
	}
}
