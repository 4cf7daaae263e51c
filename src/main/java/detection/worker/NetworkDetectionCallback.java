/*
 * Callback that receives a NetworkDetectionStatus through onStatusChanged.
 */
package detection.worker;

public interface NetworkDetectionCallback {

    void onStatusChanged(NetworkDetectionStatus currentStatus);
}
