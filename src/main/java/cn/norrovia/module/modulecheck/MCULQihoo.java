/*
 * Gives the qihoo module a pay-test panel by reusing MCULCommonPayLayout. It relabels the row,
 * clears the info text, and wires the pay button and the payId input. A TextWatcher copies the
 * typed text into the static editInfo. When pay is pressed with editInfo empty, a toast is shown;
 * otherwise eventShowChannelPay is dispatched through ULEventDispatcher with
 * getTestPayData(editInfo). qihooLayout is static and only set while it is null, so removeView has
 * to clear it before a later initView can take a new row.
 */
package cn.norrovia.module.modulecheck;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.norrovia.core.ULLog;
import cn.norrovia.events.ULEventDispatcher;

/**
 * qihoo模块
 */
public class MCULQihoo extends MCULBase {
    private static final String TAG = "MCULQihoo";
    private MCULCommonPayLayout payLayout;
    private static LinearLayout qihooLayout;
    /**
     * Static and written by the text watcher; it holds the current field text and is read on pay
     * click. removeView empties it with the field.
     */
    private static String editInfo = "";

    @Override
    public void initView() {
        // Each call builds a new pay row, and its constructor adds the row height to
        // MCULManager.layoutHeightCount even when the row is not used below.
        payLayout = new MCULCommonPayLayout();
        initData();
        createGroupView();
    }

    @Override
    public void initData() {
    }

    @Override
    public void createGroupView() {
        // When an earlier instance has already set the static layout, the new payLayout is neither
        // shown nor wired.
        if (qihooLayout == null) {
            qihooLayout = payLayout.getCommonPayLayout();
            updateUi();
        }
    }

    @Override
    public void createChildView() {
    }

    @Override
    public void addView() {

    }

    @Override
    public void updateUi() {
        // The text changes are posted to the UI thread. The listener wiring after it runs at once
        // on the calling thread.
        MCULManager.sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payLayout.getTextModuleName().setText("qihoo:");
                payLayout.getTextPayInfo().setText("");
            }
        });

        onClick();
    }

    @Override
    public void onClick() {
        payLayout.getBtnPay().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callOperatorPay();
            }
        });

        // addTextChangedListener adds a listener rather than replacing one, so each onClick call
        // registers one more watcher.
        payLayout.getEdtPayId().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The field is cleared before each change, then set to the full new text. For
                // example, typing "3" after "12" leaves editInfo as "123".
                editInfo = "";
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editInfo = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void callOperatorPay() {
        try {
            // editInfo starts as "" and is only ever set to "" or to the field's text, so the
            // empty check covers both no input and a cleared field.
            if (editInfo.equals("")) {
                MCULManager.sActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MCULManager.sActivity, "请先输入计费点id", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowChannelPay", getTestPayData(editInfo));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onClick: " + e);
        }

    }

    @Override
    public void removeView() {
        ULLog.e(TAG, "removeView()方法被调用");
        if (qihooLayout != null) {
            qihooLayout.removeAllViews();
            qihooLayout.removeAllViewsInLayout();
            // Clearing the static field lets the next createGroupView take a new row.
            qihooLayout = null;
        }
        payLayout = null;
        editInfo = "";
    }

    @Override
    public View getGroupLayout() {
        return qihooLayout;
    }
}
