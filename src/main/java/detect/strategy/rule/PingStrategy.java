/*
 * Rates the network from the latency in a PingResult's stats, after recording the raw output in
 * the path. It rejects null, the shared EMPTY instance, missing stats and negative latency. It
 * sets NORMAL only when latency is at most 0.3; every other case returns false and leaves the
 * decision to later strategies.
 */
package detect.strategy.rule;

import androidx.annotation.Nullable;

import app.execute.Executable;
import app.execute.tiny.AbstractTinyStrategy;
import app.network.detection.DetectionConsumable;
import app.network.detection.DetectionTaskType;
import app.network.status.NetworkStatus;
import detect.indicator.ping.PingResult;
import detect.indicator.ping.PingStats;

public class PingStrategy extends AbstractTinyStrategy<DetectionTaskType, PingResult> {

    public PingStrategy(Executable<DetectionTaskType, PingResult> executable) {
        super(executable);
    }

    @Override
    protected Boolean evaluate(DetectionTaskType consumer, @Nullable PingResult result) {
        DetectionConsumable consumable = consumer.getConsumable();
        consumable.addPath("Ping", result == null ? null : result.getOutput());
        // Invalid Result
        if (result == null || PingResult.EMPTY == result) {
            return false;
        }
        PingStats stats = result.getStats();
        if (stats == null) {
            return false;
        }
        float latency = stats.getLatency();
        if (latency < 0) {
            // no latency measured
            return false;
        }
        if (latency <= 0.3f) {
            consumable.setStatus(NetworkStatus.NORMAL).apply();
            return true;
        }
        return false;
    }
}
