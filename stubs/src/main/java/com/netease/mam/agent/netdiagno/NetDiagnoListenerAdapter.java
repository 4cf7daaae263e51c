// Stand-in for the diagnosis SDK's adapter from its internal callback to the public one.
package com.netease.mam.agent.netdiagno;

public class NetDiagnoListenerAdapter implements NetworkDiagnoListener {
    private final OnNetDiagnoListener listener;

    public NetDiagnoListenerAdapter(OnNetDiagnoListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onPreDiagnoseStartCheck(DiagnoRequest request) {
        return NetDiagnoSdk.isNetworkAllowed();
    }

    @Override
    public void onDiagnoFinished(NetDiagnoResult result) {
        if (listener != null) {
            listener.onNetDiagnoFinished(result);
        }
    }
}
