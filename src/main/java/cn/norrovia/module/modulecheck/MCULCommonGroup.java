/*
 * Builds the common panel of the module check screen. The top row holds a Common label and the
 * cConfig and copInfo buttons, separated by spacers. The lower row shows a title and a scrollable
 * text with the chosen JSON. initView runs createGroupView, then createChildView, then addView,
 * then updateUi, and updateUi only attaches the listeners through onClick. Each button reads its
 * JSON object from ULConfig or ULCop, puts a line break after every comma and shows the result.
 * textCommonData, textDataInfo and groupBaseDataLayout are static, so building another instance
 * replaces the ones the previous instance created.
 */
package cn.norrovia.module.modulecheck;

import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULCop;
import cn.norrovia.core.ULLog;
import cn.norrovia.utils.ULTool;

/**
 * 公共配置和设备信息模块封装
 */
public class MCULCommonGroup extends MCULBase {
    private static final String TAG = "MCULCommonGroup";

    private Button btnConfig;
    private Button btnCop;

    private LinearLayout parentBaseLayout;
    private LinearLayout groupBaseLayout;
    /**
     * Static, so it belongs to the class rather than to one instance. Each createGroupView
     * replaces it with a new layout.
     */
    private static LinearLayout groupBaseDataLayout;

    private TextView commonText;
    public static TextView textCommonData;//显示参数名
    public static TextView textDataInfo;//显示具体的参数信息
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private int baseGroupWidth;
    private int baseGroupHeight;

    @Override
    public void initView() {
        ULLog.e(TAG, "initView被调用!");
        initData();
        createGroupView();
    }

    @Override
    public void initData() {
    }

    @Override
    public void createGroupView() {
        parentBaseLayout = new LinearLayout(MCULManager.sActivity);
        // Unlike the pay and ad rows, this panel does not add to MCULManager.layoutHeightCount.
        baseGroupWidth = MCULManager.width;
        if (ULTool.isLandscape(MCULManager.sActivity)) {
            // Landscape uses 8/15 of the height and portrait uses 1/3. The two inner rows fill it
            // exactly up to rounding: landscape is 1/5 + 1/3 = 8/15, and portrait is 1/11 + 8/33 =
            // 11/33 = 1/3. For example, a portrait height of 1980 gives 660, split into 180 and
            // 480.
            baseGroupHeight = MCULManager.height * 8 / 15;
        } else {
            baseGroupHeight = MCULManager.height / 3;
        }
        LinearLayout.LayoutParams parentBaseParams = new LinearLayout.LayoutParams(baseGroupWidth, baseGroupHeight);
        parentBaseLayout.setLayoutParams(parentBaseParams);
        parentBaseLayout.setOrientation(LinearLayout.VERTICAL);

        groupBaseLayout = new LinearLayout(MCULManager.sActivity);
        int groupbaseHeight;
        if (ULTool.isLandscape(MCULManager.sActivity)) {
            groupbaseHeight = MCULManager.height / 5;
        } else {
            groupbaseHeight = MCULManager.height / 11;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(baseGroupWidth, groupbaseHeight);
        groupBaseLayout.setLayoutParams(layoutParams);
        groupBaseLayout.setOrientation(LinearLayout.HORIZONTAL);

        groupBaseDataLayout = new LinearLayout(MCULManager.sActivity);
        int baseGroupDataHeight;
        if (ULTool.isLandscape(MCULManager.sActivity)) {
            baseGroupDataHeight = MCULManager.height / 3;
        } else {
            baseGroupDataHeight = MCULManager.height * 8 / 33;
        }
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(baseGroupWidth, baseGroupDataHeight);
        groupBaseDataLayout.setLayoutParams(layoutParams1);
        groupBaseDataLayout.setOrientation(LinearLayout.HORIZONTAL);

        createChildView();
    }

    @Override
    public void createChildView() {
        //通用组模块
        commonText = new TextView(MCULManager.sActivity);
        // The label and both buttons share these weight-2 params, and the three spacers use weight
        // 1. The top row totals 9, so each button gets 2/9 of the width.
        LinearLayout.LayoutParams commonTextParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f);
        commonText.setLayoutParams(commonTextParams);
        commonText.setText("Common:");
        commonText.setTextColor(Color.WHITE);
        commonText.setGravity(Gravity.CENTER);

        view1 = new View(MCULManager.sActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        view1.setLayoutParams(params);

        btnConfig = new Button(MCULManager.sActivity);
        btnConfig.setLayoutParams(commonTextParams);
        btnConfig.setText("cConfig");
        btnConfig.setAllCaps(false);
        btnConfig.setGravity(Gravity.CENTER);

        view2 = new View(MCULManager.sActivity);
        view2.setLayoutParams(params);

        btnCop = new Button(MCULManager.sActivity);
        btnCop.setLayoutParams(commonTextParams);
        btnCop.setText("copInfo");
        btnCop.setAllCaps(false);
        btnCop.setGravity(Gravity.CENTER);

        view3 = new View(MCULManager.sActivity);
        view3.setLayoutParams(params);

        view4 = new View(MCULManager.sActivity);
        // These params have the same values as the shared spacer params, but view4 is a separate
        // object in the lower row.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        view4.setLayoutParams(params1);

        //textview显示要设置的属性
        textCommonData = new TextView(MCULManager.sActivity);
        // The lower row weighs 1+2+6 = 9: the spacer gets 1/9, the title 2/9, and the JSON text
        // 6/9 of the width.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f);
        textCommonData.setLayoutParams(params2);
        textCommonData.setText("cConfig:");
        textCommonData.setTextColor(Color.WHITE);

        textDataInfo = new TextView(MCULManager.sActivity);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 6f);
        textDataInfo.setLayoutParams(params3);
        // This placeholder stays until one of the buttons is pressed.
        textDataInfo.setText("{}");
        textDataInfo.setTextColor(Color.WHITE);
        textDataInfo.setMovementMethod(ScrollingMovementMethod.getInstance());

        addView();
    }

