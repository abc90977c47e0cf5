/*
 * Builds a horizontal ad-test row in code: a module-name label, a vertical column of four buttons
 * (splash, inter, video, banner), an empty spacer, and a scrollable callback text. The constructor
 * runs initView, which calls createGroupView, then createChildView, then addView, so the whole
 * view tree exists once construction returns. Sizes come from MCULManager.width and height, and
 * each new row adds its height to MCULManager.layoutHeightCount. The owning module sets labels and
 * click handlers through the public button fields and the text getters, because onClick, updateUi
 * and removeView are empty here.
 */
package cn.norrovia.module.modulecheck;

import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norrovia.core.myinterface.ULIModuleCheckBase;
import cn.norrovia.utils.ULTool;

/**
 * 各模块共有的广告界面
 */
public class MCULCommonAdvLayout implements ULIModuleCheckBase {
    private static final String TAG = "MCULCommonAdvLayout";
    private LinearLayout parentAdvLayout;
    private LinearLayout parentAdvBtnLayout;
    private TextView textModuleName;
    public Button btnSplash;
    public Button btnInter;
    public Button btnVideo;
    public Button btnBanner;
    public View view;
    private TextView textCallback;


    /**
     * MCULManager.sActivity, width and height must already be set, because the constructor builds
     * every view from them straight away.
     */
    public MCULCommonAdvLayout() {
        initView();
    }

    @Override
    public void initView() {
        // The null check stops a second initView from building a new tree and adding the height to
        // the shared counter again.
        if (parentAdvLayout == null) {
            createGroupView();
        }
    }

    @Override
    public void initData() {
    }


    @Override
    public void createGroupView() {
        parentAdvLayout = new LinearLayout(MCULManager.sActivity);
        int commonWidth = MCULManager.width;
        int commonHeight;
        // Landscape takes half the screen height and portrait takes 10/33 of it. The
        // multiplication happens before the integer division, so a portrait height of 1980 gives
        // 1980*10/33 = 600.
        if (ULTool.isLandscape(MCULManager.sActivity)) {
            commonHeight = MCULManager.height / 2;
        } else {
            commonHeight = MCULManager.height * 10 / 33;
        }
        // The counter is shared and only ever grows. Every row built here adds its height, so the
        // total reflects how many rows have been created.
        MCULManager.layoutHeightCount += commonHeight;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(commonWidth, commonHeight);
        parentAdvLayout.setLayoutParams(layoutParams);
        parentAdvLayout.setOrientation(LinearLayout.HORIZONTAL);

        createChildView();
    }

    @Override
    public void createChildView() {
        // A width of 0 with a weight makes the row split its width by weight. The four children
        // weigh 2+2+2+3 = 9, so the label gets 2/9 of the width.
        LinearLayout.LayoutParams parms1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f);
        textModuleName = new TextView(MCULManager.sActivity);
        textModuleName.setLayoutParams(parms1);
        textModuleName.setText("default:");
        textModuleName.setTextColor(Color.WHITE);
        textModuleName.setGravity(Gravity.CENTER);

        parentAdvBtnLayout = new LinearLayout(MCULManager.sActivity);
        // The spacer view below reuses these params, so the button column and the spacer each get
        // 2/9 of the row width.
        LinearLayout.LayoutParams advBtnLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f);
        parentAdvBtnLayout.setLayoutParams(advBtnLayoutParams);
        parentAdvBtnLayout.setOrientation(LinearLayout.VERTICAL);
        btnSplash = new Button(MCULManager.sActivity);
        // All four buttons share these params: height 0 with weight 1 each. Each button therefore
        // gets a quarter of the column height.
        LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        btnSplash.setLayoutParams(parms2);
        btnSplash.setText("splash");
        btnSplash.setAllCaps(false);
        btnSplash.setGravity(Gravity.CENTER);

        btnInter = new Button(MCULManager.sActivity);
        btnInter.setLayoutParams(parms2);
        btnInter.setText("inter");
        btnInter.setAllCaps(false);
        btnInter.setGravity(Gravity.CENTER);

        btnVideo = new Button(MCULManager.sActivity);
        btnVideo.setLayoutParams(parms2);
        btnVideo.setText("video");
        btnVideo.setAllCaps(false);
        btnVideo.setGravity(Gravity.CENTER);

        btnBanner = new Button(MCULManager.sActivity);
        btnBanner.setLayoutParams(parms2);
        btnBanner.setText("banner");
        btnBanner.setAllCaps(false);
        btnBanner.setGravity(Gravity.CENTER);

        // An empty View whose only job is to fill its weighted slot, leaving a gap between the
        // buttons and the callback text.
        view = new View(MCULManager.sActivity);
        view.setLayoutParams(advBtnLayoutParams);

        LinearLayout.LayoutParams parms3 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3f);
        textCallback = new TextView(MCULManager.sActivity);
        textCallback.setLayoutParams(parms3);
        textCallback.setText("callbackInfo");
        textCallback.setTextColor(Color.WHITE);
        // With a scrolling movement method, long callback text can scroll inside the fixed row
        // height instead of being cut off.
        textCallback.setMovementMethod(ScrollingMovementMethod.getInstance());

        addView();
    }

    @Override
    public void addView() {
        // The order of addView calls sets the order on screen: top to bottom in the column, and
        // left to right in the row.
        parentAdvBtnLayout.addView(btnSplash);
        parentAdvBtnLayout.addView(btnInter);
        parentAdvBtnLayout.addView(btnVideo);
        parentAdvBtnLayout.addView(btnBanner);

        parentAdvLayout.addView(textModuleName);
        parentAdvLayout.addView(parentAdvBtnLayout);
        parentAdvLayout.addView(view);
        parentAdvLayout.addView(textCallback);
    }

    @Override
    public void onClick() {

    }

    @Override
    public void updateUi() {

    }

    @Override
    public void removeView() {

    }

    public LinearLayout getCommonAdvLayout() {
        return parentAdvLayout;
    }

    public TextView getTextModuleName() {
        return textModuleName;

    }

    public TextView getTextCallback() {
        return textCallback;
    }
}
