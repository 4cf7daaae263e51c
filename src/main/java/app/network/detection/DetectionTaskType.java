package app.network.detection;

import app.consume.base.ConsumableConsumer;

/**
 * 可消费接口.
 */
public interface DetectionTaskType extends ConsumableConsumer<DetectionConsumable, Boolean> {
}
