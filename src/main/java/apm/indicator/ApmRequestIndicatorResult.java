/*
 * Summarises a list of request snapshots. The constructor counts all, successful and failed
 * requests once, and the calc methods derive the fail rate and averages over the successful
 * requests only. toJson and toString expose these figures. The counters reflect the list as it was
 * at construction, and getLastSnapshot indexes the list with that count.
 */
package apm.indicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.g.b.a.function.PairConsumer;
import d.g.b.a.function.Transformer;
import app.net.probe.CollectionUtils;
import app.net.probe.ProbeConstants;

import java.util.List;

import org.json.JSONObject;

public class ApmRequestIndicatorResult {

    private int requestCount;

    private int failRequestCount;

    private int successRequestCount;

    private List<RequestSnapshot> requestSnapshots;

    public ApmRequestIndicatorResult(@NonNull List<RequestSnapshot> requestSnapshots) {
        this.requestSnapshots = requestSnapshots;
        countRequests(); // 统计请求次数
    }

    /**
     * Averages calcRule over the snapshots that the predicate accepts, and a null predicate result
     * counts as rejection. It returns -1 when there are no requests at all, and 0 when there are
     * requests but none is accepted. For example, three snapshots of which two succeed, with
     * values 10 and 30, give 20.
     */
    private float calcAverage(Transformer<RequestSnapshot, Boolean> calcForSnapshot, Transformer<RequestSnapshot, Float> calcRule) {
        if (requestCount <= 0) {
            return -1;
        }

        int count = 0;
        float sum = 0;

        for (RequestSnapshot snapshot: requestSnapshots) {
            Boolean calc = calcForSnapshot.transform(snapshot);
            if (calc == null || !calc) {
                continue;
            }

            sum += calcRule.transform(snapshot);
            count ++;
        }

        return count > 0 ? (sum * 1.0f / count) : 0;
    }

    /**
     * The predicate restricts every public average to successful snapshots, so failed requests
     * never lower or raise the averages.
     */
    private float calcAverageOf(Transformer<RequestSnapshot, Float> calcRule) {
        return calcAverage(new Transformer<RequestSnapshot, Boolean>() {
            @Override
            public Boolean transform(RequestSnapshot snapshot) {
                return snapshot.isSuccess(); // 只计算成功的 req
            }
        }, calcRule);
    }

    /**
     * The index passed by forEachIndexed is ignored. Each snapshot raises requestCount and exactly
     * one of the success or fail counters, so requestCount always equals their sum and the list
     * size.
     */
    private void countRequests() {
        CollectionUtils.forEachIndexed(requestSnapshots, new PairConsumer<RequestSnapshot, Integer>() {
            @Override
            public void accept(RequestSnapshot snapshot, Integer index) {
                requestCount ++;

                if (snapshot.isSuccess()) {
                    successRequestCount ++;
                } else {
                    failRequestCount ++;
                }
            }
        });
    }

    public float calcAverageReceiveThroughput() {
        return calcAverageOf(new Transformer<RequestSnapshot, Float>() {
            @Override
            public Float transform(RequestSnapshot snapshot) {
                return snapshot.getReceiveThroughput();
            }
        });
    }

    public float calcAverageRtt() {
        return calcAverageOf(new Transformer<RequestSnapshot, Float>() {
            @Override
            public Float transform(RequestSnapshot snapshot) {
                // The average RTT is built from the snapshot's total time value, converted to
                // float, and not from its rtt field.
                return snapshot.getTime() * 1.0f;
            }
        });
    }

    public float calcAverageSendThroughput() {
        return calcAverageOf(new Transformer<RequestSnapshot, Float>() {
            @Override
            public Float transform(RequestSnapshot snapshot) {
                return snapshot.getSendThroughput();
            }
        });
    }

    public float calcAverageSpeed() {
        return calcAverageOf(new Transformer<RequestSnapshot, Float>() {
            @Override
            public Float transform(RequestSnapshot snapshot) {
                return snapshot.getSpeed();
            }
        });
    }

    /**
     * The result lies between 0 and 1, so one failure out of four requests gives 0.25. An empty
     * list gives 0 rather than dividing by zero.
     */
    public float calcFailRate() {
        return requestCount > 0 ? (failRequestCount * 1.0f / requestCount) : 0;
    }

    @Nullable
    public RequestSnapshot getLastSnapshot() {
        // Because requestCount equals the list size, requestCount - 1 is the index of the last
        // element.
        return requestCount > 0 ? requestSnapshots.get(requestCount - 1) : null;
    }

    public int getRequestCount() {
        return requestCount;
    }

    /**
     * When there is no last snapshot, apmRequest stays null, and org.json drops a key that is put
     * with a null value.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("requestCount", getRequestCount());

            JSONObject apmRequest = null;
            RequestSnapshot snapshot = getLastSnapshot();
            if (snapshot != null) {
                apmRequest = new JSONObject();
                apmRequest.put("isSuccess", snapshot.isSuccess());
                apmRequest.put("speed", snapshot.getSpeed());
            }
            json.put("lastAPMRequest", apmRequest);
            json.put("failRate", calcFailRate());
            json.put("averageRtt", calcAverageRtt());
        } catch (Throwable err) {
            ProbeConstants.logger.error("[APMRequestIndicatorResult]toDetectionPath, error: ", err);
        }

        return json;
    }

    @Override
    public String toString() {
        // Each calc call walks the whole snapshot list again, so this string costs several passes
        // over it.
        return "APMRequestIndicatorResult{" +
                "requestCount=" + requestCount +
                ", failRequestCount=" + failRequestCount +
                ", successRequestCount=" + successRequestCount +
                ", requestSnapshots=" + requestSnapshots + " " +
                " ----------  " + 
                ", calcFailRate()=" + calcFailRate() +
                ", calcAverageRtt()=" + calcAverageRtt() +
                ", calcAverageSpeed()=" + calcAverageSpeed() +
                ", calcAverageSendThroughput()=" + calcAverageSendThroughput() +
                ", calcAverageReceiveThroughput()=" + calcAverageReceiveThroughput() +
                '}';
    }
}
