/*
 * Pings a host picked uniformly at random from the given list on each run. It does this by setting
 * that host on the shared PingCommand before the base class sends the ping.
 */
package detect.indicator.ping;

import app.consume.Consumer2;
import app.net.probe.CollectionUtils;
import app.net.probe.ProbeEnvironment;

import java.util.List;

public class RandomHostPingIndicator<ConsumerType extends Consumer2> extends PingIndicator<ConsumerType> {

    private List<String> hosts;

    public RandomHostPingIndicator(List<String> hosts, PingCommand target, int timeoutMs, final int ttl) {
        super(target, timeoutMs, ttl);
        this.hosts = hosts;
    }

    @Override
    protected PingCommand prepareTarget(PingCommand target) {
        // When CollectionUtils reports the list empty, the command keeps its earlier host, which
        // for a new PingCommand is null.
        if (!CollectionUtils.isEmpty(hosts)) {
            int index = ProbeEnvironment.random.nextInt(hosts.size());
            target.setHost(hosts.get(index));
        }
        return target;
    }
}
