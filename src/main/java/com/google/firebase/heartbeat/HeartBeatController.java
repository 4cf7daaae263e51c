/*
 * Decides which heart beats are due for a tag by asking HeartBeatStorage two questions at one
 * shared timestamp and folding both answers into a HeartBeatCode. The component registry creates
 * it through component(), which requires a Context and collects a set of HeartBeatSdk. The factory
 * passes both to the private constructor, which wraps the HeartBeatStorage.getInstance(context)
 * lookup in a Lazy, builds an executor and hands all three to the package-private constructor that
 * stores them.
 */
package com.google.firebase.heartbeat;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A Firebase Component that reports which heart beats are due to be sent.
 */
public class HeartBeatController implements HeartBeatInfo {

  /** Thread Factory of HeartBeat Information Executor. */
  private static final ThreadFactory threadFactory = runnable -> new Thread(runnable, "heartbeat-information-executor");

  /** Provides injectable storage for heart beats. */
  private Provider<HeartBeatStorage> storageProvider;
  /** This component depends on other SDKs providing a {@link HeartBeatSdk} component provider. */
  private final Set<HeartBeatSdk> sdks;
  /** Single-thread executor for background work. */
  private final Executor executor;

  private HeartBeatController(final Context context, Set<HeartBeatSdk> sdks) {
    // Zero core threads with a maximum of one means tasks run one at a time on a
    // heartbeat-information-executor thread that ends after 30 idle seconds. The
    // LinkedBlockingQueue is unbounded, so extra tasks wait in the queue instead of starting a
    // second thread.
    this(new Lazy<>(() -> HeartBeatStorage.getInstance(context)),
        sdks,
        new ThreadPoolExecutor(0, 1, 30,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory));
  }

  @NonNull
  public static Component<HeartBeatInfo> component() {
    return Component.builder(HeartBeatInfo.class)
        .add(Dependency.required(Context.class))
        .add(Dependency.setOf(HeartBeatSdk.class))
        .factory(c -> new HeartBeatController(c.get(Context.class), c.setOf(HeartBeatSdk.class)))
        .build();
  }

  @Override
  @NonNull
  public HeartBeatCode getHeartBeatCode(@NonNull String heartBeatTag) {
    // Read once, so both storage checks judge the same instant.
    long currentTimeMillis = System.currentTimeMillis();
    boolean shouldSendSdkHeartBeatResult =
      storageProvider.get().shouldSendSdkHeartBeat(heartBeatTag,currentTimeMillis);
    boolean shouldSendGlobalHeartBeatResult =
      storageProvider.get().shouldSendGlobalHeartBeat(currentTimeMillis);

    // Two flags map to four codes: both due gives COMBINED (3), only global gives GLOBAL (2), only
    // this tag's SDK gives SDK (1), and neither gives NONE (0).
    if(shouldSendSdkHeartBeatResult && shouldSendGlobalHeartBeatResult){
        return HeartBeatCode.COMBINED;
    } else if(shouldSendGlobalHeartBeatResult){
        return HeartBeatCode.GLOBAL;
    } else if(shouldSendSdkHeartBeatResult){
          return HeartBeatCode.SDK;
    } else{
          return HeartBeatCode.NONE;
      }
  }

  @VisibleForTesting
  HeartBeatController(
      Provider<HeartBeatStorage> storageProvider, Set<HeartBeatSdk> sdks, Executor executor) {
    this.storageProvider = storageProvider;
    this.sdks = sdks;
    this.executor = executor;
  }
}
