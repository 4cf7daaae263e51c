/*
 * Judges network status from APM request data. It records the result in the detection path, and
 * ignores it unless at least five requests were seen and the last snapshot succeeded at a speed of
 * 100 or more. It then sets POOR when half or more failed, or rates by average round trip when
 * none failed. It returns true only in those two cases, both of which set a status.
 */
package detect.strategy.rule;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.execute.Executable;
import app.execute.tiny.AbstractTinyStrategy;
import app.net.probe.ProbeConstants;
import app.network.detection.DetectionConsumable;
import app.network.detection.DetectionTaskType;
import app.network.status.NetworkStatus;
import apm.indicator.ApmRequestIndicatorResult;
import apm.indicator.RequestSnapshot;

public class ApmRequestTinyStrategy extends AbstractTinyStrategy<DetectionTaskType, ApmRequestIndicatorResult> {

    public ApmRequestTinyStrategy(@NonNull Executable<DetectionTaskType, ApmRequestIndicatorResult> executable) {
        super(executable);
    }

    private void applyRating(DetectionTaskType consumer, @NonNull ApmRequestIndicatorResult apmResult) {
        // An average at or below 0 gives NORMAL, up to 200 gives NORMAL_EXCELLENT, up to 500 gives
        // NORMAL_GOOD, and anything above 500 gives NORMAL. For example, 350 passes the 200 check,
        // stops at 500 and gives NORMAL_GOOD.
        float avg = apmResult.calcAverageRtt();
        if (avg <= 0) {
            consumer.getConsumable()
                    .setStatus(NetworkStatus.NORMAL)
                    .apply();
        } else if (avg <= 200) {
            consumer.getConsumable()
                    .setStatus(NetworkStatus.NORMAL_EXCELLENT)
                    .apply();
        } else if (avg <= 500) {
            consumer.getConsumable()
                    .setStatus(NetworkStatus.NORMAL_GOOD)
                    .apply();
        } else if (avg <= 1000) {
            consumer.getConsumable()
                    .setStatus(NetworkStatus.NORMAL)
                    .apply();
        } else { // avg > 1000
            consumer.getConsumable()
                    .setStatus(NetworkStatus.NORMAL)
                    .apply();
        }
    }

    @Override
    protected Boolean evaluate(DetectionTaskType consumer, @Nullable ApmRequestIndicatorResult apmResult) {
        DetectionConsumable consumable = consumer.getConsumable();
        // record the APM result in the detection path.
        consumable.addPath("APMRequest", apmResult == null ? null : apmResult.toJson());
        if (ProbeConstants.logger.isEnabled()) {
            if (apmResult == null) {
                ProbeConstants.logger.info("[APMRequestTinyStrategy]proceed, apmResult is null.");
            } else {
                ProbeConstants.logger.info("apmResult: " + apmResult);
            }
        }

        // too few requests recorded
        if (apmResult == null || apmResult.getRequestCount() < 5) {
            // Network Status Remains Unchanged
            return false;
        }

        RequestSnapshot lastSnapshot = apmResult.getLastSnapshot();
        if (lastSnapshot == null) {
            return false;
        }

        // Only the newest request gates the rating: if it failed or its speed is below 100,
        // returning false lets later children decide.
        if (!lastSnapshot.isSuccess() || lastSnapshot.getSpeed() < 100f) {
            // Network Status Remains Unchanged
            return false;
        }

        float failRate = apmResult.calcFailRate();

        if (failRate >= 0.5f) {
            consumable.setStatus(NetworkStatus.POOR).apply();
            return true;
        }

        if (failRate == 0f) { // APM request is normal if there are no fails.
            applyRating(consumer, apmResult);
            return true;
        }

        // A fail rate strictly between 0 and 0.5, for example 0.2, sets nothing and returns false,
        // so detection goes on to the next child.
        return false;

    }

}
