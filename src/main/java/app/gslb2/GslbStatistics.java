/*
 * Carries timestamps and status codes for one lookup, written by GslbManager as the request
 * proceeds.
 */
package app.gslb2;

/**
 * 统计实体类
 */
public class GslbStatistics {

    /**
     * All time fields are System.currentTimeMillis() values; httpStartTime is overwritten when a
     * retry happens.
     */
    public long userRequestTime;
    public long httpStartTime;
    public long httpEndTime;
    public int localSortEnable; // 本地是否选择了server
    public long localSortEndTime;
    public int httpStatusCode; // http code
    public int errorCode; // 0: success; 2: url error; 3: io error; 4: timeout; 1000: parse error;
    /**
     * Copied from GslbSorter after it orders the servers.
     */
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
