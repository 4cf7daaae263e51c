/*
 * Abstract base for speed probers; it declares no members.
 */
package com.netease.nimlib.push.net.httpdns.speed.probe;

public abstract class SpeedProber {
}
