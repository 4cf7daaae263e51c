/*
 * Turns the connectivity Boolean into a status. The value is always recorded in the path. Only an
 * explicit false sets POOR_NONE and returns true; true or null returns false so later strategies
 * run.
 */
package detect.strategy.rule;

import androidx.annotation.Nullable;

import app.execute.Executable;
import app.execute.tiny.AbstractTinyStrategy;
import app.network.detection.DetectionConsumable;
import app.network.detection.DetectionTaskType;
import app.network.status.NetworkStatus;

public class ConnectivityStrategy extends AbstractTinyStrategy<DetectionTaskType, Boolean> {

    public ConnectivityStrategy(Executable<DetectionTaskType, Boolean> executable) {
        super(executable);
    }

    @Override
    protected Boolean evaluate(DetectionTaskType consumer, @Nullable Boolean reachable) {
        DetectionConsumable consumable = consumer.getConsumable();
        consumable.addPath("Connectivity", reachable);
        if (reachable != null && !reachable) {
            consumable.setStatus(NetworkStatus.POOR_NONE).apply();
            return true;
        }

        return false;
    }
}
