/*
 * Stand-in for the CDN / GSLB lookup service of the live-stream SDK, which is not available: only
 * the members the app calls. No server is asked: a stream url resolves to itself.
 */
package app.core.net.gslb;

/** Settings of the pull-url lookup. */
public class GslbConfig {
    public boolean tfDomain;
    public boolean ipv6Domain;
}
