/*
 * Connects to a host picked uniformly at random from the given list on each run, by setting it on
 * the shared SocketTarget. The port stays as the target was built, which is 80 for the no-argument
 * SocketTarget.
 */
package detect.indicator.socket;

import app.consume.Consumer2;
import app.net.probe.CollectionUtils;
import app.net.probe.ProbeEnvironment;

import java.util.List;

public class RandomHostSocketIndicator<ConsumerType extends Consumer2> extends SocketIndicator<ConsumerType> {

    private List<String> hosts;

    public RandomHostSocketIndicator(List<String> hosts, SocketTarget target, int timeoutMs, final int ttl) {
        super(target, timeoutMs, ttl);
        this.hosts = hosts;
    }

    @Override
    protected SocketTarget prepareTarget(SocketTarget target) {
        // When the list is empty, the target keeps its earlier host.
        if (!CollectionUtils.isEmpty(hosts)) {
            int index = ProbeEnvironment.random.nextInt(hosts.size());
            target.setHost(hosts.get(index));
        }
        return target;
    }
}
