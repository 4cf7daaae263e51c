/*
 * Module contract, configured by TritonConfig, that exposes the DetectionStrategy it holds.
 */
package detect.strategy.module;

import app.triton.TritonConfig;
import app.detect.strategy.DetectionStrategy;
import d.g.b.a.module.Module;

public interface DetectionStrategyContract extends Module<TritonConfig> {

    DetectionStrategy getDetectionStrategy();

}
