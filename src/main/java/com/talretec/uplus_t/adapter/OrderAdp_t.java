/*
 * Renders teacher-side order rows of three kinds (trial, refund and registration) from OrderRefund
 * beans. Each button press becomes a Message for the UplusHandler given to the constructor.
 * getView only picks the kind. initViewByOrderType fills the shared row layout for that kind and
 * sets the views it needs, so recycled rows do not keep another kind's state. The call icon dials
 * the student phone held in its tag. addItems and removeOrderFromList change the caller's list,
 * and only removal refreshes the view.
 */
package com.talretec.uplus_t.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretec.uplus_t.OrderNewRegister_FeeBack_Activity;
import com.talretec.uplus_t.R;
import com.talretec.uplus_t.UplusHandler;
import com.talretec.uplus_t.model.OrderCourseBean;
import com.talretec.uplus_t.model.OrderRefund;
import com.talretec.uplus_t.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Button actions are not handled here. They are posted to mHandler with arg1 = ocdid, under the
 * request codes of OrderNewRegister_FeeBack_Activity: REQ_CODE_NEW_REG_CONFIRM for "确认安排" and
 * "我知道了", REQ_CODE_ARRANGE_TEST_LISTEN for "安排试听" and the modify-time button, and
 * REQ_CODE_SURE_FEE_BACK for "接受退课" with obj = orid.
 */
public class OrderAdp_t extends BaseAdapter {
	
	private static final String TAG = "OrderAdpActivity";

	private LayoutInflater mInflater;
	/**
	 * The constructor replaces this empty list with its argument, so the adapter works directly on
	 * the caller's list.
	 */
	List<OrderRefund> orderList = new ArrayList<OrderRefund>();
	private Context mCnt;
	/**
	 * Receives every button action. The adapter itself only builds and sends the Message.
	 */
	UplusHandler mHandler = null;

