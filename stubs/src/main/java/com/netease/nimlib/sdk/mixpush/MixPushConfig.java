// Stand-in for the NetEase IM SDK (com.netease.nimlib), not served by any registry this build may use.
package com.netease.nimlib.sdk.mixpush;

import java.io.Serializable;

/** Named by SDKOptions only; the in-process IM has no vendor push. */
public class MixPushConfig implements Serializable {
}
