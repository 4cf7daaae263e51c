/*
 * Callback that receives an Android activity result: request code, result code and Intent.
 */
package com.netease.live.login.interfaces;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
