/*
 * Shows the remaining lessons of one course order and lets the user send a refund request with one
 * of three fixed reasons. The caller passes the order id as "ocdid" and the already-fetched order
 * JSON as "jsonRet"; getRemainCourse parses that JSON into an OrderCourseBean and initUIByBean
 * fills the views. Tapping a reason stores its index in mSelectReason and restyles the three
 * labels; submit turns the index into a string resource and submitFeeBack posts it with the order
 * id. On success the result screen opens for a result, and when it returns RESULT_OK this screen
 * passes RESULT_OK on and closes, so both leave together.
 */
package com.talretec.uplus_t;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.model.OrderCourseBean;
import com.talretec.uplus_t.util.AsyncImageLoader;
import com.talretec.uplus_t.util.LogUtil;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class OrderBackFeeActivity extends BaseActivity {

	private static final String URL_GET_COURSE = Constants.API_URL
			+ "/order/course/remain";
	private static final String URL_SUBMIT_FEE_BACK = Constants.API_URL
			+ "/order/course/refund";

	private TextView teacherNameTV;
	private TextView courseNameTV;
	private TextView courseTimeTV;
	private TextView courseAddrTV;
	private TextView leftCountTV;
	private TextView priceTV;
	private TextView serviceTV;
	private TextView backFeeTV;
	private RelativeLayout feeSrcRL;
	private TextView feeSrcTV;
	private ImageView teacherIV;
	private ImageView arrowDownIV;

	private TextView[] backFeeReasonTVs;
	private TextView reasonTV1;
	private TextView reasonTV2;
	private TextView reasonTV3;

	private RelativeLayout backFeeRL;

	UplusHandler mHandler = null;

	/**
	 * Stays 0 when the intent has no "ocdid", and then the order JSON is never parsed and the
	 * views stay empty.
	 */
	private int ocdid = 0;
	private OrderCourseBean orderBean = null;

	// 选中的原因的index
	private int mSelectReason = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_get_fee_back);

		findView();
		initHandler();
		// 初始化数据
		ocdid = getIntent().getIntExtra("ocdid", 0);
		if (ocdid > 0) {
			getRemainCourse(getIntent().getStringExtra("jsonRet"));
		}
		setListener();

	}

	private void initHandler() {

		// succ2 is the only callback with a body, so all other reply kinds leave the screen
		// unchanged.
		mHandler = new UplusHandler(this, dig) {

			@Override
			public void succ_pn(Message msg) {

			}

			@Override
			public void succ3(Message msg) {

			}

			@Override
			public void succ2(Message msg) {
				// 提交退费申请成功
				Intent intent = new Intent();
				// The submit reply is forwarded unparsed; the result screen reads its
				// "orderRefund" object.
				intent.putExtra("jsonRet", msg.obj.toString());
				intent.putExtra("fromSubmitPage", true);
				intent.setClass(OrderBackFeeActivity.this,
						OrderBackFeeResultActivity.class);
				startActivityForResult(intent, 0);
			}

			@Override
			public void succ(Message msg) {

			}

			@Override
			public void relogin(Message msg) {

			}

			@Override
			public void otherBis(Message msg) {

			}

		};

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as a plain back press on the result screen that returns no
		// result, leaves this screen open.
		if (resultCode == RESULT_OK) {
			LogUtil.i(TAG, "on Activity result is working");
			// 如果是OrderBackFeeResultActivity的finish结束的
			setResult(RESULT_OK);
			finish();
		}

	}

	private void initUIByBean(OrderCourseBean ocb) {
		if (ocb != null) {
			LogUtil.i(TAG, "teacher name:" + ocb.getTeacherName());
			teacherNameTV.setText(ocb.getTeacherName());
			// Missing grade or subject names become empty text, and type 0 reads as one-to-one
			// while any other type reads as small class, e.g. grade "初二", no subject, type 1 gives
			// "初二小班".
			courseNameTV
					.setText((ocb.getGrade() == null ? "" : ocb.getGrade())
							+ (ocb.getSname() == null ? "" : ocb.getSname())
							+ (ocb.getType() == 0 ? "一对一" : "小班"));
			courseTimeTV.setText(ocb.getLessonTime());
			courseAddrTV.setText(ocb.getAddress());
			priceTV.setText(ocb.getLessonPrice() + "元/课时");
			serviceTV.setText(ocb.getServicePrice() + "元/课时");
			leftCountTV.setText(ocb.getRemainLesson() + "节");
			backFeeTV.setText("￥" + ocb.getTotalFee());
			feeSrcTV.setText(ocb.getCalcString());
			if (ocb.getTeacherAvatar() != null
					&& !ocb.getTeacherAvatar().equals("")) {
				AsyncImageLoader loader = new AsyncImageLoader();
				// The URL is stored as the tag so the later callback only sets the image if this
				// view still expects that URL.
				teacherIV.setTag(ocb.getTeacherAvatar());
				Drawable d = loader.loadDrawable(ocb.getTeacherAvatar(),
						new AsyncImageLoader.ImageCallback() {

							@Override
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								if (imageDrawable != null) {
									if (teacherIV.getTag().toString()
											.equals(imageUrl)) {
										teacherIV.setImageDrawable(imageDrawable);
									}
								}
							}
						});
				// A drawable returned right away is shown at once; otherwise the placeholder stays
				// until the callback delivers the image.
				if (d != null) {
					teacherIV.setImageDrawable(d);
				} else {
					teacherIV.setImageResource(R.drawable.img_listview_def);
				}
			}
		}
	}

	private void findView() {
		reasonTV1 = (TextView) findViewById(R.id.reasonTV1);
		reasonTV2 = (TextView) findViewById(R.id.reasonTV2);
		reasonTV3 = (TextView) findViewById(R.id.reasonTV3);
		backFeeReasonTVs = new TextView[] { reasonTV1, reasonTV2, reasonTV3 };
		for (int i = 0; i < backFeeReasonTVs.length; i++) {
			// Each label's tag is its array position, so a click on the second label stores 1 in
			// mSelectReason.
			backFeeReasonTVs[i].setTag(i);
			backFeeReasonTVs[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mSelectReason = Integer.valueOf(v.getTag().toString());
					changeSelectedTVbgById(mSelectReason);
				}
			});

		}

		teacherNameTV = (TextView) findViewById(R.id.teacherNameTV);
		courseNameTV = (TextView) findViewById(R.id.courseNameTV);
		courseTimeTV = (TextView) findViewById(R.id.courseTimeTV);
		courseAddrTV = (TextView) findViewById(R.id.courseAddrTV);
		leftCountTV = (TextView) findViewById(R.id.leftCountTV);
		priceTV = (TextView) findViewById(R.id.priceTV);
		serviceTV = (TextView) findViewById(R.id.serviceFeeTV);
		backFeeTV = (TextView) findViewById(R.id.backFeeTV);
		teacherIV = (ImageView) findViewById(R.id.teacherIV);
		arrowDownIV = (ImageView) findViewById(R.id.arrowDownIV);
		feeSrcRL = (RelativeLayout) findViewById(R.id.feeSrcRL);
		feeSrcTV = (TextView) findViewById(R.id.feeSrcTV);

		backFeeRL = (RelativeLayout) findViewById(R.id.backFeeRL);

	}

	/**
	 * listener for widgets
	 */
	private void setListener() {
		backFeeRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the fee breakdown panel and flips the arrow icon to match its new state.
				if (feeSrcRL.getVisibility() == View.GONE) {
					feeSrcRL.setVisibility(View.VISIBLE);
					arrowDownIV.setImageResource(R.drawable.ic_arrow_up);
				} else {
					feeSrcRL.setVisibility(View.GONE);
					arrowDownIV.setImageResource(R.drawable.ic_arrow_down);
				}

			}
		});
	}

	/**
	 * 跟据id改变tv的背景色
	 * 
	 * @param mSelectId
	 */
	private void changeSelectedTVbgById(int mSelectId) {
		if (backFeeReasonTVs != null) {
			for (int i = 0; i < backFeeReasonTVs.length; i++) {
				// Only the label matching mSelectId gets the pressed style; every other label is
				// reset, so at most one looks selected.
				if (mSelectId == i) {
					backFeeReasonTVs[i].setTextColor(getResources().getColor(
							R.color.white));
					backFeeReasonTVs[i].setBackgroundResource(R.drawable.bg_tv_pressed);
				} else {
					backFeeReasonTVs[i].setTextColor(getResources().getColor(
							R.color.btn_red_color));
					backFeeReasonTVs[i].setBackgroundResource(R.drawable.bg_tv_normal);
				}
			}
		}

	}

	/**
	 * 获取退费的课程信息（第一个页面）
	 */
	private void getRemainCourse(String jsonRet) {
		LogUtil.i(TAG, "json ret:" + jsonRet);
		try {
			JSONObject jo = JSONObject.parseObject(jsonRet);
			try {
				// A JSON without "orderCourse" shows nothing and gives no message, while a present
				// but unparseable object reaches the toast below or the catch.
				if (jo.containsKey("orderCourse")) {
					orderBean = JSONObject.parseObject(jo
							.getJSONObject("orderCourse").toString(),
							OrderCourseBean.class);
					if (orderBean != null) {
						initUIByBean(orderBean);
					} else {
						ToastUtil.showShort(this, "详情解析失败");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交退费申请
	 */
	private void submitFeeBack(String refundReason) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The request carries the id from the application object, the order id from the intent and
		// the reason text itself rather than its index.
		params.add(new BasicNameValuePair("rid", gapp.getRid()));
		params.add(new BasicNameValuePair("ocdid", "" + ocdid));
		params.add(new BasicNameValuePair("refundReason", refundReason));
		
		SubmitRequestThread thread = new SubmitRequestThread(this, 1, URL_SUBMIT_FEE_BACK, TAG, mHandler, params,
				2);
		// The dialog is shown for the duration of the request; the reply comes back through
		// mHandler.
		thread.showDig(dig, null);
		thread.start();
		
	}

	/**
	 * 提交申请
	 * 
	 * @param view
	 */
	public void submit(View view) {
		// -1 means no label was tapped yet; indices 0 and 1 map to the first two reason strings
		// and any other value to the third.
		if (mSelectReason == -1) {
			ToastUtil.showShort(this, "亲，请选择退课原因");
		} else if (mSelectReason == 0) {
			submitFeeBack(getResources().getString(R.string.backFeeReason1));
		} else if (mSelectReason == 1) {
			submitFeeBack(getResources().getString(R.string.backFeeReason2));
		} else {
			submitFeeBack(getResources().getString(R.string.backFeeReason3));
		}
	}

}
