/*
 * Maps the speed from TrafficStatsSpeedIndicator to a status, checking thresholds from the highest
 * down so the first match wins. 4096 or more is NORMAL_EXCELLENT, 2048 or more is NORMAL_GOOD, and
 * 512 or more is NORMAL. Null, or anything below 512, returns false without setting a status.
 */
package detect.strategy.rule;

import androidx.annotation.Nullable;

import app.execute.Executable;
import app.execute.tiny.AbstractTinyStrategy;
import app.net.probe.ProbeConstants;
import app.network.detection.DetectionConsumable;
import app.network.detection.DetectionTaskType;
import app.network.status.NetworkStatus;

public class TrafficStatsStrategy extends AbstractTinyStrategy<DetectionTaskType, Float> {

    public TrafficStatsStrategy(Executable<DetectionTaskType, Float> executable) {
        super(executable);
    }

    @Override
    protected Boolean evaluate(DetectionTaskType consumer, @Nullable Float speed) {
        DetectionConsumable consumable = consumer.getConsumable();
        consumable.addPath("TrafficStatsSpeed", speed);
        // Invalid result
        if (speed == null) {
            return false;
        }
        if (ProbeConstants.logger.isEnabled()) {
            ProbeConstants.logger.info("speed: " + speed);
        }

        // Example: 3000 fails the 4096 check, passes 2048 and gives NORMAL_GOOD, while 100 falls
        // through every check to false.
        if (speed >= 4096f) {
            consumable.setStatus(NetworkStatus.NORMAL_EXCELLENT).apply();
            return true;
        }
        if (speed >= 2048f) {
            consumable.setStatus(NetworkStatus.NORMAL_GOOD).apply();
            return true;
        }
        if (speed >= 512f) {
            consumable.setStatus(NetworkStatus.NORMAL).apply();
            return true;
        }
        return false;
    }

}
