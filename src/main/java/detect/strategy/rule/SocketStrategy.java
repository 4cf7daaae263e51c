/*
 * Maps a TCP connect latency to a status and always returns true, so it ends detection whenever it
 * runs. Null or -1 records -1 in the path and gives POOR_NONE. A value up to 800 gives NORMAL, and
 * anything higher, for example 1200, gives POOR.
 */
package detect.strategy.rule;

import androidx.annotation.Nullable;

import app.execute.Executable;
import app.execute.tiny.AbstractTinyStrategy;
import app.network.detection.DetectionConsumable;
import app.network.detection.DetectionTaskType;
import app.network.status.NetworkStatus;

public class SocketStrategy extends AbstractTinyStrategy<DetectionTaskType, Integer> {

    public SocketStrategy(Executable<DetectionTaskType, Integer> executable) {
        super(executable);
    }

    @Override
    protected Boolean evaluate(DetectionTaskType consumer, @Nullable Integer latency) {
        DetectionConsumable consumable = consumer.getConsumable();
        consumable.addPath("Socket", latency == null ? -1 : latency);
        if (latency == null || -1 == latency) {
            // socket failed, status: POOR_NONE
            consumable.setStatus(NetworkStatus.POOR_NONE).apply();
            return true;
        }
        if (latency <= 800) {
            // socket connected quickly, status: NORMAL
            consumable.setStatus(NetworkStatus.NORMAL).apply();
            return true;
        }
        consumable.setStatus(NetworkStatus.POOR).apply();
        return true;
    }

}
