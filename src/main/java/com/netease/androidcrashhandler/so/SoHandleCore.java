/*
 * Keeps one lazily created instance that, once given a Context through init, copies the asset
 * "ntunisdk_so_uuids" into InitProxy's upload path on a background thread. start must follow init;
 * before that it does nothing. It also carries a libunwind stop flag that only its getter and
 * setter touch here.
 */
package com.netease.androidcrashhandler.so;

import android.content.Context;
import android.text.TextUtils;

import com.netease.androidcrashhandler.init.InitProxy;
import com.netease.androidcrashhandler.util.CUtil;
import com.netease.androidcrashhandler.util.LogUtils;

public class SoHandleCore {
    private static final String TAG = "SoHandleCore";
    private boolean mStopLibunwind = false;
    /**
     * Created on the first getInstance call, with an unsynchronized null check.
     */
    private static SoHandleCore sSoHandleCore = null;
    private Context mContext = null;

    public void init(Context ctx) {
        mContext = ctx;
    }

    private SoHandleCore(){

    }

    public static SoHandleCore getInstance() {
        if (sSoHandleCore == null) {
            sSoHandleCore = new SoHandleCore();
        }
        return sSoHandleCore;
    }

    public boolean isStopLibunwind() {
        return mStopLibunwind;
    }

    public void setmStopLibunwind(boolean stopLibunwind) {
        mStopLibunwind = stopLibunwind;
    }

    public void start() {
        storageSoUuidMd5();
    }

    /**
     * Returns after logging when init has not run. Otherwise it reads the asset on a new thread.
     * An empty or missing asset writes no file.
     */
    public void storageSoUuidMd5() {
        LogUtils.i("trace", TAG + " [setSoUuidMd5] start");
        if (mContext == null) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String soUuids = CUtil.getAssetFileContent(mContext, "ntunisdk_so_uuids");
                LogUtils.i("trace",TAG+" [setSoUuidMd5] soUuids=" + soUuids);
                if (!TextUtils.isEmpty(soUuids)) {
                    CUtil.str2File(soUuids, InitProxy.getInstance().sUploadFilePath, "ntunisdk_so_uuids");
                }else{
                    LogUtils.i("trace",TAG+" [setSoUuidMd5] soUuids is null");
                }
            }
        });
        thread.setName("getSoUuidMd5Thread");
        thread.start();
    }
}
