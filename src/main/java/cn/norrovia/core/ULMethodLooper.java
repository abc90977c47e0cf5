/*
 * Calls the same-named method on each object in a list through ULInvoker.invokeMethod, using the
 * parameter types fixed at construction. callNext resumes at a stored cursor and stops at the
 * first object that returns SUCCESS or FAILED. It does not advance past that object, so the next
 * callNext calls it again. callAll ignores the cursor and the results. reset rewinds the cursor
 * for a new pass.
 */
package cn.norrovia.core;

import android.content.Intent;

import java.util.ArrayList;

/**
 * UL层--方法循环调用器。
 * 通过反射依次调用容器中各对象的同名函数
 */
public class ULMethodLooper {

    private String callbackName = null;
    private ArrayList classContainer = null;
    private int callCursor = 0;
    /**
     * Taken at construction, so objects added to the list later are not reached by callNext,
     * though callAll iterates the live list.
     */
    private int containerLength = 0;
    private Class[] paramType = null;

    ULMethodLooper(String callbackname, ArrayList container, Class[] paramtype) {
        callbackName = callbackname;
        classContainer = container;
        callCursor = 0;
        containerLength = container.size();
        paramType = paramtype;
    }

    //按顺序调用每个类的函数，只要有一个失败或成功就暂停
    public ULInvokeLoopState callNext(Object[] paramValue) {
        for (int i = callCursor; i < containerLength; ++i) {
            Object object = classContainer.get(i);
            // A null or NULL result matches neither branch and moves on. A return value of any
            // other type fails this cast.
            ULInvokeState result = (ULInvokeState) ULInvoker.invokeMethod(object, callbackName, paramType, paramValue);
            if (result == ULInvokeState.FAILED) {
                return ULInvokeLoopState.FAILED;
            } else if (result == ULInvokeState.SUCCESS) {
                return ULInvokeLoopState.SUCCESS;
            }
            // The cursor moves only past objects that returned neither SUCCESS nor FAILED.
            callCursor++;
        }
        // Once the cursor reaches the end, every later call returns FINISH until reset.
        return ULInvokeLoopState.FINISH;
    }

    //按顺序调用每个类的函数，每个函数都走一遍
    public void callAll(Object[] paramValue) {
        for (final Object object : classContainer) {
            ULInvoker.invokeMethod(object, callbackName, paramType, paramValue);
        }
    }

    //重置
    public void reset() {
        callCursor = 0;
    }

    //空回调函数
    public void testcallback(int requestCode, String data, Intent intent) {

    }

    //test
    public void testnoarg(Object... obj) {
        // Needs at least three elements: an Integer, a String and an Intent, in that order.
        testcallback((Integer) obj[0], (String) obj[1], (Intent) obj[2]);
    }
}
