package cn.norrovia.core.myinterface;

/**
 * The steps that build a group of the module check screen.
 */
public interface ULIModuleCheckBase {
    void initView();

    void initData();

    void createGroupView();

    void createChildView();

    void addView();

    void onClick();

    void updateUi();

    void removeView();
}
