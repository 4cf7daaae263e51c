/*
 * Reports whether the device network is connected, as a Boolean from
 * NetworkUtil.isNetworkConnected on the ProbeEnvironment context. The check runs in a provider
 * held by connectivityCache. execute only reads that object, and reset calls clear on it, so the
 * value comes from the provider rather than from execute itself.
 */
package detect.indicator.connectivity;

import app.consume.Consumer2;
import app.execute.base.AbstractExecutable;
import d.g.b.a.function.Provider;
import d.g.b.a.lazy.TimedLazy;
import app.net.probe.NetworkUtil;
import app.net.probe.ProbeConstants;
import app.net.probe.ProbeEnvironment;

public class ConnectivityIndicator<ConsumerType extends Consumer2> extends AbstractExecutable<ConsumerType, Boolean> {

    /**
     * Built with the provider alone, while the ping and socket indicators also pass a ttl.
     */
    private TimedLazy<Boolean> connectivityCache = new TimedLazy<>(new Provider<Boolean>() {
        @Override
        public Boolean call() {
            boolean networkConnected = NetworkUtil.isNetworkConnected(ProbeEnvironment.getContext());
            if (ProbeConstants.logger.isEnabled()) {
                ProbeConstants.logger.info("[ConnectivityIndicator]networkConnected: " + networkConnected);
            }
            return networkConnected;
        }
    });

    @Override
    public Boolean execute(ConsumerType consumer) {
        if (ProbeConstants.logger.isEnabled()) {
            ProbeConstants.logger.info("[ConnectivityIndicator]execute...");
        }
        return connectivityCache.get();
    }

    @Override
    public void reset() {
        connectivityCache.clear();
    }
}
