/*
 * Shows the state of a course refund from the "orderRefund" object in the intent's "jsonRet"
 * string and decides how this screen closes. When opened right after a submit ("fromSubmitPage"
 * true) the back button is hidden and both save and the back key return RESULT_OK, which makes the
 * submit screen close as well. Otherwise the save button is hidden and the back key just finishes.
 */
package com.talretec.uplus_t;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.model.OrderRefund;
import com.talretec.uplus_t.util.LogUtil;

/**
 * 退费详情
 * 
 */

public class OrderBackFeeResultActivity extends BaseActivity {

	private TextView stateTV;
	private TextView cntTV1;
	private TextView cntTV2;
	private TextView cntTV3;
	private TextView cntTV4;
	private TextView cntTV5;
	private TextView remindTV;

	private Button backBtn;
	private Button saveBtn;
	
	private String jsonRet = null;
	private boolean fromSubmitPage = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_get_fee_back_result);

		findView();

		jsonRet = getIntent().getStringExtra("jsonRet");
		fromSubmitPage = getIntent().getBooleanExtra("fromSubmitPage", false);
		// A null or empty jsonRet, a missing "orderRefund" key or a parse failure leaves every
		// field blank while the buttons are still set up below.
		if (jsonRet != null && !jsonRet.equals("")) {
			LogUtil.i(TAG, "jsonRet=" + jsonRet);
			try {
				JSONObject jo = JSONObject.parseObject(jsonRet);
				if (jo.containsKey("orderRefund")) {
					OrderRefund bean = JSONObject.parseObject(jo.getString("orderRefund"), OrderRefund.class);
					initData(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Exactly one of the two buttons is left visible, chosen by how the screen was opened.
		if (fromSubmitPage) {
			backBtn.setVisibility(View.GONE);
		} else {
			saveBtn.setVisibility(View.GONE);
		}
		
	}

	private void findView() {
		stateTV = (TextView) findViewById(R.id.stateTV);
		cntTV1 = (TextView) findViewById(R.id.cntTV1);// 退款单号.
		cntTV2 = (TextView) findViewById(R.id.cntTV2);// 退款金额.
		cntTV3 = (TextView) findViewById(R.id.cntTV3);// 退款状态.
		cntTV4 = (TextView) findViewById(R.id.cntTV4);// 申请时间.
		cntTV5 = (TextView) findViewById(R.id.cntTV5);// 退款时间.
		
		TextView tv = (TextView) findViewById(R.id.titleTV);
		tv.setText("退课申请状态");
		
		remindTV = (TextView) findViewById(R.id.remindTV);
		
		backBtn = (Button) findViewById(R.id.backBtn);
		saveBtn = (Button) findViewById(R.id.saveTV);
		
	}
	
	/**
	 * Reports RESULT_OK so the submit screen waiting in onActivityResult closes too.
	 */
	public void save(View view) {
		setResult(RESULT_OK);
		finish();
	}

	private void initData(OrderRefund bean) {
		if (bean != null) {
			// 退款单号.
			cntTV1.setText(bean.getOrid());
			// 退款金额.
			cntTV2.setText("￥" + bean.getTotalFee());
			// 申请时间.
			cntTV4.setText(bean.getRefundDate());
			// 退款时间.
			cntTV5.setText(bean.getFinishTime() == null ? "" : bean.getFinishTime());
			// Status 3 reads as approved and 2 as cancelled, both hiding the reminder; any other
			// value reads as under review and keeps the reminder visible.
			if (bean.getAuditStatus() == 3) {
				stateTV.setText("退课审核通过");
				cntTV3.setText("退课审核通过");
				remindTV.setVisibility(View.GONE);
			} else if (bean.getAuditStatus() == 2) {
				stateTV.setText("退课被取消");
				cntTV3.setText("退课被取消");
				remindTV.setVisibility(View.GONE);
			} else {
				stateTV.setText("退课审核中");
				cntTV3.setText("退课审核中");
			}
		}
	}
	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {

		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is always consumed here; the result is only set when a submit screen is
			// waiting for it.
			if (fromSubmitPage) {
				// 如果从退费页面跳转过来的话，通知退费页面一并关闭
				setResult(RESULT_OK);
			}
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
        return ret;
    }
	
	
}
