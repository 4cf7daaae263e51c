/*
 * Supplies the account id that HighAvailable.getAccid returns.
 */
package com.netease.nim.highavailable;

public interface HighAvailableCallback {

    String getAccid();

}
