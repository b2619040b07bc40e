/*
 * Shows a pop-up list of time strings from the "list" intent extra, with the "item" extra passed
 * to the adapter as the current choice. Tapping a row returns its position as "item" with
 * RESULT_OK. The close button returns RESULT_CANCELED, and every exit uses the same fade
 * transition.
 */
package com.talretec.uplus_t;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class TimeSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	ListView listView;
	TextView closeText;
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.closeTV:
				setResult(RESULT_CANCELED);
				finish();
				overridePendingTransition(R.anim.fade, R.anim.hold);
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_select_pop_win);
		listView = (ListView) findViewById(R.id.mainLV);
		closeText = (TextView) findViewById(R.id.closeTV);
		closeText.setOnClickListener(this);
		ArrayList<String> list = getIntent().getStringArrayListExtra("list");
		int item = getIntent().getIntExtra("item", 0);
		TimeOptionAdapter adapter = new TimeOptionAdapter(this, list, item);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent i = new Intent();
		// position is the row index in the passed list, so the caller can look up the string it
		// sent.
		i.putExtra("item", position);
		setResult(RESULT_OK, i);
		finish();
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// Back finishes without calling setResult, so the caller gets the default cancelled result
		// and no "item".
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			res = false;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

}
