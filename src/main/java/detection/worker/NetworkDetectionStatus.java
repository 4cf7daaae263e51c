/*
 * Immutable pair of a network status and an optional JSON array of detection paths. Both fields
 * are set only in the constructor, and no setters exist.
 */
package detection.worker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.network.status.NetworkStatus;

import org.json.JSONArray;

public class NetworkDetectionStatus {

    @NonNull
    private NetworkStatus networkStatus;

    @Nullable
    private JSONArray detectionPaths;

    public NetworkDetectionStatus(@NonNull NetworkStatus networkStatus, @Nullable JSONArray detectionPath) {
        this.networkStatus = networkStatus;
        this.detectionPaths = detectionPath;
    }

    @Nullable
    public JSONArray getDetectionPaths() {
        return detectionPaths;
    }

    @NonNull
    public NetworkStatus getNetworkStatus() {
        return networkStatus;
    }

    @Override
    public String toString() {
        return "NetworkDetectionStatus{" +
                "networkStatus=" + networkStatus +
                ", detectionPaths=" + detectionPaths +
                '}';
    }

    /**
     * Shared instance with UNKNOWN status and no detection paths.
     */
    public static final NetworkDetectionStatus UNKNOWN = new NetworkDetectionStatus(NetworkStatus.UNKNOWN, null);
}
