/*
 * Estimates download throughput from the change in received bytes between two execute calls,
 * divided by the time between them. Each call computes the rate and then stores the new byte count
 * and time as the baseline for the next call. The result therefore depends on call order and on
 * every earlier caller.
 */
package detect.indicator.traffic;

import android.net.TrafficStats;

import app.consume.Consumer2;
import app.execute.base.AbstractExecutable;
import app.net.probe.ProbeConstants;
import app.net.probe.ProbeEnvironment;

public class TrafficStatsSpeedIndicator<ConsumerType extends Consumer2> extends AbstractExecutable<ConsumerType, Float> {

    // Total bytes received on device at last check.
    private long lastTotalBytes = 0;

    // Timestamp of last speed check.
    private long lastTimeMillis = 0;

    private long readTotalRxBytes() {
        try {
            // Returns 0 when the app's uid counter is TrafficStats.UNSUPPORTED or any Throwable is
            // raised; otherwise returns the device-wide received byte total.
            return TrafficStats.getUidRxBytes(ProbeEnvironment.getContext().getApplicationInfo().uid)
                    == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getTotalRxBytes();
        } catch (Throwable e) {
            ProbeConstants.logger.error("[TrafficStatsSpeedIndicator]getTotalRxBytes, error: ", e);
            return 0;
        }
    }

    @Override
    public Float execute(ConsumerType consumer) {
        if (ProbeConstants.logger.isEnabled()) {
            ProbeConstants.logger.info("[TrafficStatsSpeedIndicator]execute...");
        }

        long currentTotalBytes = readTotalRxBytes();
        long currentTime = System.currentTimeMillis();

        // Example: 262144 new bytes give 2097152 bits. Divided by 1024 that is 2048, and over 2000
        // ms that gives 2048 / 2 = 1024 per second.
        long totalBit = (currentTotalBytes - lastTotalBytes) * 8;

        if (ProbeConstants.logger.isEnabled()) {
            ProbeConstants.logger.info("totalBit: " + totalBit);
        }

        // kilobits per second.
        float bps = ((float) totalBit / 1024) / ((float) (currentTime - lastTimeMillis) / 1000);

        // update
        lastTimeMillis = currentTime;
        lastTotalBytes = currentTotalBytes;

        return bps;
    }

}
