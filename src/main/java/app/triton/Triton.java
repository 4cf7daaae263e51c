/*
 * Configures and runs the network-probe SDK on top of a generic lifecycle base. The base is given
 * a configuration root module and four further modules, and status queries are passed to a
 * TritonNetworkDetector. Loading the class sets the shared probe logger's tag. The with... methods
 * change the shared config and return this, so calls can be chained.
 */
package app.triton;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import d.g.b.a.module.LaunchMode;
import d.g.b.a.module.Module;
import sdk.lifecycle.RootModule;
import sdk.lifecycle.SdkLifecycle;
import sdk.servicekeeper.ServiceKeeper;
import app.callback2.CaptureProvider;
import app.callback2.SourceProvider;
import app.net.probe.ProbeConstants;
import app.config.module.ConfigurationModule;
import detection.worker.DetectionWorkerModule;
import detection.worker.NetworkDetectionStatus;
import detect.strategy.module.DetectionStrategyModule;
import app.network.monitor.NetworkMonitorModule;
import app.network.status.NetworkStatusModule;

import java.util.List;

/**
 * An implementation of {@linkplain SdkLifecycle}.
 * <p/>
 */

public class Triton extends SdkLifecycle<TritonConfig> implements SourceProvider {

    static {
        ProbeConstants.logger.setTag("Triton");
    }

    private SourceProvider networkDetector;

    /**
     * Package-private constructor; the detector is created once per instance and backs every load
     * call.
     */
    Triton(@NonNull TritonConfig config, @Nullable ServiceKeeper keeper) {
        super(config, keeper);
        networkDetector = new TritonNetworkDetector();
    }

    @Override
    public void onSDKLaunch(LaunchMode launchMode) {
        super.onSDKLaunch(launchMode);
    }

    @Override
    public void onSDKStart(LaunchMode launchMode) {
        super.onSDKStart(launchMode);
    }

    @NonNull
    @Override
    protected RootModule<TritonConfig> createRootModule() {
        // 注册配置解析的Module model
        return new ConfigurationModule();
    }

    /**
     * Modules are appended to the caller's list in this order: network monitor, detection
     * strategy, network status, detection worker.
     */
    @VisibleForTesting
    @Override
    public void registerModules(@NonNull List<Module<TritonConfig>> moduleList) {
        // 网络变化监听器初始化
        moduleList.add(new NetworkMonitorModule());
        // 网络检测策略执行
        moduleList.add(new DetectionStrategyModule());
        // 网络状态处理closure
        moduleList.add(new NetworkStatusModule());
        // 注册网络状态检测逻辑
        moduleList.add(new DetectionWorkerModule());
    }

    @WorkerThread
    @Override
    public NetworkDetectionStatus load(int of) {
        // Marked for a worker thread because the detector may block for up to the given time when
        // no cached status is known.
        return networkDetector.load(of);
    }

    public Triton withDetector(CaptureProvider detector) {
        config.setDetector(detector);
        return this;
    }

    public Triton withVerbose(boolean verbose) {
        // Verbose both records the flag in the config and switches the shared probe logger on or
        // off at once.
        config.setVerbose(verbose);
        ProbeConstants.logger.setEnabled(verbose);
        return this;
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
    }
}
