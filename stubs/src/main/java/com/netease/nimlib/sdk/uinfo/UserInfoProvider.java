// Stand-in for the NetEase IM SDK (com.netease.nimlib), not served by any registry this build may use.
package com.netease.nimlib.sdk.uinfo;

/** Named by SDKOptions only. */
public interface UserInfoProvider {
}
