/*
 * Supplies the StartFragmentAction for dialog routes: an action that does no work of its own and
 * always reports success.
 */
package com.sankuai.waimai.router.fragment.dialog;

import android.content.ActivityNotFoundException;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.fragment.AbsFragmentUriRequest;
import com.sankuai.waimai.router.fragment.StartFragmentAction;

/**
 * 跳转Dialog的UriRequest
 */
public class DialogFragmentUriRequest extends AbsFragmentUriRequest {
    @Override
    protected StartFragmentAction getStartFragmentAction() {
        // A new anonymous action is built on each call; it leaves the request and Bundle untouched
        // and returns true.
        return new StartFragmentAction() {
            @Override
            public boolean startFragment(@NonNull UriRequest request, @NonNull Bundle bundle) throws
                    ActivityNotFoundException, SecurityException {
                // 实际展示由Handler的launchDialog完成
                return true;
            }
        };
    }
}