	public OrderAdp_t(Context context, List<OrderRefund> _list, UplusHandler _mHandler) {
		mInflater = LayoutInflater.from(context);
		orderList = _list;
		mCnt = context;
		mHandler = _mHandler;
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// All views are inflated and looked up once for each new row. Recycled rows reuse the
		// holder stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.order_list_item_t, null);
			holder.logoIV = (ImageView) convertView.findViewById(R.id.img_logo);
			holder.studentNameTV = (TextView) convertView.findViewById(R.id.studentNameTV);
			holder.courseNameTV = (TextView) convertView.findViewById(R.id.courseNameTV);
			holder.courseTimeTV = (TextView) convertView.findViewById(R.id.courseTimeTV);
			holder.courseAddrTV = (TextView) convertView.findViewById(R.id.courseAddrTV);
			holder.labTV1 = (TextView) convertView.findViewById(R.id.labTV1);
			holder.labTV2 = (TextView) convertView.findViewById(R.id.labTV2);
			holder.labTV3 = (TextView) convertView.findViewById(R.id.labTV3);
			holder.contentTV1 = (TextView) convertView.findViewById(R.id.contentTV1);
			holder.contentTV2 = (TextView) convertView.findViewById(R.id.contentTV2);
			holder.contentTV3 = (TextView) convertView.findViewById(R.id.contentTV3);
			holder.leaveMsgRL = (RelativeLayout) convertView.findViewById(R.id.leaveMsgRL);
			holder.row2RL = (RelativeLayout) convertView.findViewById(R.id.row2RL);
			holder.feeBackMemoRL = (RelativeLayout) convertView.findViewById(R.id.feeBackMemoRL);
			holder.actionBtn1 = (Button) convertView.findViewById(R.id.actionBtn1);
			holder.callIV = (ImageView) convertView.findViewById(R.id.callIV);
			holder.feeBackMemoTV = (TextView) convertView.findViewById(R.id.feeBackMemoTV);
			holder.modifyTimeBtn = (Button) convertView.findViewById(R.id.modifyTimeBtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final OrderRefund ocb = orderList.get(position);
		// Type 2 is a trial whatever its lessonStatus. Otherwise lessonStatus 3 selects the refund
		// view and any other status selects the registration view. For example, type 1 with status
		// 3 renders as a refund.
		if (ocb.getType() == 2) {
			// 试听
			initViewByOrderType(1, holder, ocb);
		} else {
			// 报名
			if (ocb.getLessonStatus() == 3) {
				initViewByOrderType(2, holder, ocb);
			} else {
				initViewByOrderType(3, holder, ocb);
			}
		}
		return convertView;
	}

	/**
	 * 根据订单的状态对view进行渲染
	 * 
	 * @param orderType
	 *            订单状态：1 试听，2 退课，3 报名
	 */
	private void initViewByOrderType(int orderType, ViewHolder _holder, final OrderRefund bean) {
		// Hidden first because only a trial with a lesson time shows this button. Without this
		// reset, a recycled row of another kind would keep it visible.
		_holder.modifyTimeBtn.setVisibility(View.GONE);
		if (orderType == 1) {
			_holder.logoIV.setImageResource(R.drawable.ic_order_state_test);
			_holder.courseNameTV.setText(bean.getCourseName());
			// Trials have no course time line. The other two kinds set it back to VISIBLE.
			_holder.courseTimeTV.setVisibility(View.GONE);
			_holder.courseAddrTV.setText(bean.getAddress());
			_holder.feeBackMemoRL.setVisibility(View.GONE);
			//家长留言		
			if (bean.getMessage() != null && !bean.getMessage().equals("")) {
				_holder.leaveMsgRL.setVisibility(View.VISIBLE);
				_holder.contentTV3.setText(bean.getMessage());
			}else {
				_holder.leaveMsgRL.setVisibility(View.GONE);
			}
			
			//试听时间不为空
			if(bean.getLessonTime() !=null && !bean.getLessonTime().equals("")) {
				// When a time is already set, the second row shows only that time, with the second
				// label and value hidden. The row then offers both changing the time and
				// confirming the arrangement.
				_holder.row2RL.setVisibility(View.VISIBLE);
				_holder.labTV1.setText("试听时间");
				_holder.contentTV1.setText(bean.getLessonTime());

				_holder.labTV2.setVisibility(View.GONE);
				_holder.contentTV2.setVisibility(View.GONE);
				
				_holder.modifyTimeBtn.setVisibility(View.VISIBLE);
				_holder.modifyTimeBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						//修改 进入安排试听 预设值
						Message msg = new Message();
						// Reuses REQ_CODE_ARRANGE_TEST_LISTEN, so the handler treats a time change the same as arranging
						// the trial.
						msg.what = OrderNewRegister_FeeBack_Activity.REQ_CODE_ARRANGE_TEST_LISTEN;
						msg.arg1 = bean.getOcdid();
						mHandler.sendMessage(msg);
					}
				});

				_holder.actionBtn1.setText("确认安排");
				_holder.actionBtn1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 已经确认安排进行处理
						Message msg = new Message();
						msg.what = OrderNewRegister_FeeBack_Activity.REQ_CODE_NEW_REG_CONFIRM;
						msg.arg1 = bean.getOcdid();
						mHandler.sendMessage(msg);
					}
				});
			}else {
				// Without a time, the second row is hidden and the single button asks for a trial
				// to be arranged.
				_holder.row2RL.setVisibility(View.GONE);
				
				_holder.actionBtn1.setText("安排试听");
				_holder.actionBtn1.setVisibility(View.VISIBLE);
				_holder.actionBtn1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//弹出安排试听的框
						Message msg = new Message();
						msg.what = OrderNewRegister_FeeBack_Activity.REQ_CODE_ARRANGE_TEST_LISTEN;
						msg.arg1 = bean.getOcdid();
						mHandler.sendMessage(msg);
					}
				});
			}
		} else if (orderType == 2) {
			_holder.logoIV.setImageResource(R.drawable.ic_order_state_feeback);
			// Refund rows show the grade and sname joined together in place of the course name.
			_holder.courseNameTV.setText(bean.getGrade() + bean.getSname());
			_holder.courseTimeTV.setVisibility(View.VISIBLE);
			_holder.courseTimeTV.setText(bean.getLessonTime());
			_holder.courseAddrTV.setText(bean.getAddress());
			_holder.row2RL.setVisibility(View.VISIBLE);
			_holder.labTV1.setText("全部课时");
			_holder.contentTV1.setText(bean.getAllLesson());
			// These were hidden by the trial branch and may be recycled from a trial row, so they
			// are made visible again here.
			_holder.labTV2.setVisibility(View.VISIBLE);
			_holder.contentTV2.setVisibility(View.VISIBLE);
			_holder.labTV2.setText("积分结算");
			_holder.contentTV2.setText(bean.getScoreString());
			_holder.feeBackMemoRL.setVisibility(View.VISIBLE);
			// fromHtml renders the used lesson count in the given font colour inside the check
			// message.
			_holder.feeBackMemoTV.setText(Html
					.fromHtml("该学生已上 <font color=\"#F7B52D\">" + bean.getUsedLesson() + "</font> 课时，请核对课时是否准确"));
			
			_holder.actionBtn1.setText("接受退课");
			// The parent message row is hidden for refunds, whatever message the bean holds.
			_holder.leaveMsgRL.setVisibility(View.GONE);
			_holder.actionBtn1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = OrderNewRegister_FeeBack_Activity.REQ_CODE_SURE_FEE_BACK;
					msg.arg1 = bean.getOcdid();
					// Only REQ_CODE_SURE_FEE_BACK carries orid in obj, so its handler needs both arg1 and obj.
					msg.obj = bean.getOrid();
					mHandler.sendMessage(msg);
				}
			});
		} else {
			// Registration rows show the sign-up time and the first lesson in the second row. The
			// message line appears only when the message is non-empty.
			_holder.logoIV.setImageResource(R.drawable.img_logo_def);
			_holder.courseNameTV.setText(bean.getCourseName());
			_holder.courseTimeTV.setVisibility(View.VISIBLE);
			_holder.courseTimeTV.setText(bean.getLessonTime());
			_holder.courseAddrTV.setText(bean.getAddress());
			_holder.row2RL.setVisibility(View.VISIBLE);
			_holder.labTV1.setText("报名时间");
			_holder.contentTV1.setText(bean.getCrtTime());
			_holder.labTV2.setVisibility(View.VISIBLE);
			_holder.contentTV2.setVisibility(View.VISIBLE);
			_holder.labTV2.setText("开课时间");
			_holder.contentTV2.setText(bean.getFirstLesson());
			_holder.feeBackMemoRL.setVisibility(View.GONE);
			_holder.actionBtn1.setText("我知道了");
			if(bean.getMessage() !=null && !bean.getMessage().equals("")) {
				_holder.leaveMsgRL.setVisibility(View.VISIBLE);
				_holder.contentTV3.setText(bean.getMessage());
			}else {
				_holder.leaveMsgRL.setVisibility(View.GONE);
			}
			
			_holder.actionBtn1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = OrderNewRegister_FeeBack_Activity.REQ_CODE_NEW_REG_CONFIRM;
					msg.arg1 = bean.getOcdid();
					mHandler.sendMessage(msg);
				}
			});

		}
		// Shows the real name, or the login name when the real name is null or empty.
		_holder.studentNameTV.setText(bean.getRealName()!=null && !bean.getRealName().equals("")?bean.getRealName():bean.getLoginName());
		// The phone is kept on the tag. A null or empty tag shows a toast instead. ACTION_CALL
		// places the call directly and needs the CALL_PHONE permission.
		_holder.callIV.setTag(bean.getStudentPhone());
		_holder.callIV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (v.getTag() != null && !v.getTag().toString().equals("")) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.CALL");			
					intent.setData(Uri.parse("tel:"+ v.getTag().toString()));
					mCnt.startActivity(intent);
				}else {
					ToastUtil.showLong(mCnt, "家长没有留电话");
				}
			}
		});
	}
	
	final public class ViewHolder {
		public ImageView logoIV;
		public TextView studentNameTV;
		public TextView courseNameTV;
		public TextView courseTimeTV;
		public TextView courseAddrTV;
		public RelativeLayout row2RL;
		public TextView labTV1;
		public TextView labTV2;
		public TextView labTV3;
		public TextView contentTV1;
		public TextView contentTV2;
		public TextView contentTV3;
		public RelativeLayout actionRL;
		public ImageView callIV;
		public Button actionBtn1;
		public Button actionBtn2;
		public RelativeLayout leaveMsgRL;
		public RelativeLayout feeBackMemoRL;
		public TextView feeBackMemoTV;
		public Button modifyTimeBtn;
	}
	
	/**
	 * 往listview的数据中添加元素
	 */
	public void addItems(List<OrderRefund> _list) {
		// Ignores null or empty input. Unlike removeOrderFromList, this does not call
		// notifyDataSetChanged.
		if(_list !=null && _list.size()>0) {
			orderList.addAll(_list);
		}
	}
	
	/**
	 * 根据订单的id将订单从列表中删除
	 */
	public void removeOrderFromList(int _ocdid) {
		// An ocdid of 0 returns at once with no change.
		if(_ocdid == 0)return;
		OrderCourseBean delBean = null;
		// Finds the first row with this ocdid. The loop exits before remove is called, so the list
		// is not changed while it is being iterated.
		for(OrderCourseBean ocb : orderList) {
			if(ocb.getOcdid() == _ocdid) {
				delBean = ocb;
				break;
			}
		}
		// Refreshes only when a row was found. An unknown ocdid leaves both the list and the view
		// as they were.
		if(delBean !=null) {
			orderList.remove(delBean);
			notifyDataSetChanged();
		}
	}
}
