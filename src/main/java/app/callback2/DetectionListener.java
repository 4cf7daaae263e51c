/*
 * Receives the finished network detection status, which is never null, once per completed
 * detection.
 */
package app.callback2;

import androidx.annotation.NonNull;

import detection.worker.NetworkDetectionStatus;

public interface DetectionListener {

    /**
     * 当网络被检测完成时回调
     *
     * @param status 结果状态
     */
    void onDetected(@NonNull NetworkDetectionStatus status);
}
