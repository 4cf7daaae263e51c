/*
 * Base class for share targets whose final share method guards every send. It first requires a
 * non-null Activity, then that the platform reports itself installed, then that the content
 * validates and the subclass's canShare agrees, and only then calls the subclass's doShare. A
 * missing app shows a toast built from the platform's display name, and every other refusal
 * returns false without feedback. Subclasses supply the name and install check from PlatformInfo
 * plus canShare and doShare, and the platform id is set after construction.
 */
package com.netease.cloudmusic.share.framework;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.netease.cloudmusic.core.res2.ResourceId;
import com.netease.cloudmusic.utils.ToastUtils;

public abstract class BasePlatform implements PlatformInfo {

    private ShareConfig shareConfig;

    private String platformId;

    public final String getPlatformId() {
        return platformId;
    }

    public BasePlatform(ShareConfig shareConfig) {
        this.shareConfig = shareConfig;
    }

    /**
     * Returns true as soon as one listed package resolves, and false for a null context, null or
     * empty names, or no match. For example, ("a", "b") with only b installed logs a warning for
     * a, then returns true.
     */
    protected boolean isAnyPackageInstalled(Context context, String ...pkgNames) {
        boolean ret = false;
        if (pkgNames != null && context != null) {
            int length = pkgNames.length;
            if (length == 0) {
                return false;
            }
            PackageManager pm = context.getPackageManager();
            for (int i = 0; i < length; i++) {
                String pkgName = pkgNames[i];
                try {
                    ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
                    if (info != null) {
                        ret = true;
                        break;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.w(getClass().toString(), e.toString());
                }
            }
        }
        return ret;
    }

    /**
     * Returns true only when doShare was called; false means nothing was sent.
     */
    public final boolean share(Activity activity, ShareContent2 shareContent) {
        if (activity == null) {
            return false;
        }
        if (!isInstalled(activity)) {
            // This toast is the only user-facing feedback; every later refusal returns false
            // silently.
            ToastUtils.show(activity.getString(ResourceId.resId, getPlatformName(activity)));
            return false;
        }
        // validate runs before canShare and may rewrite the content's type and webpageUrl, so
        // doShare receives the adjusted object; a null shareContent throws NullPointerException
        // here.
        if (shareContent.validate() && canShare(activity)) {
            doShare(activity, shareContent);
            return true;
        }
        return false;
    }

    protected abstract boolean canShare(Context context);

    protected abstract void doShare(Activity activity, ShareContent2 shareContent);

    /**
     * Empty by default; subclasses can override it, since it is neither final nor abstract.
     */
    public void release() {

    }

    /**
     * The constructor never sets the id, so getPlatformId returns null until this is called.
     */
    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }
}
