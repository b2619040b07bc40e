/*
 * Fills a vertical pager whose pages each hold seven row layouts with seven lesson cells per row,
 * using CourseTablePageBean data, and lets the user pick a cell to list its lessons in a
 * horizontal list below. instantiateItem reaches each page's rows, initDatasToRows walks them, and
 * initDatasToGrids writes texts, lesson counts, string tags and backgrounds, then attaches click
 * listeners. A click finds the old and new cells again by tag through the pager, restyles both and
 * passes the new tag to changeClassInfoByChooseTag. That method parses the tag into page, row and
 * column, and getClassTableElements collects the matching lessons for a fresh detail adapter. The
 * selection fields are shared by the click handler, page setup and addItems.
 */
package com.talretec.uplus_t.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretec.uplus_t.R;
import com.talretec.uplus_t.model.CourseTableBean;
import com.talretec.uplus_t.model.CourseTablePageBean;
import com.talretec.uplus_t.model.CourseTableRowBean;
import com.talretec.uplus_t.util.LogUtil;
import com.talretec.uplus_t.view.HorizontalListView;
import com.talretec.verticalviewpager.PagerAdapter;
import com.talretec.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class VerticalViewPagerClassTableAdp extends PagerAdapter {
	private static final String TAG = "VerticalViewPagerClassTableAdp";
	/**
	 * Page views are supplied ready-made and reused by position; getCount uses this list, so
	 * pageList must have at least as many entries as mViews or instantiateItem fails.
	 */
	private List<View> mViews ;
	private Context mCnt ;
	private HorizontalListView detailHlv = null;
	private ClassTabHorizontalLVAdp_t detailAdp = null;
	private List<CourseTableBean> detailList = null;
	/**
	 * Page, row and column of the last chosen cell, or -1 when nothing has been chosen since
	 * construction or the last addItems; only changeClassInfoByChooseTag sets real values.
	 */
	private int mSelectedPageId = -1;
	private int mSelectedRow= -1;
	private int mSelectedColumn= -1;
	/**
	 * Tag of the chosen lesson cell, such as "2,3,4", and of its count view, such as
	 * "count-2,3,4"; they are kept as strings so the views can be found again on any page through
	 * findViewWithTag.
	 */
	private String mSelectedGridTag= null;
	private String mSelectedCountTag= null;
	/**
	 * When true, cells and the detail adapter show the short lesson name; otherwise cells show the
	 * short type name.
	 */
	private boolean isWatchStdCourseTable = false;
	
	List<CourseTablePageBean> pageList ;
	private VerticalViewPager classVVP;
	
	public VerticalViewPagerClassTableAdp(List<View> mViews,List<CourseTablePageBean> _pageList,VerticalViewPager _classVVP, Context _mCnt,HorizontalListView _detailHlv) {
		super();
		this.mViews = mViews;
		pageList = _pageList;
		classVVP = _classVVP;
		mCnt = _mCnt;
		// Selection starts empty, so the first pages built reset every cell to the plain style.
		mSelectedPageId = -1;
		mSelectedRow= -1;
		mSelectedColumn= -1;
		detailHlv = _detailHlv;
	}
	
	public void setIsWatchStdCourseTable(boolean _isWatchStdCourseTable) {
		this.isWatchStdCourseTable = _isWatchStdCourseTable;
	}
	
	/**
	 * 不适用于后台将新数据添加至原有队列中的情况，如需添加数据，应该单独使用一个list进行处理；
	 * 既然不是向原有的list进行添加更多数据，那就直接将新数据进行操作，而不是绕个圈进行二次添加
	 * @param more 新数据列表
	 */
	public void addItems(List<CourseTablePageBean> more){
		// A null or empty list is ignored and the current pages stay in place.
		if(more != null && more.size() > 0){
			if(pageList != null){
				// The old list is cleared before it is replaced, so any other holder of that same
				// list sees it emptied.
				pageList.clear();
			}
			pageList = more;
			// The selection indices are reset, but mSelectedGridTag and mSelectedCountTag keep the
			// last tag, so the next click still tries to restyle that old cell.
			mSelectedPageId = -1;
			mSelectedRow= -1;
			mSelectedColumn= -1;
		}
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the view is detached; it stays in mViews and is filled again by the next
		// instantiateItem for that position.
		container.removeView(mViews.get(position));// 删除页卡
	}

	/**
	 * 这个方法用来实例化页卡
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) { // 返回要显示的View
		Page page = new Page();
		View pageView = mViews.get(position);
		// Row views are looked up on every instantiation, because a page can be added and filled
		// again after being removed.
		page.row0 = (LinearLayout) pageView.findViewById(R.id.row0);
		page.row1 = (LinearLayout) pageView.findViewById(R.id.row1);
		page.row2 = (LinearLayout) pageView.findViewById(R.id.row2);
		page.row3 = (LinearLayout) pageView.findViewById(R.id.row3);
		page.row4 = (LinearLayout) pageView.findViewById(R.id.row4);
		page.row5 = (LinearLayout) pageView.findViewById(R.id.row5);
		page.row6 = (LinearLayout) pageView.findViewById(R.id.row6);

		// The pager position is also the page index passed on into every cell tag.
		CourseTablePageBean pageBean = pageList.get(position);
		if (pageBean != null) {
			CourseTableRowBean[] rowBeans = pageBean.getRows();
			initDatasToRows(new LinearLayout[] { page.row0, page.row1,
					page.row2, page.row3, page.row4, page.row5, page.row6 },
					rowBeans, position);
		}
		// The same view object is returned as the key, which isViewFromObject compares by
		// identity.
		container.addView(mViews.get(position), 0);// 添加页卡
		return mViews.get(position);

	}

	@Override
	public int getCount() {

		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}

	/**
	 * Holds the seven row layouts of one page for the call below; each row stands for one day.
	 */
	class Page {
		LinearLayout row0;
		LinearLayout row1;
		LinearLayout row2;
		LinearLayout row3;
		LinearLayout row4;
		LinearLayout row5;
		LinearLayout row6;
	}

	private void initDatasToRows(LinearLayout[] rowLLs,
			CourseTableRowBean[] rows, int pageId) {
		// Rows are matched by index, so a page bean with more than seven rows overruns rowLLs,
		// while fewer rows leave the remaining layouts as they were.
		if (rowLLs == null || rows == null) {
			return;
		}
		for (int i = 0; i < rows.length; i++) {
			initDatasToGrids(rowLLs[i], rows[i], pageId, i);
		}
	}

	/**
	 * 向每组课程表填充数据
	 */
	private void initDatasToGrids(LinearLayout row,
			final CourseTableRowBean rowBean, int pageId, int rowId) {
		// A null row bean leaves that row's views with whatever a previous fill left in them.
		if (rowBean == null) {
			return;
		}
		TextView weekNameTV = (TextView) row.findViewById(R.id.weekNameTV);
		TextView dateTV = (TextView) row.findViewById(R.id.dateTV);
		final TextView tv1 = (TextView) row
				.findViewById(R.id.tv_school_timetable_item_class1);
		final TextView tv2 = (TextView) row
				.findViewById(R.id.tv_school_timetable_item_class2);
		final TextView tv3 = (TextView) row
				.findViewById(R.id.tv_school_timetable_item_class3);
		final TextView tv4 = (TextView) row
				.findViewById(R.id.tv_school_timetable_item_class4);
		final TextView tv5 = (TextView) row
				.findViewById(R.id.tv_school_timetable_item_class5);
		final TextView tv6 = (TextView) row
				.findViewById(R.id.tv_school_timetable_item_class6);
		final TextView tv7 = (TextView) row
				.findViewById(R.id.tv_school_timetable_item_class7);

		TextView count1 = (TextView) row.findViewById(R.id.classCountTV1);
		TextView count2 = (TextView) row.findViewById(R.id.classCountTV2);
		TextView count3 = (TextView) row.findViewById(R.id.classCountTV3);
		TextView count4 = (TextView) row.findViewById(R.id.classCountTV4);
		TextView count5 = (TextView) row.findViewById(R.id.classCountTV5);
		TextView count6 = (TextView) row.findViewById(R.id.classCountTV6);
		TextView count7 = (TextView) row.findViewById(R.id.classCountTV7);
		
		//默认表格数据处理
		if (rowBean.isToday()) {// 今天这一天
			row.setBackgroundColor(mCnt.getResources()
					.getColor(R.color.white));
			weekNameTV.setText(rowBean.getRowWeekName());
			weekNameTV.setVisibility(View.GONE);
			dateTV.setText("今天");
			dateTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			dateTV.setBackgroundColor(mCnt.getResources()
					.getColor(R.color.white));
		} else {
			row.setBackgroundColor(mCnt.getResources().getColor(
					R.color.course_tab_gird_normal_color));
			weekNameTV.setText(rowBean.getRowWeekName());
			weekNameTV.setVisibility(View.VISIBLE);
			// substring(5) drops the first five characters, so a "yyyy-MM-dd" string shows as
			// "MM-dd"; a missing date shows "01-01".
			dateTV.setText(rowBean.getRowDate() == null ? "01-01" : rowBean
					.getRowDate().substring(5));
			dateTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			dateTV.setBackgroundColor(mCnt.getResources().getColor(
					R.color.transparent));
		}
		
		// Texts and counts are cleared first, because recycled page views still carry the last
		// fill's values.
		tv1.setText("");
		tv2.setText("");
		tv3.setText("");
		tv4.setText("");
		tv5.setText("");
		tv6.setText("");
		tv7.setText("");
		
		count1.setText("0");
		count2.setText("0");
		count3.setText("0");
		count4.setText("0");
		count5.setText("0");
		count6.setText("0");
		count7.setText("0");

		// Count tags use the prefix "count-" plus the same "page,row,column" text as the matching
		// cell, so the click handler can build one tag from the other.
		count1.setTag("count-" + pageId + "," + rowId + "," + 0);
		count2.setTag("count-" + pageId + "," + rowId + "," + 1);
		count3.setTag("count-" + pageId + "," + rowId + "," + 2);
		count4.setTag("count-" + pageId + "," + rowId + "," + 3);
		count5.setTag("count-" + pageId + "," + rowId + "," + 4);
		count6.setTag("count-" + pageId + "," + rowId + "," + 5);
		count7.setTag("count-" + pageId + "," + rowId + "," + 6);

		// Columns are 0-based here, while lessonTimeId in the switch below is 1-based.
		tv1.setTag(pageId + "," + rowId + "," + 0);
		tv2.setTag(pageId + "," + rowId + "," + 1);
		tv3.setTag(pageId + "," + rowId + "," + 2);
		tv4.setTag(pageId + "," + rowId + "," + 3);
		tv5.setTag(pageId + "," + rowId + "," + 4);
		tv6.setTag(pageId + "," + rowId + "," + 5);
		tv7.setTag(pageId + "," + rowId + "," + 6);
		LogUtil.i(TAG, "tag1=(" + tv1.getTag() + ");tag2=" + "(" + tv2.getTag()
				+ ");" + "tag3=(" + tv3.getTag() + ");tag4=(" + tv4.getTag()
				+ ")tag5=(" + tv5.getTag() + ");" + "tag6=(" + tv6.getTag()
				+ ")tag7=(" + tv7.getTag() + ")");

		final TextView[] grids = new TextView[] { tv1, tv2, tv3, tv4, tv5, tv6,
				tv7 };
		final TextView[] countTVs =  { count1, count2, count3, count4, count5,
				count6, count7 };
		// Plain styling is forced only while no cell is selected; the setBgByCount loop below sets
		// backgrounds and text colours for every cell anyway.
		if ( mSelectedPageId == -1 ) {
			resetGridsStyle(grids);
		}
        ArrayList<CourseTableBean> classList = rowBean.getRowClassList();
        if (classList != null && classList.size() > 0) {
            for (final CourseTableBean ctb : classList) {
                if (ctb != null) {
                    LogUtil.i(TAG, "date=" + ctb.getDay() + ";sname="
							+ ctb.getSname()+";shortTypeName="+ctb.getShortTypeName());
                    try {
                        // Each lesson goes into the cell for its lessonTimeId, so id 3 fills
                        // column 2; any id outside 1 to 7 goes into the first cell. A later lesson
                        // in the same cell overwrites the text.
                        switch (ctb.getLessonTimeId()) {
                            case 1:
                                tv1.setText( isWatchStdCourseTable ? ctb.getShortSname() : ctb.getShortTypeName() );
                                // The count view acts as a counter capped at two: "0" becomes "1",
                                // and any further lesson for that cell makes it "2", which selects
                                // the double-lesson background.
                                count1.setText(count1.getText().toString().equals("0") ? "1" : "2");
                                break;
                            case 2:
                                tv2.setText(isWatchStdCourseTable ? ctb.getShortSname() : ctb.getShortTypeName() );
                                count2.setText(count2.getText().toString().equals("0") ? "1" : "2");
                                break;
                            case 3:
                                tv3.setText(isWatchStdCourseTable ? ctb.getShortSname() : ctb.getShortTypeName() );
                                count3.setText(count3.getText().toString().equals("0") ? "1" : "2");
                                break;
                            case 4:
                                tv4.setText(isWatchStdCourseTable ? ctb.getShortSname() : ctb.getShortTypeName() );
                                count4.setText(count4.getText().toString().equals("0") ? "1" : "2");
                                break;
                            case 5:
                                tv5.setText(isWatchStdCourseTable ? ctb.getShortSname() : ctb.getShortTypeName() );
                                count5.setText(count5.getText().toString().equals("0") ? "1" : "2");
                                break;
                            case 6:
                                tv6.setText(isWatchStdCourseTable ? ctb.getShortSname() : ctb.getShortTypeName() );
                                count6.setText(count6.getText().toString().equals("0") ? "1" : "2");
                                break;
                            case 7:
                                tv7.setText(isWatchStdCourseTable ? ctb.getShortSname() : ctb.getShortTypeName() );
                                count7.setText(count7.getText().toString().equals("0") ? "1" : "2");
                                break;
                            default:
                                tv1.setText(isWatchStdCourseTable ? ctb.getShortSname() : ctb.getShortTypeName() );
                                count1.setText(count1.getText().toString().equals("0") ? "1" : "2");
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }
        
		for ( int i=0; i < countTVs.length ; i ++ ){
			// Counts are read back from the views, so each cell gets the background for none, one,
			// or two or more lessons.
			setBgByCount(grids[i], countTVs[i].getText().toString(),true);
		}

        for (TextView tv : grids) {
        	// Every cell was tagged above, so every cell gets a listener.
        	if(tv.getTag() != null){
        		tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	
                    	// A null mSelectedGridTag means no earlier cell exists to be restored.
                    	if(mSelectedGridTag == null ){
                    		//之前没有选中过
                    		mSelectedGridTag = v.getTag() == null ? "0,0,0" : v.getTag().toString( );
                    		mSelectedCountTag = "count-" + v.getTag().toString( );
                    		// The lookup goes through the whole pager rather than the clicked
                    		// view, so the cell is found on whichever page holds it.
                    		TextView clickGridTV = (TextView) classVVP.findViewWithTag(mSelectedGridTag);
                    		TextView mSelectedCountTV = (TextView) classVVP.findViewWithTag(mSelectedCountTag);
                    		LogUtil.i(TAG, "mSelectedGridTag=" + mSelectedGridTag );
                    		// Passing false draws the pressed style with white text.
                    		setBgByCount(clickGridTV , mSelectedCountTV.getText().toString(), false );
                    	}else{
                    		//之前有选过，先把旧的重置下
                    		LogUtil.i(TAG, "mSelectedGridTag=" + mSelectedGridTag );
                    		TextView oldGridTV = (TextView) classVVP.findViewWithTag(mSelectedGridTag);
                    		TextView oldCountTV = (TextView) classVVP.findViewWithTag(mSelectedCountTag);
                    		// The old cell may belong to a page that has since been removed from
                    		// the pager, in which case findViewWithTag returns null and only the
                    		// new cell is styled.
                    		if( oldGridTV != null ){
                    			setBgByCount(oldGridTV , oldCountTV.getText().toString(), true );
                    		}
                    		LogUtil.i(TAG, "mSelectedGridTag=" + mSelectedGridTag );
                    		//再配置新的
                    		mSelectedGridTag = v.getTag() == null ? "(0,0,0)" : v.getTag().toString( );
                    		mSelectedCountTag = "count-" + v.getTag().toString( );
                    		TextView clickGridTV = (TextView) classVVP.findViewWithTag(mSelectedGridTag);
                    		TextView mSelectedCountTV = (TextView) classVVP.findViewWithTag(mSelectedCountTag);
                    		setBgByCount(clickGridTV , mSelectedCountTV.getText().toString(), false );
                    	}
                    	
                    	// Runs after every click, so the detail list always matches the last
                    	// chosen cell.
                    	changeClassInfoByChooseTag(mSelectedGridTag);
                    	
                    }
                });
        	}
            
        }
	}

	/**
	 * Stores a page, row and column at construction; its three animation callbacks have empty
	 * bodies.
	 */
	class DisplayNextView implements Animation.AnimationListener {
		int pageId = 0;
		int rowId = 0;
		int columnId = 0;

		public DisplayNextView(int _selectedPageId, int _selectedRowId,
				int _selectedColumnId) {
			pageId = _selectedPageId;
			rowId = _selectedRowId;
			columnId = _selectedColumnId;
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}
	
	/**
	 * 根据课程节数和是否按压来显示不同的背景色
	 */
	private void setBgByCount( final TextView gridTV, final String count ,boolean normal){
		// normal true draws the resting style with dark text; false draws the pressed style with
		// white text. A count of "0" or null means no lesson, "1" one lesson, and any other value
		// two or more.
		if ( normal ){
			//非按压状态
			if ( count == null || count.equals("0") ){
				//没课
				gridTV.setBackgroundColor(mCnt.getResources().getColor(R.color.transparent));
				
			}else if( count.equals("1") ){
				//有1节课
				gridTV.setBackgroundResource(R.drawable.bg_class_grid_normal);
			}else {
				// Any count other than null, "0" or "1", so the capped value "2", gets the
				// double-lesson background.
				gridTV.setBackgroundResource(R.drawable.bg_class_grid_double_normal);
			}
			//不管怎样都置成黑色
			gridTV.setTextColor(mCnt.getResources().getColor(
					R.color.black_33));
		}else{
			//按压
			if ( count == null || count.equals("0") ){
				//没课
				gridTV.setBackgroundResource(R.drawable.bg_class_grid_pressed);
			}else if( count.equals("1") ){
				//有1节课
				gridTV.setBackgroundResource(R.drawable.bg_class_grid_pressed);
			}else {
				gridTV.setBackgroundResource(R.drawable.bg_class_grid_double_pressed);
			}
			//不管怎样都置成白色
			gridTV.setTextColor(mCnt.getResources().getColor(
					R.color.white));
		}
	}
	
	/**
	 * 重置所有课程表格的状态
	 */
	private void resetGridsStyle(TextView[] tvs ){
		// A null or empty array leaves every view unchanged.
		if( tvs == null || tvs.length == 0 ){
			return ;
		}else{
			for (TextView tv : tvs) {
				tv.setBackgroundColor(mCnt.getResources()
						.getColor(R.color.transparent));
				tv.setTextColor(mCnt.getResources().getColor(
						R.color.black_33));
	        }
		}
	}
	
	private void changeClassInfoByChooseTag( String _gridTag ){
		// An empty or null tag removes the detail adapter, so the list shows nothing.
		if( _gridTag == null || _gridTag.equals("") ){
			//如果选中的tag为空，则将adapter置空
			detailHlv.setAdapter(null);
		}else{
			// A cell tag such as "2,3,4" splits into page 2, row 3, column 4; any other shape,
			// like the count tag or "(0,0,0)", is ignored.
			String[] tags = _gridTag.split(",");
	        if ( tags == null || tags.length != 3 ){
	        	return;
	        }else{
	        	try {
		        	// Parsing failures fall into the catch block below, and the detail list keeps
		        	// its previous adapter.
		        	mSelectedPageId = Integer.valueOf(tags[0]);
					mSelectedRow = Integer.valueOf(tags[1]);
					mSelectedColumn = Integer.valueOf(tags[2]);
					// Row and column must fall in 0 to 6, the seven rows and seven cells per row;
					// the page index is checked only by the list lookup below.
					if ( mSelectedRow < 0 || mSelectedRow > 6 ) {
						return;
					}
					if ( mSelectedColumn < 0 || mSelectedColumn > 6 ) {
						return;
					}
					// A new adapter is built on each selection and given whatever list comes back,
					// which may be null.
					detailList = getClassTableElements(mSelectedPageId, mSelectedRow, mSelectedColumn);
					if( detailList != null && detailList.size() != 0  ){
						detailAdp = new ClassTabHorizontalLVAdp_t(mCnt, detailList,isWatchStdCourseTable);
						detailHlv.setAdapter(detailAdp);
					}else{
						detailAdp = new ClassTabHorizontalLVAdp_t(mCnt, detailList,isWatchStdCourseTable);
						detailHlv.setAdapter(detailAdp);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
	        	
	        }
		}
	}
	
	/**
	 * Returns null when the page or row bean is null, or when the row holds no lessons; otherwise
	 * returns a new list, which can be empty.
	 */
	private List<CourseTableBean> getClassTableElements( int _pageId,int _rowId,int _colwmnId ){
		
		List<CourseTableBean> list = null;
		// An out-of-range page index throws here; changeClassInfoByChooseTag catches that
		// exception.
		CourseTablePageBean pageBean = pageList.get(_pageId);
		if( pageBean == null ){
			return list;
		}else{
			CourseTableRowBean rowBean = pageBean.getRows()[_rowId];
			if( rowBean == null ){
				return list;
			}else{
				ArrayList<CourseTableBean> classList = rowBean.getRowClassList();
				if (classList != null && classList.size() > 0) {
					list = new ArrayList<CourseTableBean>();
					for(CourseTableBean element : classList){
						// Lessons are matched by lessonTimeId minus one, so column 4 collects
						// lessons with id 5; a lesson whose id lies outside 1 to 7 is drawn in
						// column 0 but is never returned here.
						if( element != null && (element.getLessonTimeId() - 1)== _colwmnId ){
							list.add(element);
						}
					}
				}
			}
		}
		return list;
	}
}
