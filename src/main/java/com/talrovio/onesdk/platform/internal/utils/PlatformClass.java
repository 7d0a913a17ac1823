/*
 * Runs a Runnable for a platform call either on the UI thread of the PlatformModule activity or on
 * the current thread, and catches every Throwable it throws so none reaches the caller. Each
 * overload funnels into the five-argument form. The shorter ones default runInMainThread to true
 * and, when no error callback is given, supply one that logs the stack trace. The call is skipped
 * with a warning only when both target objects are null.
 */
package com.talrovio.onesdk.platform.internal.utils;

import android.util.Log;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.onesdk.platform.PlatformModule;

/**
 * @Description: sdk 的一些公共方法
 * 规范调用各个实现方 具体的接口0用
 *
 */
public class PlatformClass {

    /**
     * 处理渠道的接入方法
     *
     * @param runnable  要执行的代码块
     */
    public static void funcHandler(Object iTmp,Object temp, Runnable runnable) {
        funcHandler(iTmp,temp, runnable, true);
    }

    /**
     * 处理渠道的接入方法
     *
     * @param runnable  要执行的代码块
     * @param implErrornable 方法异常后的回调
     */
    public static void funcHandler(Object iTmp,Object temp, final Runnable runnable, final ImplErrornable implErrornable) {
        funcHandler(iTmp,temp, runnable,implErrornable, true);
    }

    public static void funcHandler(Object iTmp,Object temp, final Runnable runnable, final ImplErrornable implErrornable, boolean runInMainThread) {
        // The two objects serve only this check and are not passed on, so one non-null object is
        // enough to proceed.
        if (null == temp&&null==iTmp) {
            LogUtils.w("platform call PlatformTmp is null  can not do this interface");
            return;
        }
        if (runInMainThread) {
            // runOnUiThread runs the block at once when already on the UI thread; otherwise it
            // queues it, and this method returns before the Runnable has run.
            PlatformModule.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runimpl(runnable, implErrornable);
                }
            });
        } else {
            runimpl(runnable, implErrornable);
        }
    }

    public static void funcHandler(Object iTmp,Object temp, Runnable runnable, boolean runInMainThread) {
        // This default callback logs the stack trace, and runimpl logs it again after calling it,
        // so an Exception appears twice in the log.
        funcHandler(iTmp,temp, runnable, new ImplErrornable() {
            @Override
            public void run(Exception e) {
                LogUtils.w(Log.getStackTraceString(e));
            }
        }, runInMainThread);
    }

    /**
     * Only an Exception reaches the error callback, which runs before the log line;
     * AbstractMethodError and other Throwables are just logged.
     */
    private static void runimpl(Runnable runnable, ImplErrornable implErrornable) {
        try {
            runnable.run();
        } catch (Exception ex) {
            implErrornable.run(ex);
            LogUtils.w(Log.getStackTraceString(ex));
        } catch (AbstractMethodError ex) {
            LogUtils.w(Log.getStackTraceString(ex));
        } catch (Throwable e) {
            LogUtils.w(Log.getStackTraceString(e));
        }
    }

    public interface ImplErrornable {
        void run(Exception e);
    }

}
