// Stand-in for the performance agent's resolver used by its HTTP instrumentation.
package com.netease.mam.agent.httpdns;

import java.util.List;

public interface Dns {
    /** The ip addresses of the host; null or empty when it cannot be resolved. */
    List<String> lookup(String host);
}
