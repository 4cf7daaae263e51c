/*
 * A host-supplied HTTP client, returned as plain Object, plus a diagnosis switch.
 */
package com.netease.mam.agent;

public interface UserHttpClient {

    boolean isDiagnoseEnable();

    Object getHttpClient();
}
