/*
 * Timing and outcome figures for one GSLB request, written field by field by GslbManager. The time
 * fields hold System.currentTimeMillis values, and localSortEnable and resultDiffFromServer are
 * used as 0/1 flags. errorCode stays 0 unless a failure path sets it.
 */
package app.gslb;

/**
 * 直播会话信息统计收集.
 */
public class GslbStatistics {

    public long userRequestTime;
    public long httpStartTime;
    public long httpEndTime;
    public int localSortEnable;
    public long localSortEndTime;
    public int httpStatusCode;
    public int errorCode;
    public int resultDiffFromServer;
    @Override
    public String toString() {
        return "GslbStatisticsModel{" +
                "userRequestTime=" + userRequestTime +
                ", httpStartTime=" + httpStartTime +
                ", httpEndTime=" + httpEndTime +
                ", localSortEnable=" + localSortEnable +
                ", localSortEndTime=" + localSortEndTime +
                ", httpStatusCode=" + httpStatusCode +
                ", errorCode=" + errorCode +
                ", resultDiffFromServer=" + resultDiffFromServer +
                '}';
    }
}
