/*
 * Declares calls that start and stop dispatch for an activity and an optional fragment, plus
 * static helpers that fill in a default fragment. The helpers take a bit mask naming which
 * arguments to default. They refuse a non-null handler, then forward to the given dispatcher.
 */
package com.netease.cloudmusic.dispatch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public interface FragmentDispatcher {

    /**
     * 启动分发
     */
    public void startDispatch(FragmentActivity owner, Fragment fragment);

    /**
     * 停止分发
     */
    public void stopDispatch(FragmentActivity owner, Fragment fragment);

    /**
     * 默认参数调用：mask 第 2 位置位时 fragment 取 null
     */
    public final static class DispatchDefaults {
        /**
         * Only bit 2 of mask matters: it replaces fragment with null. So mask 3 (3 & 2 = 2) gives
         * null, while mask 0 or 1 keeps the passed fragment.
         */
        public static void startDispatch(FragmentDispatcher dispatcher, FragmentActivity owner, Fragment fragment, int mask, Object handler) {
            // A non-null handler throws UnsupportedOperationException before any dispatch, so
            // callers pass null.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startDispatch");
            } else {
                if ((mask & 2) != 0) {
                    fragment = (Fragment) null;
                }

                dispatcher.startDispatch(owner, fragment);
            }
        }

        /**
         * Applies the same handler and mask rules before calling stopDispatch.
         */
        public static void stopDispatch(FragmentDispatcher dispatcher, FragmentActivity owner, Fragment fragment, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: stopDispatch");
            } else {
                if ((mask & 2) != 0) {
                    fragment = (Fragment) null;
                }

                dispatcher.stopDispatch(owner, fragment);
            }
        }
    }
}
