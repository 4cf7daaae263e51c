/*
 * Empty marker interface for payment code; it declares no methods.
 */
package com.netease.cloudmusic.core.pay;

public interface PayMarker {
}
