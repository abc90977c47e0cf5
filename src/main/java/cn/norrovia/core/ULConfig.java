/*
 * Reads cConfig.json from the app's assets into a static JsonObject and builds the module name
 * list from its module_list value. getModuleList keeps its first result, so it reflects whatever
 * config was loaded at that moment; ULApplication loads the config first. If reading fails, the
 * error is logged and the object stays null. The public constants are fragments that callers join
 * into class names.
 */
package cn.norrovia.core;

import android.content.Context;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.io.InputStreamReader;

/**
 * 配置类
 */
public class ULConfig {

    // 默认追加到模块列表末尾的模块
    public static final String MODULE_DEFAULT_LIST = "ULAccountTask,ULCdk";

    /**
     * ULApplication joins this package, MODULE_APPLICATION_NAME_PREFIX and a module name, so the
     * trailing dot is required.
     */
    public static final String MODULE_APPLICATION_CLASS_PACKAGE = "cn.norrovia.module.application."; //基础包 目录
    public static final String MODULE_APPLICATION_NAME_PREFIX = "Application"; //基础包 类名前缀
    public static final String MODULE_CHECK_CLASS_PACKAGE = "cn.norrovia.module.modulecheck.";//检测包 目录
    public static final String MODULE_CHECK_NAME_PREFIX = "MC"; //检测包 类名前缀
    public static final String MODULE_SDK_CLASS_PACKAGE = "cn.norrovia.module.sdk.";
    public static final String NORROVIA_VERSION = "v0.0.1_alpha";

    private static String TAG = "ULConfig";

    private static String CONFIG_INFO_FILENAME = "cConfig.json";
    private static String configInfoString = "";
    private static JsonObject configInfoJsonObject = null;

    /**
     * Null until the first getModuleList call; after that it is returned as is, even if the config
     * is loaded again.
     */
    private static String[] moduleList = null;

    public static JsonObject getConfigJsonObject() {
        return configInfoJsonObject;
    }

    public static void initConfigInfo(Context context) {
        // Try-with-resources closes the reader on both success and failure; the file is decoded as
        // UTF-8.
        try (InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(CONFIG_INFO_FILENAME), "UTF-8")) {
            configInfoJsonObject = JsonObject.readFrom(inputReader);
        } catch (Exception e) {
            e.printStackTrace();
            ULLog.e(TAG, "getConfigInfo: Read File Failed!");
        }
    }

    public static String[] getModuleList() {
        if (moduleList == null) {
            String moduleListString = ULTool.GetJsonVal(configInfoJsonObject, "module_list", "");//拿到模块列表字符串
            // The first 7 characters are dropped before splitting. A value shorter than 7
            // characters, such as the empty default when the key is missing, leaves only the defaults.
            String substring = moduleListString.substring(Math.min(7, moduleListString.length()), moduleListString.length());//去掉前7个字符后拿到用逗号分隔的模块列表
            // Every occurrence of ULUcucAdv is replaced with two names. For example,
            // "ULMain,ULUcucAdv" becomes "ULMain,ULUcAdv,ULUcNoNet3,ULAccountTask,ULCdk".
            if (substring.contains("ULUcucAdv")){
                String newString = substring.replace("ULUcucAdv", "ULUcAdv,ULUcNoNet3");
                moduleListString = newString + "," + ULConfig.MODULE_DEFAULT_LIST;
            } else {
                moduleListString = substring + "," + ULConfig.MODULE_DEFAULT_LIST;
            }
            // With an empty remainder, the string ",ULAccountTask,ULCdk" splits into ["",
            // "ULAccountTask", "ULCdk"], so the first name is empty.
            moduleList = moduleListString.split(",");//转成数组便于直接使用下标调用
        }
        return moduleList;
    }
}
