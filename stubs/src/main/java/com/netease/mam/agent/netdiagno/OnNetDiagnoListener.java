// Stand-in for the diagnosis SDK's public callback.
package com.netease.mam.agent.netdiagno;

public interface OnNetDiagnoListener {
    void onNetDiagnoFinished(NetDiagnoResult result);
}
