// Stand-in for the router library's default logger (android.util.Log).
package com.sankuai.waimai.router.components;

import android.util.Log;

import com.sankuai.waimai.router.core.Debugger;

public class DefaultLogger implements Debugger.Logger {
    public static final DefaultLogger INSTANCE = new DefaultLogger();
    private static final String TAG = "WMRouter";

    @Override
    public void d(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    @Override
    public void e(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }
}
