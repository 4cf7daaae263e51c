/*
 * Collects recently captured request snapshots and wraps them in an ApmRequestIndicatorResult.
 * execute reads the configuration from ProbeEnvironment, asks its detector for captured snapshots
 * and keeps only those that started within the last five seconds. It returns null when the
 * configuration, the detector or the snapshot list is missing.
 */
package apm.indicator;

import app.callback2.CaptureProvider;
import app.consume.Consumer2;
import app.execute.base.AbstractExecutable;
import app.net.probe.ProbeConstants;
import app.net.probe.ProbeEnvironment;
import app.triton.TritonConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApmIndicator<ConsumerType extends Consumer2> extends AbstractExecutable<ConsumerType, ApmRequestIndicatorResult> {

    @Override
    public ApmRequestIndicatorResult execute(ConsumerType consumer) {
        TritonConfig config = ProbeEnvironment.getConfiguration();
        if (config == null) {
            return null;
        }

        CaptureProvider captureProvider = config.getDetector();
        if (captureProvider == null) {
            return null;
        }

        List<RequestSnapshot> requestSnapshots = captureProvider.onCapture();
        if (requestSnapshots == null) {
            return null;
        }

        List<RequestSnapshot> matchedRequestSnapshots = new ArrayList<>();
        Iterator<RequestSnapshot> iterator = requestSnapshots.iterator();
        long currentTime = System.currentTimeMillis();
        while (iterator.hasNext()) {
            RequestSnapshot snapshot = iterator.next();
            // The age is measured against the wall clock. A snapshot that started 4000 ms ago is
            // kept and one that started 5001 ms ago is dropped. A start time later than now gives
            // a negative age, so that snapshot is kept as well.
            if (currentTime - snapshot.getStartTime() <= 5 * 1000) {// 只统计 5 秒钟的
                matchedRequestSnapshots.add(snapshot);
            }
        }

        if (ProbeConstants.logger.isEnabled()) {
            ProbeConstants.logger.info("[APMIndicator]execute...");
        }

        return new ApmRequestIndicatorResult(matchedRequestSnapshots);
    }
}
