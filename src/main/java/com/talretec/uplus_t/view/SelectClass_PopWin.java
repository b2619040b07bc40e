/*
 * A grade picker shown as a popup below a Button, with twelve grade cells laid out in a grid. The
 * constructor reads the button's current text to choose the highlighted cell, sizes the window to
 * fill the space below the button, then labels, highlights and wires up the cells in that order.
 * Tapping a cell highlights it, writes its text and index back to the parent button, and closes
 * the popup. The chosen index lives in lastClassId and in the button's tag, and both shift the
 * highlight and the button's text size.
 */
package com.talretec.uplus_t.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretec.uplus_t.R;
import com.talretec.uplus_t.util.CommTools;
import com.talretec.uplus_t.util.LogUtil;

import java.util.ArrayList;

/*
 * 选择年级popwindow
 */
@SuppressLint("NewApi")
public class SelectClass_PopWin {
    private Context context;
    private PopupWindow popupWindow;
    private RelativeLayout[] allClassRL;
    private ArrayList<TextView> classTVList;

    /**
     * Index into classTVList of the highlighted grade. Any value outside 0..11 is shown as 0 by
     * refreshUIbyClassId.
     */
    private int lastClassId = 0;// 记录上一次选择的id 0左一，11->右下角
    private int yOff = 0;// y轴偏移量
    private Button parentBtn;// 对应的父按钮控件

    public SelectClass_PopWin(Context context, final int _yOff, Button _parentBtn) {
        this.context = context;
        lastClassId = CommTools.getGradeId(_parentBtn.getText().toString());
        yOff = _yOff;
        parentBtn = _parentBtn;

        // The window fills the screen below the button's bottom edge, corrected by the drop-down
        // offset plus 40px. For example, a 1920px screen with the button at y=100, height 80 and
        // yOff=20 gives 1920 - (100 + 80 - 20) + 40 = 1800.
        float winHeight = context.getResources().getDisplayMetrics().heightPixels - (_parentBtn.getY() + _parentBtn.getHeight() - _yOff) + 40;// 作为底部弹射菜单，高度铺满内容界面
        View view = LayoutInflater.from(context).inflate(R.layout.index_select_class_pop_win, null);
        // init View
        RelativeLayout rl1 = (RelativeLayout) view.findViewById(R.id.in1);
        RelativeLayout rl2 = (RelativeLayout) view.findViewById(R.id.in2);
        RelativeLayout rl3 = (RelativeLayout) view.findViewById(R.id.in3);
        RelativeLayout rl4 = (RelativeLayout) view.findViewById(R.id.in4);
        RelativeLayout rl5 = (RelativeLayout) view.findViewById(R.id.in5);
        RelativeLayout rl6 = (RelativeLayout) view.findViewById(R.id.in6);
        RelativeLayout rl7 = (RelativeLayout) view.findViewById(R.id.in7);
        RelativeLayout rl8 = (RelativeLayout) view.findViewById(R.id.in8);
        RelativeLayout rl9 = (RelativeLayout) view.findViewById(R.id.in9);
        RelativeLayout rl10 = (RelativeLayout) view.findViewById(R.id.in10);
        RelativeLayout rl11 = (RelativeLayout) view.findViewById(R.id.in11);
        RelativeLayout rl12 = (RelativeLayout) view.findViewById(R.id.in12);
        // The position in this array is the grade index used everywhere else: 0 is top left and 11
        // is bottom right.
        allClassRL = new RelativeLayout[]{rl1,rl2,rl3,rl4,rl5,rl6,rl7,rl8,rl9,rl10,rl11,rl12};

        LogUtil.i("PopWin","winHeight="+winHeight);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, (int)winHeight);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.anim_select_class);

        // The order matters: the highlight and click setup both return early while classTVList is
        // still null.
        initClassName();
        refreshUIbyClassId(lastClassId);
        setPopTextItemClickLis();
    }

    /*
     * 初始化布局内的班级名称布局
     */
    private void initClassName() {
        classTVList = new ArrayList<>();
        // Index 0 is not relabelled and keeps whatever text the layout gives it; indices 1 to 11
        // are set below.
        for (int i = 0; i < 12; i++) {
            TextView tv = (TextView) allClassRL[i].findViewById(R.id.classNameTV);
            if (i == 1) {//二年级
                tv.setText("二年级");
            } else if (i == 2) {//三年级
                tv.setText("三年级");
            } else if (i == 3) {//四年级
                tv.setText("四年级");
            } else if (i == 4) {//五年级
                tv.setText("五年级");
            } else if (i == 5) {//六年级
                tv.setText("六年级");
            } else if (i == 6) {//初一
                tv.setText("初一");
            } else if (i == 7) {//初二
                tv.setText("初二");
            } else if (i == 8) {//初三
                tv.setText("初三");
            } else if (i == 9) {//高一
                tv.setText("高一");
            } else if (i == 10) {//高二
                tv.setText("高二");
            } else if (i == 11) {//高三
                tv.setText("高三");
            }
            classTVList.add(tv);
        }
    }

    /*
     * 设置窗口消失监听
     */
    public void setWinDismissLis(PopupWindow.OnDismissListener _winDisLis) {
        popupWindow.setOnDismissListener(_winDisLis);
    }

    /*
     * 设置年级TV监听
     */
    private void setPopTextItemClickLis() {
        if (classTVList == null || classTVList.size() == 0) {
            return;
        }
        int i = 0;
        for (TextView tv : classTVList) {
            // The tag carries the cell's index so the shared click logic can recover it; onClick
            // parses it back from the tag's string form.
            tv.setTag(i);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1.更新选择布局
                    lastClassId = Integer.valueOf(v.getTag().toString());
                    refreshUIbyClassId(lastClassId);

                    // 2.外部父布局装载数值
                    parentBtn.setText(((TextView) v).getText().toString());
                    parentBtn.setTag(lastClassId);
                    // Indices 0 to 5 are the longer primary-grade labels and get 16sp. Indices 6
                    // and up get 20sp.
                    if (lastClassId < 6) {
                        parentBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    } else {
                        parentBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    }
                    // 3.弹窗消失
                    dismiss();
                }
            });
            i++;
        }
    }

    /*
     * 刷新UI，选定年级
     */
    private void refreshUIbyClassId(int _classId) {
        if (classTVList == null || classTVList.size() == 0) {
            return;
        }
        // Out-of-range ids fall back to the first cell, so exactly one cell is always highlighted.
        if (_classId < 0 || _classId >= 12) {// 获取班级参数超出范围
            _classId = 0;
        }
        for (int i = 0; i < classTVList.size(); i++) {
            if (i == _classId) {
                classTVList.get(i).setTextColor(context.getResources().getColor(R.color.red));
                classTVList.get(i).setBackgroundResource(R.drawable.btn_grade_pressed);
            } else {
                classTVList.get(i).setTextColor(context.getResources().getColor(R.color.index_pop_win_black_text));
                classTVList.get(i).setBackgroundResource(R.drawable.btn_grade_normal);
            }
        }
    }

    /**
     * 显示下拉窗
     */
    public void showAsDropDown(View parent) {
        // Focus and outside-touch settings are changed after the window is already showing, so
        // update() is needed to apply them.
        popupWindow.showAsDropDown(parent, 0, yOff);
        // 使其聚焦
        popupWindow.setFocusable(true);
        // 设置不允许在外点击消失
        popupWindow.setOutsideTouchable(false);
        // 刷新状态
        popupWindow.update();
    }

    /**
     * 窗口消失
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    public PopupWindow getPopWin() {
        return popupWindow;
    }
}
