/*
 * Hosts the teacher's four main pages in a ViewPager, with a bottom navigation row that follows
 * swiping, and links every entry on those pages to its screen. Each onResume sends three kinds of
 * request. The unread-notice counts and the course table go through mHandler with request codes 1
 * and 2, answered in succ and succ2. The score and evaluation cards go through cardHandler, again
 * with codes 1 and 2. The course-table page shows five weeks at a time and reloads a shifted
 * five-week window when the user reaches its first or last page; isLoadingCourse allows only one
 * such reload at a time.
 */
package com.talretec.uplus_t;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talretec.uplus_t.adapter.VerticalViewPagerClassTableAdp;
import com.talretec.uplus_t.model.CourseTableBean;
import com.talretec.uplus_t.model.CourseTablePageBean;
import com.talretec.uplus_t.model.EvaList;
import com.talretec.uplus_t.model.EvaluateDetail;
import com.talretec.uplus_t.model.ScoreBaseInfoBean;
import com.talretec.uplus_t.model.ScoreDayLogBean;
import com.talretec.uplus_t.model.TeacherBean_T;
import com.talretec.uplus_t.model.TeacherRemarkBaseBean;
import com.talretec.uplus_t.model.RemindNumBean;
import com.talretec.uplus_t.util.ClassTableUtil;
import com.talretec.uplus_t.util.CommTools;
import com.talretec.uplus_t.util.DateUtil;
import com.talretec.uplus_t.util.SubmitRequestThread;
import com.talretec.uplus_t.view.DialogCallUs;
import com.talretec.uplus_t.view.HorizontalListView;
import com.talretec.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 主页面：首页、课表、考勤、我的四页，底部导航与滑动切换
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private static final String URL_GET_UN_PARTIN_COUNT = Constants.API_URL + "/t/notice/unread";
	/**
	 * PAGE_LAYOUTS and NAV_IDS are parallel arrays. Index i of each matches pager position i, so
	 * both must keep four entries in the same order, as the loops up to 4 expect.
	 */
	private static final int[] PAGE_LAYOUTS = { R.layout.index_tab0, R.layout.index_tab1, R.layout.index_tab2, R.layout.index_tab3 };
	private static final int[] NAV_IDS = { R.id.navLL0, R.id.navLL1, R.id.navLL2, R.id.navLL3 };
	private ViewPager vPager;
	/**
	 * Inflated once in onCreate and reused. The pager adapter adds and removes these same views
	 * rather than creating new ones.
	 */
	private View[] pages = new View[4];
	private TextView unpartinCountTV, unRemarkTV, orderCountTV;
	private UplusHandler mHandler = null;
	private static final String URL_SCORE_DETAIL = Constants.API_URL + "/t/score/detail";
	private static final String URL_EVALUATE_DETAIL = Constants.API_URL + "/t/evaluate/detail";
	/**
	 * Three fixed rows each. The card handlers fill them from the first three entries of a reply
	 * and pass null to any row without an entry.
	 */
	private static final int[] LEVEL_ROWS = { R.id.levelIn1, R.id.levelIn2, R.id.levelIn3 };
	private static final int[] REMARK_ROWS = { R.id.remarkIn1, R.id.remarkIn2, R.id.remarkIn3 };
	/**
	 * Kept separate from mHandler because the card requests also use codes 1 and 2, which would
	 * otherwise clash with the notice and course-table replies.
	 */
	private UplusHandler cardHandler = null;
	private static final String URL_GET_MY_COURSE_TAB = Constants.API_URL + "/me/course/table";
	/**
	 * Weeks per load. It also sets how many week pages exist, and half of it (integer 2) is the
	 * page shown after each load.
	 */
	private static final int CLASS_TABLE_LOAD_WEEK_COUNT = 5;
	private VerticalViewPager classTableVVP;
	private HorizontalListView classHLV;
	private List<View> weekPages = new ArrayList<View>();
	/**
	 * Monday of the first week in the loaded window. Each edge reload moves it by 14 days.
	 */
	private Date mondayOfCurTimeTab = DateUtil.getMondayFromDate(new Date());
	/**
	 * True from an edge-triggered reload until its reply reaches succ2. This stops repeated page
	 * events at an edge from shifting the window twice.
	 */
	private boolean isLoadingCourse = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ("ModifyPhoneActivity".equals(getIntent().getStringExtra("from"))) {
			// 换了手机号，登录信息已清除：用新手机号重新登录
			startActivity(new Intent(this, User_LoginActivity.class).putExtra("from", "ModifyPhoneActivity").putExtra("bootFromWelcome", true));
			// Returns before any view or handler is set up, so nothing else in onCreate runs for
			// this redirect.
			finish();
			return;
		}
		setContentView(R.layout.index_view_pager);
		// Inflating with a null parent leaves each page detached until the pager's instantiateItem
		// adds it to the container.
		for (int i = 0; i < 4; i++) {
			pages[i] = getLayoutInflater().inflate(PAGE_LAYOUTS[i], null);
			findViewById(NAV_IDS[i]).setOnClickListener(this);
		}
		// count2 is found in the activity layout, while the other badges live inside the inflated
		// pages and must be looked up there.
		unpartinCountTV = (TextView) findViewById(R.id.count2);
		unRemarkTV = (TextView) pages[2].findViewById(R.id.unRemarkTV);
		pages[2].findViewById(R.id.unpartinLL).setOnClickListener(this);
		initFunctionNav(R.id.include0, "全部课程");
		initFunctionNav(R.id.include1, "新增重排课");
		initFunctionNav(R.id.include2, "调课");
		// Only the fourth entry's badge is kept; it shows the waiting-order count.
		orderCountTV = initFunctionNav(R.id.include3, "报名与退课");
		pages[0].findViewById(R.id.levelRL).setOnClickListener(this);
		pages[0].findViewById(R.id.remarkRL).setOnClickListener(this);
		pages[0].findViewById(R.id.newMsgIV).setOnClickListener(this);
		for (int id : new int[] { R.id.remarkPerTV, R.id.rl_user_detail, R.id.RL_income_detail, R.id.RL_teach_time_setting, R.id.RL_suggest_1, R.id.RL_call })
			pages[3].findViewById(id).setOnClickListener(this);
		vPager = (ViewPager) findViewById(R.id.vPager);
		vPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Returns the page view itself as the key, which is why isViewFromObject can
				// compare by identity.
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		vPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectNav(position);
			}
		});
		// The pager fires no page-selected event for its first page, so the first tab is marked
		// selected by hand.
		selectNav(0);
		// Both handlers and the course-table views must exist before onResume sends the requests
		// that use them.
		initHandler();
		initCardHandler();
		initCourseTable();
	}

	/** 课表页：五周一组，翻到第一周或最后一周时重新加载前后的周 */
	private void initCourseTable() {
		classTableVVP = (VerticalViewPager) pages[1].findViewById(R.id.classTableVVP);
		classHLV = (HorizontalListView) pages[1].findViewById(R.id.classHLV);
		// The same five week views are reused for every window. drawCourseTable gives them new
		// data through a new adapter.
		for (int i = 0; i < CLASS_TABLE_LOAD_WEEK_COUNT; i++)
			weekPages.add(getLayoutInflater().inflate(R.layout.index_tab1_week_page, null));
		classTableVVP.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Only the end pages 0 and 4 start a reload. drawCourseTable then jumps to page 2,
				// which fails this test, so the jump itself never starts another load.
				if ((position == 0 || position == CLASS_TABLE_LOAD_WEEK_COUNT - 1) && !isLoadingCourse) {
					isLoadingCourse = true;
					// Fourteen days is two weeks, the distance from an end page to the middle
					// page. Example: with the window starting at Monday M, reaching page 0 (week
					// M) moves the start to M-14, and after the reload page 2 shows week M again.
					// Reaching page 4 (week M+28) moves the start to M+14, and page 2 then shows
					// M+28.
					mondayOfCurTimeTab = DateUtil.addDaysToDate(mondayOfCurTimeTab, position == 0 ? -14 : 14);
					getCourseTable();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void getCourseTable() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", gapp.getUid() + "");
		params.put("first", DateUtil.getMondayStrFromDate(mondayOfCurTimeTab));
		params.put("weekCount", "" + CLASS_TABLE_LOAD_WEEK_COUNT);
		// Asks for five weeks starting at mondayOfCurTimeTab. Request code 2 sends the reply to
		// mHandler.succ2, which redraws the table.
		new SubmitRequestThread(this, 2, URL_GET_MY_COURSE_TAB, TAG, mHandler, params, 2).start();
	}

	private void drawCourseTable(List<CourseTableBean> elementlist) {
		// Builds empty day rows for the five weeks, fills them with the returned entries by date,
		// and splits them into one page per week. A null list from succ2 is passed in as it is.
		List<CourseTablePageBean> classPageList = ClassTableUtil.groupCourseRowsBeanToPages(ClassTableUtil.groupCourseTableBeanByDate(
				ClassTableUtil.initClassRowList(mondayOfCurTimeTab, CLASS_TABLE_LOAD_WEEK_COUNT), elementlist), CLASS_TABLE_LOAD_WEEK_COUNT);
		classTableVVP.setAdapter(new VerticalViewPagerClassTableAdp(weekPages, classPageList, classTableVVP, this, classHLV));
		// Clears the horizontal list so it holds nothing from the previous window.
		classHLV.setAdapter(null);
		classTableVVP.setCurrentItem(CLASS_TABLE_LOAD_WEEK_COUNT / 2, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the badges, cards and course table are all
		// refreshed. This path does not set isLoadingCourse.
		getUnpartinCount();
		getCards();
		getCourseTable();
	}

	/** 首页的评级与评价卡片：本月的积分与评价 */
	private void getCards() {
		String[] urls = { URL_SCORE_DETAIL, URL_EVALUATE_DETAIL };
		// Both requests carry the same rid and the current month in yyyyMM form. The loop index
		// only picks the URL and the request code.
		for (int i = 0; i < urls.length; i++) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("rid", gapp.getRid()));
			params.add(new BasicNameValuePair("month", DateUtil.getDateYyyyMM(new Date(), "yyyyMM")));
			// 积分详情由succ处理，评价详情由succ2处理
			new SubmitRequestThread(this, 1, urls[i], TAG, cardHandler, params, i + 1).start();
		}
	}

	public void gotoSetting(View view) {
		startActivity(new Intent(this, SettingActivity.class));
	}

	/** 首页的功能入口 */
	private TextView initFunctionNav(int id, String text) {
		// Sets the label of one home entry and makes the activity its click listener. It returns
		// that entry's count badge so the caller can keep it.
		View nav = pages[0].findViewById(id);
		((TextView) nav.findViewById(R.id.text)).setText(text);
		nav.setOnClickListener(this);
		return (TextView) nav.findViewById(R.id.count);
	}

	private void selectNav(int position) {
		// Marks exactly one navigation item as selected, so the bottom row always matches the
		// pager position.
		for (int i = 0; i < 4; i++)
			findViewById(NAV_IDS[i]).setSelected(i == position);
	}

	@Override
	public void onClick(View v) {
		// Navigation items only switch the pager. Their ids are not in the switch below, so no
		// screen starts for them.
		for (int i = 0; i < 4; i++) {
			if (v.getId() == NAV_IDS[i])
				vPager.setCurrentItem(i);
		}
		switch (v.getId()) {
		case R.id.unpartinLL:
			startActivity(new Intent(this, LessonPartinActivity_t.class));
			break;
		case R.id.include0:
			startActivity(new Intent(this, AllCourseActivity_T.class));
			break;
		case R.id.include1:
			startActivity(new Intent(this, LessonReverseActivity_MultiplyAdd.class));
			break;
		case R.id.include2:
			startActivity(new Intent(this, LessonReverseActivity_SingleAdd.class));
			break;
		case R.id.include3:
			startActivity(new Intent(this, OrderNewRegister_FeeBack_Activity.class));
			break;
		case R.id.levelRL:
			startActivity(new Intent(this, RemarkLevelListActivity_t.class));
			break;
		case R.id.remarkRL:
			startActivity(new Intent(this, RemarkMyListActivity_t.class));
			break;
		case R.id.remarkPerTV:
			startActivity(new Intent(this, RemarkPercentMonthActivity_t.class));
			break;
		case R.id.newMsgIV:
			startActivity(new Intent(this, MessageListActivity.class));
			break;
		case R.id.rl_user_detail:
			// Reads the teacher held by gapp and passes name, idcard, phone and confAgency as
			// extras.
			TeacherBean_T teacher = gapp.getTeacher();
			startActivity(new Intent(this, UserDetailActivity_T.class).putExtra("name", teacher.getName()).putExtra("idcard", teacher.getIdcard())
					.putExtra("phone", teacher.getPhone()).putExtra("confAgency", teacher.getConfAgency()));
			break;
		case R.id.RL_income_detail:
			startActivity(new Intent(this, IncomeActivity.class));
			break;
		case R.id.RL_teach_time_setting:
			startActivity(new Intent(this, TeachTimeSettingActivity.class));
			break;
		case R.id.RL_suggest_1:
			startActivity(new Intent(this, SuggestActivity.class));
			break;
		case R.id.RL_call:
			// The dialog is final so that both button listeners can dismiss it. The positive
			// button uses ACTION_DIAL, which opens the dialer with the service number filled in
			// without placing the call.
			final DialogCallUs call = new DialogCallUs(this);
			call.setShowProperties("联系我们", getString(R.string.serviceTel), "拨打", "取消");
			call.setOnPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					call.dismiss();
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.serviceTel))));
				}
			});
			call.setOnNegativeListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					call.dismiss();
				}
			});
			call.show();
			break;
		}
	}

	private void initHandler() {
		mHandler = new UplusHandler(this, null) {
			@Override
			public void succ(Message msg) {
				// Answers the notice request (code 1). The unattended-record count comes from
				// CommTools. The order and notice counts come from the nested notice object in the
				// same reply, and a positive notice count switches the message icon to its second
				// drawable.
				int count = CommTools.getUnpartinRecordCount(msg.obj.toString());
				unpartinCountTV.setText(String.valueOf(count));
				// Each badge is hidden when its count is zero and shows the number otherwise.
				unpartinCountTV.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
				unRemarkTV.setText(getString(R.string.unpartinNotifyStr) + count + getString(R.string.unpartinNotifyStr2));
				RemindNumBean remind = JSONObject.parseObject(JSONObject.parseObject(msg.obj.toString()).getString("notice"), RemindNumBean.class);
				orderCountTV.setText(String.valueOf(remind.getOrderWaitingCnt()));
				orderCountTV.setVisibility(remind.getOrderWaitingCnt() > 0 ? View.VISIBLE : View.GONE);
				((ImageView) pages[0].findViewById(R.id.newMsgIV)).setImageResource(remind.getNoticeCnt() > 0 ? R.drawable.ic_index_msg_normal_2 : R.drawable.ic_index_msg_normal);
			}

			@Override
			public void succ2(Message msg) {
				// Cleared first so the next edge page can start a new load even if the parsing
				// below fails.
				isLoadingCourse = false;
				List<CourseTableBean> elementlist = null;
				// A reply without courseTable, or one that fails to parse, leaves elementlist
				// null. The table is still redrawn for the new window.
				try {
					JSONObject js = JSONObject.parseObject(msg.obj.toString());
					if (js.containsKey("courseTable"))
						elementlist = JSONArray.parseArray(js.getJSONArray("courseTable").toString(), CourseTableBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				drawCourseTable(elementlist);
			}

			@Override
			public void succ3(Message msg) {
			}

			@Override
			public void succ_pn(Message msg) {
			}

			@Override
			public void relogin(Message msg) {
				gotoLogin();
			}

			@Override
			public void otherBis(Message msg) {
			}
		};
	}

	private void initCardHandler() {
		cardHandler = new UplusHandler(this, null) {
			@Override
			public void succ(Message msg) {
				// Score reply (code 1). The level line shows the level, the current score and the
				// next-level score. The progress bar gets current divided by next, times 100.
				JSONObject jo = JSONObject.parseObject(msg.obj.toString());
				ScoreBaseInfoBean score = JSONObject.parseObject(jo.getString("scoreInfo"), ScoreBaseInfoBean.class);
				((TextView) pages[0].findViewById(R.id.levelScoreTV)).setText(score.getLevel() + " " + score.getScoreCurrent() + "/" + score.getScoreNext());
				((ProgressBar) pages[0].findViewById(R.id.levelScorePB)).setProgress((int) (score.getScoreCurrent() / score.getScoreNext() * 100));
				List<ScoreDayLogBean> entries = JSONArray.parseArray(jo.getString("scoreDetail"), ScoreDayLogBean.class);
				// Example: with two log entries, rows 1 and 2 show them and row 3 gets null.
				for (int i = 0; i < LEVEL_ROWS.length; i++)
					CommTools.setLevelBeanToItem(pages[0].findViewById(LEVEL_ROWS[i]), i < entries.size() ? entries.get(i) : null);
			}

			@Override
			public void succ2(Message msg) {
				JSONObject jo = JSONObject.parseObject(msg.obj.toString());
				TeacherRemarkBaseBean info = JSONObject.parseObject(jo.getString("evaluateInfo"), TeacherRemarkBaseBean.class);
				((TextView) pages[0].findViewById(R.id.avgRemarkScoreTV)).setText(String.valueOf(info.getRatioAvg()));
				List<EvaList> evaluations = new ArrayList<EvaList>();
				// The reply groups evaluations by day. They are flattened in reply order, so the
				// three rows show the first three overall, whatever day they fall on.
				for (EvaluateDetail day : JSONArray.parseArray(jo.getString("evaluateDetail"), EvaluateDetail.class))
					evaluations.addAll(day.getEvaList());
				for (int i = 0; i < REMARK_ROWS.length; i++)
					CommTools.setRemarkBeanToItem(pages[0].findViewById(REMARK_ROWS[i]), i < evaluations.size() ? evaluations.get(i) : null);
			}

			@Override
			public void succ3(Message msg) {
			}

			@Override
			public void succ_pn(Message msg) {
			}

			@Override
			public void relogin(Message msg) {
			}

			@Override
			public void otherBis(Message msg) {
			}
		};
	}

	private void getUnpartinCount() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("last", "0");
		params.put("tid", gapp.getTid());
		// Request code 1 sends the reply to mHandler.succ, which updates all the badges.
		new SubmitRequestThread(this, 2, URL_GET_UN_PARTIN_COUNT, TAG, mHandler, params, 1).start();
	}
}
