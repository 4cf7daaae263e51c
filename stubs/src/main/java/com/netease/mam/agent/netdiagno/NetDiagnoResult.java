// Stand-in for the diagnosis SDK's result record (DataEncoder turns it into JSON).
package com.netease.mam.agent.netdiagno;

public class NetDiagnoResult {
    private int netEnvironment;
    private String domain;
    private String pingResult;
    private String traceRouteResult;
    private long diagnoseStart;
    private long diagnoseEnd;
    private String nsinfo;
    private String diagnoseReason;
    private String unknownNetwork;
    private String networkState;
    private int index;
    private int processId = android.os.Process.myPid();
    private String clientIpPingInfo;
    private boolean proxy;
    private String diagnoseIp;

    public int getNetEnvironment() { return netEnvironment; }
    public void setNetEnvironment(int netEnvironment) { this.netEnvironment = netEnvironment; }
    public String getDomain() { return domain; }
    public void setDomain(String domain) { this.domain = domain; }
    public String getPingResult() { return pingResult; }
    public void setPingResult(String pingResult) { this.pingResult = pingResult; }
    public String getTraceRouteResult() { return traceRouteResult; }
    public void setTraceRouteResult(String traceRouteResult) { this.traceRouteResult = traceRouteResult; }
    public long getDiagnoseStart() { return diagnoseStart; }
    public void setDiagnoseStart(long diagnoseStart) { this.diagnoseStart = diagnoseStart; }
    public long getDiagnoseEnd() { return diagnoseEnd; }
    public void setDiagnoseEnd(long diagnoseEnd) { this.diagnoseEnd = diagnoseEnd; }
    public String getNsinfo() { return nsinfo; }
    public void setNsinfo(String nsinfo) { this.nsinfo = nsinfo; }
    public String getDiagnoseReason() { return diagnoseReason; }
    public void setDiagnoseReason(String diagnoseReason) { this.diagnoseReason = diagnoseReason; }
    public String getUnknownNetwork() { return unknownNetwork; }
    public String getNetworkState() { return networkState; }
    public void setNetworkState(String networkState) { this.networkState = networkState; }
    public int getIndex() { return index; }
    public int getProcessId() { return processId; }
    public String getClientIpPingInfo() { return clientIpPingInfo; }
    public boolean isProxy() { return proxy; }
    public void setProxy(boolean proxy) { this.proxy = proxy; }
    public String getDiagnoseIp() { return diagnoseIp; }
    public void setDiagnoseIp(String diagnoseIp) { this.diagnoseIp = diagnoseIp; }
}
