/*
 * Activity that only inflates the order_pay_select layout, with no further behaviour.
 */
package com.talretec.uplus_t;

import android.os.Bundle;

public class OrderPaySelect extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
		setContentView(R.layout.order_pay_select);
		
	}
}
