package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULLog;

import java.util.ArrayList;

/**
 * The module check screen, opened over a running game: the common group (cConfig and copInfo),
 * then the group of each configured module that has a check class.
 */
public class MCULManager extends Activity {
    private static final String TAG = "MCULManager";
    public static Activity sActivity;
    public static int width;
    public static int height;
    /**
     * The heights of the pay and ad rows built so far, added up by the rows themselves.
     */
    public static int layoutHeightCount = 0;
    public static ScrollView mScrollView;

    private final ArrayList<MCULBase> groups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivity = this;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        layoutHeightCount = 0;

        mScrollView = new ScrollView(this);
        mScrollView.setBackgroundColor(Color.rgb(0x54, 0x6E, 0x7A));
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);

        addGroup(content, new MCULCommonGroup());
        for (String moduleName : ULConfig.getModuleList()) {
            String className = ULConfig.MODULE_CHECK_CLASS_PACKAGE + ULConfig.MODULE_CHECK_NAME_PREFIX + moduleName;
            try {
                addGroup(content, (MCULBase) Class.forName(className).newInstance());
            } catch (ClassNotFoundException e) {
                ULLog.e(TAG, "no check group for " + moduleName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mScrollView.addView(content);
        setContentView(mScrollView);
    }

    private void addGroup(LinearLayout content, MCULBase group) {
        group.initView();
        View layout = group.getGroupLayout();
        if (layout == null) {
            return;
        }
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        content.addView(layout);
        groups.add(group);
    }

    @Override
    protected void onDestroy() {
        for (MCULBase group : groups) {
            group.removeView();
        }
        super.onDestroy();
    }
}
