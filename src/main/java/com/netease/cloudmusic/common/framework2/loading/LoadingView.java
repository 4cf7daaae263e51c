/*
 * Shown once the launcher's privacy and permission steps end.
 */
package com.netease.cloudmusic.common.framework2.loading;

public interface LoadingView {
    void show();
}
