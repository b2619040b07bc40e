/*
 * A tab page that only inflates the order_tab_finish layout; it loads no data and wires no
 * listeners, so what it displays comes entirely from that layout.
 */
package com.talretec.uplus_t.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talretec.uplus_t.R;

/*******
 * @Description : 订单页面
 */
public class OrderFinishFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_tab_finish, container,
				false);

		return view;
	}
}
