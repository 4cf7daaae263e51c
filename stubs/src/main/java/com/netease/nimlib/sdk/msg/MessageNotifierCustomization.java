// Stand-in for the NetEase IM SDK (com.netease.nimlib), not served by any registry this build may use.
package com.netease.nimlib.sdk.msg;

/** Named by SDKOptions only; the in-process IM raises no notifications. */
public interface MessageNotifierCustomization {
}
