/*
 * Produces a PingResult by running a ping inside a timeout, with the result held in pingCache.
 * execute only reads the cache. When the cache calls PingTask, it wraps PingPreparedTask in a
 * TimeoutTask bounded by timeoutMs. PingPreparedTask first asks prepareTarget for the command and
 * then hands it to PingUtil.ping. A null from the timeout task becomes PingResult.EMPTY, so this
 * path gives callers EMPTY instead of null.
 */
package detect.indicator.ping;

import app.consume.Consumer2;
import app.execute.base.AbstractExecutable;
import d.g.b.a.function.Provider;
import d.g.b.a.lazy.TimedLazy;
import app.net.probe.PingUtil;
import app.net.probe.ProbeConstants;
import app.timeout.TimeoutTask;

public class PingIndicator<ConsumerType extends Consumer2> extends AbstractExecutable<ConsumerType, PingResult> {

    private TimedLazy<PingResult> pingCache;

    protected PingCommand prepareTarget(PingCommand target) {
        // subclasses supply the target
        throw null;
    }

    /**
     * ttl goes to the cache and timeoutMs to the timeout task. The same PingCommand instance
     * reaches prepareTarget on every run, so host changes made there persist between runs.
     */
    public PingIndicator(PingCommand target, final int timeoutMs, final int ttl) {
        pingCache = new TimedLazy<>(ttl, new PingTask(this, target, timeoutMs));
    }

    @Override
    public PingResult execute(ConsumerType consumer) {
        if (ProbeConstants.logger.isEnabled()) {
            ProbeConstants.logger.info("[PingIndicator]execute...");
        }
        return pingCache.get();
    }

    @Override
    public void reset() {
        // Runs the base reset as well as clearing the cached result; SocketIndicator and
        // ConnectivityIndicator only clear their cache.
        super.reset();
        pingCache.clear();
    }

    class PingTask implements Provider<PingResult> {

        final PingIndicator indicator;
        final PingCommand command;
        final int timeoutMs;

        PingTask(PingIndicator indicator, PingCommand command, int timeoutMs) {
            this.indicator = indicator;
            this.command = command;
            this.timeoutMs = timeoutMs;
        }

        @Override
        public PingResult call() {
            TimeoutTask<PingResult> socketTask = new TimeoutTask<PingResult>(new PingPreparedTask(this), timeoutMs);
            PingResult timeoutResult = socketTask.execute();
            // if timeout happened then returns NULL.
            return timeoutResult == null ? PingResult.EMPTY : timeoutResult;
        }


        class PingPreparedTask implements Provider<PingResult> {

            final PingTask task;

            PingPreparedTask(PingTask task) {
                this.task = task;
            }

            @Override
            public PingResult call() {
                PingCommand prepared = task.indicator.prepareTarget(task.command);
                return PingUtil.ping(prepared);
            }

        }
    }

}
