/*
 * Builds a one-row pay-test strip with a module-name label, a pay button, a numeric payId input
 * and a scrollable payInfo text, laid out left to right. The constructor runs initView, then
 * createGroupView, then createChildView, then addView, so the row is complete when construction
 * returns. Its height is added to MCULManager.layoutHeightCount. The widgets are private and
 * handed out by getters, and onClick, updateUi and removeView are empty, so the owning module sets
 * the label and wires the button and input.
 */
package cn.norrovia.module.modulecheck;

import android.graphics.Color;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norrovia.core.myinterface.ULIModuleCheckBase;
import cn.norrovia.utils.ULTool;

/**
 * 各模块共有的支付界面
 */
public class MCULCommonPayLayout implements ULIModuleCheckBase {

    private static final String TAG = "MCULCommonPayLayout";
    private LinearLayout parentPayLayout;

    private TextView textModuleName;
    private Button btnPay;
    private EditText edtPayId;
    private TextView textPayInfo;

    public MCULCommonPayLayout() {
        initView();
    }

    @Override
    public void initView() {
        // The null check keeps a repeated initView from rebuilding the row or adding its height to
        // the counter twice.
        if (parentPayLayout == null) {
            createGroupView();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void createGroupView() {
        parentPayLayout = new LinearLayout(MCULManager.sActivity);
        int commonWidth = MCULManager.width;
        int commonHeight;
        if (ULTool.isLandscape(MCULManager.sActivity)) {
            // Landscape takes 1/5 of the height and portrait takes 5/33. A portrait height of 1980
            // gives 1980*5/33 = 300.
            commonHeight = MCULManager.height / 5;
        } else {
            commonHeight = MCULManager.height * 5 / 33;
        }
        MCULManager.layoutHeightCount += commonHeight;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(commonWidth, commonHeight);
        parentPayLayout.setLayoutParams(layoutParams);
        parentPayLayout.setOrientation(LinearLayout.HORIZONTAL);

        createChildView();
    }

    @Override
    public void createChildView() {
        // The label, button and input share the weight-2 params, and the info text uses weight 3.
        // Out of a total of 9, the info text gets a third of the width.
        LinearLayout.LayoutParams parms1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f);
        LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
        textModuleName = new TextView(MCULManager.sActivity);
        textModuleName.setLayoutParams(parms1);
        textModuleName.setText("default:");
        textModuleName.setTextColor(Color.WHITE);
        textModuleName.setGravity(Gravity.CENTER);

        btnPay = new Button(MCULManager.sActivity);
        btnPay.setLayoutParams(parms1);
        btnPay.setText("pay");
        btnPay.setAllCaps(false);
        btnPay.setGravity(Gravity.CENTER);

        edtPayId = new EditText(MCULManager.sActivity);
        edtPayId.setLayoutParams(parms1);
        edtPayId.setHint("payId");
        edtPayId.setHintTextColor(Color.GRAY);
        edtPayId.setTextColor(Color.BLACK);
        edtPayId.setAllCaps(false);
        // TYPE_CLASS_NUMBER asks for a numeric keyboard, so the payId is entered as digits.
        edtPayId.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtPayId.setGravity(Gravity.CENTER);

        textPayInfo = new TextView(MCULManager.sActivity);
        textPayInfo.setLayoutParams(parms2);
        textPayInfo.setText("订单的payInfo信息");
        textPayInfo.setTextColor(Color.WHITE);
        textPayInfo.setAllCaps(false);
        textPayInfo.setMovementMethod(ScrollingMovementMethod.getInstance());

        addView();
    }

    @Override
    public void addView() {
        // Insertion order sets the left-to-right order of the four widgets.
        parentPayLayout.addView(textModuleName);
        parentPayLayout.addView(btnPay);
        parentPayLayout.addView(edtPayId);
        parentPayLayout.addView(textPayInfo);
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

    public LinearLayout getCommonPayLayout() {
        return parentPayLayout;
    }

    public TextView getTextModuleName() {
        return textModuleName;
    }

    public Button getBtnPay() {
        return btnPay;
    }

    public EditText getEdtPayId() {
        return edtPayId;
    }

    public TextView getTextPayInfo() {
        return textPayInfo;
    }

}
