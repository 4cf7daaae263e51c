// Stand-in for the performance agent's bridge to its native socket hooks (a native library, not
// in the tree): it keeps the server ips seen so far.
package com.netease.mam.agent.instrumentation;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JNIEventBridge {
    private static final Set<String> IPS = Collections.synchronizedSet(new HashSet<String>());

    public static void mayAddIp(String ip) {
        if (ip != null) {
            IPS.add(ip);
        }
    }
}
