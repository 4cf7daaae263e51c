/*
 * Builds an ordered list of detection strategies from the current TritonConfig and runs them until
 * one settles the network status. flush rebuilds the list. detect walks it, passing the same
 * DetectionTaskType to each child, and stops when a child returns true or the consumer reports it
 * is consumed. It then logs the path recorded on the consumable.
 */
package detect.strategy.rule;

import app.triton.TritonConfig;
import app.detect.strategy.AbstractDetectionStrategy;
import app.execute.Executable;
import app.net.probe.CollectionUtils;
import app.net.probe.ProbeConstants;
import app.net.probe.ProbeEnvironment;
import app.network.detection.DetectionConsumable;
import app.network.detection.DetectionTaskType;
import apm.indicator.ApmIndicator;
import detect.indicator.connectivity.ConnectivityIndicator;
import detect.indicator.ping.PingCommand;
import detect.indicator.ping.RandomHostPingIndicator;
import detect.indicator.socket.RandomHostSocketIndicator;
import detect.indicator.socket.SocketTarget;
import detect.indicator.traffic.TrafficStatsSpeedIndicator;

import java.util.List;

public class AlphaDetectionStrategy extends AbstractDetectionStrategy<Boolean> {

    private void registerStrategies() {

        TritonConfig config = ProbeEnvironment.getConfiguration();
        // With no configuration the earlier children stay in place, because the clear below is
        // skipped.
        if (config == null) {
            return;
        }
        // Children are added in the order detect tries them: connectivity first, then traffic
        // speed, the optional APM check, ping, and socket last.
        children.clear();

        // --- Strategies --- //

        addChild(new ConnectivityStrategy(new ConnectivityIndicator<>()));
        addChild(new TrafficStatsStrategy(new TrafficStatsSpeedIndicator<>()));

        if (config.getDetector() != null) {
            addChild(new ApmRequestTinyStrategy(new ApmIndicator<>()));
        }

        List<String> hosts = config.getHosts();
        boolean hasHosts = !CollectionUtils.isEmpty(hosts);
        List<String> excludedHosts = config.getExcludedHosts();
        boolean hasExcludedHosts = !CollectionUtils.isEmpty(excludedHosts);

        int writeTimeout = config.getWriteTimeout();
        int readTimeout = config.getReadTimeout();
        int pingInterval = config.getPingInterval();
        int pingTimeout = config.getPingTimeout();

        // ping
        if (hasHosts) {
            // Each host list gets its own indicator with a fresh PingCommand, so hosts picked for
            // one list never overwrite the other's command.
            addChild(new PingStrategy(new RandomHostPingIndicator<>(hosts, new PingCommand(), writeTimeout, readTimeout)));
        }

        if (hasExcludedHosts) {
            addChild(new PingStrategy(new RandomHostPingIndicator<>(excludedHosts, new PingCommand(), writeTimeout, readTimeout)));
        }

        // socket
        if (hasHosts) {
            // SocketStrategy.evaluate returns true on every path, so a socket child always sets a
            // status when it is reached.
            addChild(new SocketStrategy(new RandomHostSocketIndicator<>(hosts, new SocketTarget(), pingInterval, pingTimeout)));
        }

        if (hasExcludedHosts) {
            addChild(new SocketStrategy(new RandomHostSocketIndicator<>(excludedHosts, new SocketTarget(), pingInterval, pingTimeout)));
        }
    }

    @Override
    public void flush() {
        // Each flush replaces the children with a set built from the current config.
        registerStrategies();
    }

    @Override
    protected void detect(DetectionTaskType consumer) {

        DetectionConsumable consumable = consumer.getConsumable();

        // run the children in order and stop at the first one that decides the status
        for (Executable<DetectionTaskType, Boolean> child : children) {
            Boolean accept = child.execute(consumer);
            // A null result counts as undecided, so the loop moves on to the next child.
            if ((accept != null && accept) || consumer.isConsumed()) {
                break;
            }
        }
        if (ProbeConstants.logger.isEnabled()) {
            ProbeConstants.logger.info("[AlphaDetectionStrategy]executeStrategy, path: \n" + consumable.getPaths());
        }
    }

}