    @Override
    public void addView() {
        groupBaseLayout.addView(commonText);
        groupBaseLayout.addView(view1);
        groupBaseLayout.addView(btnConfig);
        groupBaseLayout.addView(view2);
        groupBaseLayout.addView(btnCop);
        groupBaseLayout.addView(view3);
        groupBaseDataLayout.addView(view4);
        groupBaseDataLayout.addView(textCommonData);
        groupBaseDataLayout.addView(textDataInfo);

        parentBaseLayout.addView(groupBaseLayout);
        parentBaseLayout.addView(groupBaseDataLayout);

        // Calling updateUi here means the listeners are attached as part of the build chain, with
        // no separate call needed.
        updateUi();
    }

    @Override
    public void onClick() {
        // setOnClickListener replaces any earlier listener, so calling onClick again does not
        // stack handlers.
        btnConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick: cConfig按钮被点击.");
                // The title is set before the null check, so it matches the pressed button even
                // when the error text is shown.
                textCommonData.setText("cConfig:");
                if (ULConfig.getConfigJsonObject() != null) {
                    // Every comma gets a line break, including commas inside string values. For
                    // example, {"a":1,"b":2} is shown as {"a":1, on one line and "b":2} on the
                    // next.
                    String formatStr = ULConfig.getConfigJsonObject().toString().replace(",", ",\n");
                    Log.e(TAG, "onClick: 要设置的数据" + formatStr);
                    textDataInfo.setText(formatStr);
                } else {
                    textDataInfo.setText("数据读取异常.");
                }
            }
        });

        btnCop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick: copInfo按钮被点击.");
                textCommonData.setText("copInfo:");
                if (ULCop.getCopJsonObject() != null) {
                    String formatStr = ULCop.getCopJsonObject().toString().replace(",", ",\n");
                    textDataInfo.setText(formatStr);
                } else {
                    textDataInfo.setText("cop数据获取异常.");
                }
            }
        });

        textDataInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On DOWN and MOVE the outer scroll view is told not to intercept, so drags scroll
                // the JSON text instead of the page.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MCULManager.mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    MCULManager.mScrollView.requestDisallowInterceptTouchEvent(true);
                }

                // On UP the outer scroll view may intercept again, so the page scrolls normally
                // after the finger lifts.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    MCULManager.mScrollView.requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event to the TextView, so its scrolling movement
                // method still handles the drag.
                return false;
            }
        });
    }

    @Override
    public void updateUi() {
        onClick();
    }

    @Override
    public void removeView() {
        ULLog.e(TAG, "removeView()方法被调用");
        // The children are detached, but the fields keep their layouts. getGroupLayout therefore
        // still returns the emptied parent, not null.
        if (groupBaseLayout != null) {
            groupBaseLayout.removeAllViews();
            groupBaseLayout.removeAllViewsInLayout();
        }
        if (groupBaseDataLayout != null) {
            groupBaseDataLayout.removeAllViews();
            groupBaseDataLayout.removeAllViewsInLayout();
        }

        if (parentBaseLayout != null) {
            parentBaseLayout.removeAllViews();
            parentBaseLayout.removeAllViewsInLayout();
        }
    }

    @Override
    public View getGroupLayout() {
        // Returns null until initView has run.
        return parentBaseLayout;
    }
}
