/*
 * Runs a two-row picker screen in one of two modes, chosen by the "isAddOneLesson" extra. In
 * reschedule mode, row 0 picks a scheduling type with lesson slots and row 1 picks a start date.
 * In add-lesson mode, row 0 picks a date and row 1 picks time slots. Each popup's dismiss listener
 * writes the choice into the row text and the shared LessonReverseBean, reveals the next row or
 * the confirm button, and on the first pass opens the next popup by itself. Confirming a
 * reschedule hands the bean back through setResult; confirming an added lesson opens a dialog
 * whose positive button posts the checked slots on a SubmitRequestThread.
 */
package com.talretec.uplus_t;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.talretec.uplus_t.model.AddLessonBean;
import com.talretec.uplus_t.model.ClassConfigBean;
import com.talretec.uplus_t.model.LessonReverseBean;
import com.talretec.uplus_t.model.ParamLessonInfoBean;
import com.talretec.uplus_t.model.ParamLessonTimeBean;
import com.talretec.uplus_t.util.DateUtil;
import com.talretec.uplus_t.util.LogUtil;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.util.ToastUtil;
import com.talretec.uplus_t.view.DialogCallUs;
import com.talretec.uplus_t.view.PopWin_LessonConfig;
import com.talretec.uplus_t.view.PopWin_SelectLessonReverseDate;
import com.talretec.uplus_t.view.PopWin_SelectLessonReverseTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class LessonReverseActivity_SelectTime extends BaseActivity implements View.OnClickListener {

	/**
	 * Endpoint posted to by submitAdd1Class, the only network call this screen makes.
	 */
	private static final String URL_ADD_ONE_CLASS =  Constants.API_URL+"/t/lesson/adjust/add";
	
	private RelativeLayout row0RL;
	private RelativeLayout row1RL;

	private PopWin_SelectLessonReverseTime choseTypeClassWin = null; // 选择排课方式和上课时间
	private PopWin_SelectLessonReverseDate selectDateWin = null; // 选择排课开始日期
	private PopWin_LessonConfig justChoseClassWin = null; // 选择加课 上课时间pop
	/**
	 * Parsed from the classConfig JSON extra; after a popup closes, the dismiss listeners and sure
	 * read each entry's isChecked state from this list to collect the chosen slots.
	 */
	List<ClassConfigBean> classConfigList = null;
	
	private TextView row1_contentTV;
	private TextView row2_contentTV;
	private Animation rotateUp; // 箭头向上动画
	private Animation rotateDown; // 箭头向下动画
	private ImageView arrowIV1;
	private ImageView arrowIV2;
	private boolean isAddOneLesson = false; // 是否是添加课程 否则为排课 默认为false
	private Button sureBtn = null;
	
	private TextView nameTV;
	private TextView lessonInfoTV;
	private TextView timeLab1;
	private TextView timeLab2;
	
	private String classConfig = null;
	private String studentName;
	private String type;
	private String ocdids;
	private String gradeSname;
	private String lessonTime;
	private UplusHandler mHandler = null;
	private List<AddLessonBean> chooseCourseList = new ArrayList<AddLessonBean>();
	private DialogCallUs sureActionDig = null;
	/**
	 * Either restored from the "bundle" extra, when the caller passes back an earlier result, or
	 * built fresh from the intent extras; it gathers every choice and is the object returned on
	 * confirm.
	 */
	private LessonReverseBean lrb = null;
	/**
	 * Once nonzero, closing the first-row popup no longer opens the second-row popup by itself; a
	 * tap on row 1 also raises it, so any manual opening ends the automatic chain.
	 */
	private int win1ShowCount = 0; // 窗口1的显示次数 防止多次显示出日期窗口
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lesson_reverse_select_time);
		isAddOneLesson = getIntent().getBooleanExtra("isAddOneLesson", false);
		findView(isAddOneLesson);
		initHandler();
		if (getIntent().getExtras() != null) {
			studentName = getIntent().getStringExtra("studentName");
			type = getIntent().getStringExtra("type");
			ocdids = getIntent().getStringExtra("ocdids");
			gradeSname = getIntent().getStringExtra("gradeSname");
			lessonTime = getIntent().getStringExtra("lessonTime");
			classConfig = getIntent().getStringExtra("classConfig");
			
			Bundle bundle = getIntent().getBundleExtra("bundle");
			
			// A bean in the bundle carries the choices made on an earlier visit, so the fresh-bean
			// branch is skipped and its fields are kept.
			if (bundle != null && bundle.getSerializable("lessonReverseBean") != null) { // 不为空时 说明重排课程结果是返回进来的 有重排信息
				lrb = (LessonReverseBean) bundle.getSerializable("lessonReverseBean");
				LogUtil.i(TAG, "lrb 对象的内存地址：" + lrb.toString());
			} else {
				lrb = new LessonReverseBean();
				lrb.setType(type);
				lrb.setOcdids(ocdids);
				lrb.setCourseName(gradeSname);
				lrb.setOldLessonTime(lessonTime);
				lrb.setStudentName(studentName);
				LogUtil.i(TAG, "lrb 对象的内存地址：" + lrb.toString());
			}
			LogUtil.i(TAG, "lrb ocdids=" + lrb.getOcdids());
			initLessonInfo(lrb);
		}
		// The popups are built in both modes, but the date popup writes into a different row in
		// each, so it must be created after findView has bound both TextViews.
		if (isAddOneLesson) {
			initjustChoseClassWin();
			initDateWin();
		} else {
			initChooseTypeAndLessonTimeWin(); // 选择排课方式和上课时间
			initDateWin();
		}
		// A saved courseDate means an earlier visit already confirmed, so both rows and the button
		// are shown and no popup opens by itself.
		if (!isModifyReverseInfo(lrb)) { // 第一次进入页面 
			initChildViewVisibility(0);
			autoShowPopWin(isAddOneLesson); // 默认弹出第一行的选择窗口
		} else { // 不是第一次进入页面
			initChildViewVisibility(2);
		}
	}

	// 按选择进度控制第二行和确认按钮的可见性
	private void initChildViewVisibility(int showType) {
		// Steps follow selection progress: 0 hides row 1 and the button, 1 shows row 1 only, and
		// any other value shows both.
		if (showType == 0) { // 默认情况
			row1RL.setVisibility(View.INVISIBLE);
			sureBtn.setVisibility(View.INVISIBLE);
		} else if (showType == 1) { // 显示窗口1 窗口2以及之后的窗口都不可见
			row1RL.setVisibility(View.VISIBLE);
			sureBtn.setVisibility(View.INVISIBLE);
		} else { // 窗口1和窗口2 都显示 显示下一步按钮
			row1RL.setVisibility(View.VISIBLE);
			sureBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * sure stores courseDate just before returning the bean, so a bean that comes back from the
	 * caller passes this test, while a freshly built one fails it.
	 */
	private boolean isModifyReverseInfo(LessonReverseBean bean) {
		return bean != null  && bean.getCourseDate() != null && ! bean.getCourseDate().equals("");
	}

	private void autoShowPopWin(final boolean isAddOneLesson) {
		// Posted rather than shown directly, because onCreate runs before the window is attached,
		// and a dropdown anchored to row0RL needs that window.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (! isAddOneLesson) {
					choseTypeClassWin.showAsDropDown(row0RL);
				} else {
					selectDateWin.showAsDropDown(row0RL);
				}
				arrowIV1.startAnimation(rotateUp);
			}
		}, 150);
	}

	private void initHandler() {
		// Only succ acts: after the add-lesson request succeeds, it clears the back stack down to
		// MainActivity with FLAG_ACTIVITY_CLEAR_TOP and closes this screen.
		mHandler = new UplusHandler(this, dig) {
			
			@Override
			public void succ_pn(Message msg) {
			}
			
			@Override
			public void succ3(Message msg) {
			}
			
			@Override
			public void succ2(Message msg) {
			}
			
			@Override
			public void succ(Message msg) {
				ToastUtil.showShort(LessonReverseActivity_SelectTime.this, "加课成功");
				Intent i = new Intent();
				i.setClass(LessonReverseActivity_SelectTime.this, MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
			
			@Override
			public void relogin(Message msg) {
			}
			
			@Override
			public void otherBis(Message msg) {
			}
		};
	}
	
	// 展现添加一节课的标题部分
	private void initAddLessonTitleInfo() {
		sureBtn.setText("提交");
		timeLab1.setText("上课日期");
		timeLab2.setText("上课时段");
		row1_contentTV.setHint("选择新加课日期");
		row2_contentTV.setHint("选择上课时段");
	}
	
	/**
	 * A null or "0" type shows the student name plus course and old time; any other type value
	 * shows the course name and the old time.
	 */
	private void initLessonInfo(LessonReverseBean _lrb) {
		if (_lrb.getType() != null && ! _lrb.getType().equals("0")) {
			if (_lrb.getType().equals("1")) {
				nameTV.setText(_lrb.getCourseName());
				lessonInfoTV.setText(_lrb.getOldLessonTime());
			} else if (_lrb.getType().equals("2")){
				nameTV.setText(_lrb.getCourseName());
				lessonInfoTV.setText(_lrb.getOldLessonTime());
			} else {
				nameTV.setText(_lrb.getCourseName());
				lessonInfoTV.setText(_lrb.getOldLessonTime());
			}
		} else {
			nameTV.setText(_lrb.getStudentName());
			lessonInfoTV.setText(_lrb.getCourseName() + " " + _lrb.getOldLessonTime());
		}
		// Restores the text of an earlier visit: row 1 gets the new lesson time and row 2 the
		// course date.
		if (isModifyReverseInfo(_lrb)) { // 不为空时 说明重排课程结果是返回进来的 有重排信息
			row1_contentTV.setText(lrb.getNewLessonTime());
			row2_contentTV.setText(lrb.getCourseDate());
		}
	}
	
	private void initChooseTypeAndLessonTimeWin() {
		LogUtil.i(TAG, "classConfig=" + classConfig);
		// Without a classConfig extra the popup is never created, and choseTypeClassWin stays
		// null.
		if (classConfig != null) {
			try {
				classConfigList = JSONArray.parseArray(classConfig, ClassConfigBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			choseTypeClassWin = new PopWin_SelectLessonReverseTime(LessonReverseActivity_SelectTime.this, classConfigList, 0, 0);
			choseTypeClassWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					arrowIV1.startAnimation(rotateDown);
					row1_contentTV.setText(choseTypeClassWin.getPopWinReturnShowStr());
					lrb.setLessonType(choseTypeClassWin.getLessonType()); // 1.按星期排课 0.按日期排课
					lrb.setNewLessonTime(choseTypeClassWin.getPopWinReturnShowStr());
					lrb.setWeekId(choseTypeClassWin.getWeekDayIdStr());
					// By date, the chosen slots go into a map keyed by the weekday id string;
					// weekly, they go into one ParamLessonInfoBean that carries that id. A checked
					// entry whose value is "3" becomes a ParamLessonTimeBean with 3 and its text;
					// a value that Integer.valueOf cannot parse throws, and that entry is dropped.
					if (lrb.getLessonType() == 0) { // 按日期排课
						Map<String, List<ParamLessonTimeBean>> lessonInfoMap = new HashMap<String, List<ParamLessonTimeBean>>();
						List<ParamLessonTimeBean> list = new ArrayList<ParamLessonTimeBean>();
						if (choseTypeClassWin.haveOneLessonChecked()) {
							for (ClassConfigBean cc : classConfigList) {
								if (cc.isChecked()) {
									try {
										ParamLessonTimeBean bean = new ParamLessonTimeBean(Integer.valueOf(cc.getValue()), cc.getText());
										list.add(bean);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						lessonInfoMap.put(choseTypeClassWin.getWeekDayIdStr(), list);
						lrb.setLessonInfoMap(lessonInfoMap);
					} else { // 按周重复排课
						ParamLessonInfoBean lessonInfo = new ParamLessonInfoBean();
						lessonInfo.setWeekId(choseTypeClassWin.getWeekDayIdStr());
						List<ParamLessonTimeBean> list = new ArrayList<ParamLessonTimeBean>();
						if (choseTypeClassWin.haveOneLessonChecked()) {
							for (ClassConfigBean cc : classConfigList) {
								if (cc.isChecked()) {
									try {
										ParamLessonTimeBean bean = new ParamLessonTimeBean(Integer.valueOf(cc.getValue()), cc.getText());
										list.add(bean);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						lessonInfo.setLessonTimeInfo(list);
						lrb.setLessonInfo(lessonInfo);
					}
					// Reveals row 1 only on the first close; later closes leave the button state
					// as it is.
					if (! row1RL.isShown()) {
						initChildViewVisibility(1);
					}
					// The first close opens the date popup under row 1 and raises the count to 1,
					// so later closes of this popup stop there.
					if (win1ShowCount == 0) { // 防止多次显示出日期窗口
						selectDateWin.showAsDropDown(row1RL);
						win1ShowCount++;
					}
				}
			});
		}
	}

	private void initjustChoseClassWin() {
		if (classConfig != null) {
			LogUtil.i(TAG, "classConfig=" + classConfig);
			try {
				classConfigList = JSONArray.parseArray(classConfig, ClassConfigBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			justChoseClassWin = new PopWin_LessonConfig(LessonReverseActivity_SelectTime.this, classConfigList);
			justChoseClassWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					arrowIV2.startAnimation(rotateDown);
					// Builds one line per checked slot, index then text, then drops the last
					// newline: two checked slots give "index1text1\nindex2text2". With nothing
					// checked the text stays empty, and sure then refuses to confirm.
					String showValue = "";
					for (ClassConfigBean cc : classConfigList) {
						if (cc.isChecked()) {
							showValue += cc.getIndex() + cc.getText() + "\n";
						}
					}
					if (! showValue.equals("")) {
						showValue = showValue.substring(0, showValue.length() - 1);
					}
					row2_contentTV.setText(showValue);
					if (! sureBtn.isShown()) {
						initChildViewVisibility(2);
					}
				}
			});
		}
	}

	private void initDateWin() {
		// The date popup fills row 1 in add mode, where the date is the first step, and row 2 in
		// reschedule mode, where it is the second.
		selectDateWin = new PopWin_SelectLessonReverseDate(LessonReverseActivity_SelectTime.this, isAddOneLesson ? row1_contentTV: row2_contentTV);
		selectDateWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// In reschedule mode the date is the last choice, so closing it shows the button.
				// In add mode it is the first, so closing it reveals row 1 and opens the slot
				// popup once.
				if (!isAddOneLesson) {
					arrowIV2.startAnimation(rotateDown);
					if (! sureBtn.isShown()) {
						initChildViewVisibility(2);
					}
				} else {
					arrowIV1.startAnimation(rotateDown);
					if (! row1RL.isShown()) {
						initChildViewVisibility(1);
					}
					if (win1ShowCount == 0) {
						justChoseClassWin.showAsDropDown(row1RL);
						win1ShowCount++;
					}
				}
			}
		});
	}

	private void findView(boolean _addOneLesson) {
		row0RL = (RelativeLayout) findViewById(R.id.selectTimeRL);
		row1RL = (RelativeLayout) findViewById(R.id.selectDateRL);
		row1_contentTV = (TextView) findViewById(R.id.lessonTimeTV);
		row2_contentTV = (TextView) findViewById(R.id.beginDateTV);
		row0RL.setOnClickListener(this);
		row1RL.setOnClickListener(this);
		
		rotateUp = AnimationUtils.loadAnimation(this, R.anim.teacher_list_arrow_rotate_up);
		rotateDown = AnimationUtils.loadAnimation(this, R.anim.teacher_list_arrow_rotate_down);
		arrowIV1 = (ImageView) findViewById(R.id.arrowIV1);
		arrowIV2 = (ImageView) findViewById(R.id.arrowIV2);
		nameTV = (TextView) findViewById(R.id.nameTV);
		lessonInfoTV = (TextView) findViewById(R.id.lessonInfoTV);
		timeLab1 = (TextView) findViewById(R.id.timeLab1);
		timeLab2 = (TextView) findViewById(R.id.timeLab2);
		sureBtn = (Button) findViewById(R.id.sureBtn);
		if (! _addOneLesson) {
			initActivityTitle("重排课程");
		} else {
			initActivityTitle("加课");
			initAddLessonTitleInfo();
		}
	}
	
	public void sure(View view) {
		if (isAddOneLesson) { // 加一节课 确认按钮
			// An empty row text means its popup was never completed, so the checks run top row
			// first and stop at the first empty one.
			if (row1_contentTV.getText().toString().equals("")) {
				ToastUtil.showShort(this, "上课日期为空");
			} else if (row2_contentTV.getText().toString().equals("")) {
				ToastUtil.showShort(this, "上课时段不能为空");
			} else {
				// Cleared first so that repeated confirms don't pile up duplicate slots; entries
				// whose value fails to parse are left out of the request.
				chooseCourseList.clear();
				for (ClassConfigBean cc : classConfigList) {
					if (cc.isChecked()) {
						try {
							chooseCourseList.add(new AddLessonBean(Integer.valueOf(cc.getValue()), cc.getText()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				initSureDig("新增课时" + "\n" + row1_contentTV.getText().toString() + "\n" + row2_contentTV.getText().toString());
			}
		} else {
			if (row1_contentTV.getText().toString().equals("")) {
				ToastUtil.showShort(this, "排课时间为空");
			} else if (row2_contentTV.getText().toString().equals("")) {
				ToastUtil.showShort(this, "开始时间为空");
			} else if (DateUtil.compare2Today(row2_contentTV.getText().toString()) <= 0) {
				ToastUtil.showShort(this, "开始时间必须晚于今天");
			}  else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				LogUtil.i(TAG, "lrb to json=" + (lrb == null ? "" : lrb.toJSON1()));
				// Setting courseDate here is what makes isModifyReverseInfo true when the caller
				// passes the bean back in.
				lrb.setCourseDate(row2_contentTV.getText().toString());
				// Same keys that onCreate reads, so the caller can send this bundle straight back
				// to reopen the screen with its choices.
				bundle.putSerializable("lessonReverseBean", lrb);
				bundle.putString("classConfig", classConfig);
				intent.putExtra("bundle", bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each row toggles its popup: a tap shows it if closed and dismisses it if open, and the
		// dismiss listeners then record the choice.
		switch (v.getId()) {
		case R.id.selectTimeRL: // 选择排课方式和上课时间
			if (! isAddOneLesson) {
				if (! choseTypeClassWin.isShowing()) {
					choseTypeClassWin.showAsDropDown(v);
					arrowIV1.startAnimation(rotateUp);
				} else {
					choseTypeClassWin.dismiss();
				}
			} else {
				if (! selectDateWin.isShowing()) {
					selectDateWin.showAsDropDown(v);
					arrowIV1.startAnimation(rotateUp);
				} else {
					selectDateWin.dismiss();
				}
			}
			
			break;
		case R.id.selectDateRL: // 选择排课开始日期 及 （加课 )上课时段
			if (! isAddOneLesson) {
				if (! selectDateWin.isShowing()) {
					selectDateWin.showAsDropDown(v);
					arrowIV2.startAnimation(rotateUp);
				} else {
					selectDateWin.dismiss();
				}
			} else {
				if (! justChoseClassWin.isShowing()) {
					arrowIV2.startAnimation(rotateUp);
					justChoseClassWin.showAsDropDown(v);
				} else {
					justChoseClassWin.dismiss();
				}
			}
			// Raised on every tap of row 1, so after the user opens the second row themselves,
			// closing the first-row popup won't pop it open again.
			win1ShowCount++;
			break;
		}
	}
	
	// 新增一次课接口
	private void submitAdd1Class(String _date, String _courseInfo) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// A null rid is sent as an empty string; courseInfo is the JSON array built from
		// chooseCourseList.
		params.add(new BasicNameValuePair("rid", gapp.getRid() == null ? "" : gapp.getRid()));
		params.add(new BasicNameValuePair("ocdids", ocdids));
		params.add(new BasicNameValuePair("courseDate", _date));
		params.add(new BasicNameValuePair("courseInfo", _courseInfo));
		SubmitRequestThread mThread = new SubmitRequestThread(LessonReverseActivity_SelectTime.this, 1, URL_ADD_ONE_CLASS,
			TAG, mHandler, params, 1);
		// The progress dialog is shown before the thread starts, so it is up while the request
		// runs, and the result arrives through mHandler.
		dig.show();
		mThread.start();
	}
	
	private void initSureDig(String digBodyInfo) {
		// Built once and reused; the positive listener reads row 1 and chooseCourseList when it is
		// clicked, so it always submits the latest confirm's data, and only the title and body are
		// reset on each call.
		if (sureActionDig == null) {
			sureActionDig = new DialogCallUs(LessonReverseActivity_SelectTime.this);
			sureActionDig.setOnPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					submitAdd1Class(row1_contentTV.getText().toString(), JSONArray.toJSONString(chooseCourseList));
					sureActionDig.dismiss();
				}
			});
			sureActionDig.setOnNegativeListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sureActionDig.dismiss();
				}
			});
		}
		sureActionDig.setShowProperties(studentName + " " + gradeSname, digBodyInfo, "确定", "取消");
		sureActionDig.show();
	}
}
