/*
 * Module contract exposing a request to run detection when no task is pending.
 */
package detection.worker;

import d.g.b.a.module.Module;
import app.triton.TritonConfig;

public interface DetectionWorkerModuleApi extends Module<TritonConfig> {

    void forceDetectIfNeeded();
}
