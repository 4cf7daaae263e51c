/*
 * Measures TCP connect latency to a host and port as an Integer, with -1 standing for failure or
 * timeout. execute only reads cache. The cache's provider calls prepareTarget to pick the target,
 * then runs SocketUtil.measureTcpLatency inside a TimeoutTask; the connect and the task share the
 * same timeoutMs. reset calls clear on the cache.
 */
package detect.indicator.socket;

import app.consume.Consumer2;
import app.execute.base.AbstractExecutable;
import d.g.b.a.function.Provider;
import d.g.b.a.lazy.TimedLazy;
import app.net.probe.ProbeConstants;
import app.net.probe.SocketUtil;
import app.timeout.TimeoutTask;

public class SocketIndicator<ConsumerType extends Consumer2> extends AbstractExecutable<ConsumerType, Integer> {


    private TimedLazy<Integer> cache;

    protected SocketTarget prepareTarget(SocketTarget target) {
        // subclasses supply the target
        throw null;
    }

    public SocketIndicator(final SocketTarget target, final int timeoutMs, final int ttl) {
        cache = new TimedLazy<>(ttl, new Provider<Integer>() {
            @Override
            public Integer call() {

                // pick one if necessary
                final SocketTarget prepared = prepareTarget(target);
                if (ProbeConstants.logger.isEnabled()) {
                    ProbeConstants.logger.info("[SocketIndicator]socketCache, Reset " + prepared.getHost() + " socket cache");
                }

                TimeoutTask<Integer> socketTask = new TimeoutTask<Integer>(new Provider<Integer>() {
                    @Override
                    public Integer call() {
                        return SocketUtil.measureTcpLatency(prepared.getHost(), prepared.getPort(), timeoutMs);
                    }
                }, timeoutMs);
                Integer socketResult = socketTask.execute();
                // A null from the timeout task becomes -1, the value SocketStrategy reads as a
                // failed connection.
                return socketResult == null ? -1 : socketResult;
            }
        });
    }

    @Override
    public Integer execute(ConsumerType consumer) {
        if (ProbeConstants.logger.isEnabled()) {
            ProbeConstants.logger.info("[SocketIndicator]execute...");
        }
        return cache.get();
    }

    @Override
    public void reset() {
        cache.clear();
    }
}
