// Stand-in for the diagnosis SDK's network-change hook: cached name-server info is dropped.
package com.netease.mam.agent.netdiagno;

public class NetDiagnosis {
    public static void onNetworkChanged() {
        NetDiagnoSdk.clearNsInfo();
    }
}
