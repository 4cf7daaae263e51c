/*
 * Stand-in for the player settings model of the live-stream SDK (whose GSLB client is app/gslb),
 * which the tree lacks: the fields the GSLB "rules" answer fills (SdkParams.parseRules).
 */
package app.gslb;

public class LiveConfig {
    public int launchDelay;
    public int bufferTime;
    public int jitterBufferSize;
    public int jitterBufferMin;
    public int jitterBufferMax;
    public int jitterBufferUpDuration;
    public int jitterBufferDownDuration;
    public int jitterBufferUpH;
    public int jitterBufferUpL;
    public int jitterBufferDown;
    public int flushBufferSize;
    public int flushBufferDurationH;
    public int flushBufferDurationM;
    public int flushBufferDurationL;
    public int aBufferTime;
    public int aJitterBufferSize;
    public int aJitterBufferMin;
    public int aJitterBufferMax;
    public int aJitterBufferUpDuration;
    public int aJitterBufferDownDuration;
    public int aJitterBufferUpH;
    public int aJitterBufferUpL;
    public int aJitterBufferDown;
    public int aFlushBufferSize;
    public int aFlushBufferDurationH;
    public int aFlushBufferDurationM;
    public int aFlushBufferDurationL;
    public boolean uploadLog;
    public boolean uploadStatistics;
    public int analyzeDuration;
}
