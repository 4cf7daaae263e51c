// Stand-in for the diagnosis SDK's queued request.
package com.netease.mam.agent.netdiagno;

public class DiagnoRequest {
    public final NetDiagnoSdk.DiagnoseType type;
    public final NetworkDiagnoListener listener;
    public final String diagnoseReason;
    public final int netEnvironment;
    private final DiagnoTarget target;

    public DiagnoRequest(DiagnoTarget target, NetDiagnoSdk.DiagnoseType type, NetworkDiagnoListener listener,
                         String diagnoseReason, int netEnvironment) {
        this.target = target;
        this.type = type;
        this.listener = listener;
        this.diagnoseReason = diagnoseReason;
        this.netEnvironment = netEnvironment;
    }

    public DiagnoTarget getTarget() {
        return target;
    }
}
