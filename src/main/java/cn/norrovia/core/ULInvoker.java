package cn.norrovia.core;

import java.lang.reflect.Method;

/**
 * Calls a method by name through reflection.
 */
public class ULInvoker {
    private static final String TAG = "ULInvoker";

    /**
     * @return the method's result, or null when it can't be found or throws
     */
    public static Object invokeMethod(Object object, String methodName, Class[] paramTypes, Object[] paramValues) {
        try {
            Method method = object.getClass().getMethod(methodName, paramTypes);
            return method.invoke(object, paramValues);
        } catch (Exception e) {
            ULLog.e(TAG, "invokeMethod " + methodName + " failed: " + e);
            return null;
        }
    }
}
