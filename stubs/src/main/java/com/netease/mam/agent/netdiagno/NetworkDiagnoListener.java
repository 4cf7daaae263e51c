// Stand-in for the diagnosis SDK's internal callback.
package com.netease.mam.agent.netdiagno;

public interface NetworkDiagnoListener {
    /** Whether the request may run now. */
    boolean onPreDiagnoseStartCheck(DiagnoRequest request);

    /** The result, or null when the diagnosis did not run or failed. */
    void onDiagnoFinished(NetDiagnoResult result);
}
