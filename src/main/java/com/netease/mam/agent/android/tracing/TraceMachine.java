/*
 * Builds per-thread method traces. Instrumented code calls enterMethod and exitMethod in pairs,
 * which push and pop Trace objects on a thread-local stack and pass finished traces to
 * DataCollector. All state lives in ThreadLocals: startTracing creates it on a thread's first
 * enterMethod and stopTracing clears it. onCreate and onCreateView traces get a UUID and are held
 * back from collection. activityStart later links such a trace to the started screen, first by
 * class name and then by the event hash code, and activityStop reuses the hash-code mapping.
 * Nothing is recorded while disabled is true, which is its initial value.
 */
package com.netease.mam.agent.android.tracing;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.android.background.ApplicationStateEvent;
import com.netease.mam.agent.collector.DataCollector;
import com.netease.mam.agent.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class TraceMachine {
    /**
     * Starts true, so every public entry point returns at once until it is set to false.
     */
    public static final AtomicBoolean disabled = new AtomicBoolean(true);

    /**
     * Innermost open trace of this thread, kept equal to the top of the trace stack.
     */
    private static final ThreadLocal<Trace> threadLocalTrace = new ThreadLocal<Trace>();

    private static final ThreadLocal<TraceStack> threadLocalTraceStack = new ThreadLocal<TraceStack>();

    private static final ThreadLocal<TraceMachine> threadLocalTraceMachine = new ThreadLocal<TraceMachine>();


    /**
     * Suffix "/foreground" or "/background" appended to every trace type name; startTracing picks
     * it once per thread.
     */
    private static final ThreadLocal<String> threadLocalThreadType = new ThreadLocal<String>();

    /**
     * UUIDs of onCreate traces keyed by class name, waiting for the first activityStart of that
     * class.
     */
    private static final ThreadLocal<Map<String, UUID>> createdViewWithName = new ThreadLocal<Map<String, UUID>>();
    /**
     * UUIDs keyed by event hash code once activityStart has matched a screen instance; later
     * starts and stops look them up here.
     */
    private static final ThreadLocal<Map<Integer, UUID>> createdViewWithCode = new ThreadLocal<Map<Integer, UUID>>();
    /**
     * onCreate traces keyed by UUID. While a trace is listed here, exitMethod does not send it;
     * activityStart removes it when the trace becomes a previousTrace.
     */
    private static final ThreadLocal<Map<UUID, Trace>> onCreateTraceMap = new ThreadLocal<Map<UUID, Trace>>();

    private TraceMachine() {
    }

    /**
     * Traces the start call and tags it with the screen's UUID. enterMethod runs first, so the
     * maps exist and the current trace is this start trace. Example: onCreate of class A gets UUID
     * u; A then starts with hash 42. So 42 maps to u, A's name entry is removed, and the onCreate
     * trace becomes previousTrace of this start trace.
     */
    public static void activityStart(ApplicationStateEvent e) {
        if(disabled.get()) return;

        TraceMachine.enterMethod(e.getClassName(), e.getMethodSig(), e.getTypeName());

        Trace rootTrace = threadLocalTrace.get();

        if (TraceMachine.createdViewWithCode.get().containsKey(e.getHashCode())) {
            rootTrace.setUuID(TraceMachine.createdViewWithCode.get().get(e.getHashCode()));
        } else if (TraceMachine.createdViewWithName.get().containsKey(e.getClassName())) {
            UUID uuid = TraceMachine.createdViewWithName.get().get(e.getClassName());
            rootTrace.setUuID(uuid);
            TraceMachine.createdViewWithCode.get().put(e.getHashCode(), uuid);
            TraceMachine.createdViewWithName.get().remove(e.getClassName());

            if (TraceMachine.onCreateTraceMap.get().containsKey(uuid)) {
                rootTrace.previousTrace = TraceMachine.onCreateTraceMap.get().get(uuid);
                TraceMachine.onCreateTraceMap.get().remove(uuid);
            } else{
                LogUtil.logDebug("something went wrong !");
            }
        } else {
            LogUtil.logDebug("can not find onCreate");
        }
        TraceMachine.exitMethod();
    }

    /**
     * Traces the stop call and gives it the UUID that an earlier activityStart recorded for the
     * same hash code. Without one, the trace is closed with no UUID.
     */
    public static void activityStop(ApplicationStateEvent e) {
        if(disabled.get()) return;

        TraceMachine.enterMethod(e.getClassName(), e.getMethodSig(), e.getTypeName());

        Trace onStartTrace = threadLocalTrace.get();

        UUID uuid = TraceMachine.createdViewWithCode.get().get(e.getHashCode());
        if(uuid == null){
            LogUtil.logDebug("can not find the corresponding onStart！");
            // Closes the stop trace before returning, so it does not become the parent of
            // later calls.
            TraceMachine.exitMethod();
            return;
        }
        onStartTrace.setUuID(uuid);
        TraceMachine.exitMethod();
    }

    /**
     * methodSig must contain '#' between method name and descriptor, or substring throws. The
     * signature is built as className#methodSig, and the type name defaults to ViewLoading plus
     * the thread suffix. Example: "onCreate#(Landroid/os/Bundle;)V" on the main thread gives type
     * "ViewLoading/foreground" and registers a new UUID.
     */
    public static void enterMethod(String className, String methodSig,String typeName) {
        if(disabled.get()) return;

        if (isTracingInactive()) {
            startTracing();
        }
        String methodName = methodSig.substring(0, methodSig.indexOf("#"));
        String methodDesc = methodSig.substring(methodSig.indexOf("#")+1, methodSig.length());

        String signature = className + "#" + methodSig;

        Trace iTrace = new Trace(signature,typeName, System.currentTimeMillis(), threadLocalTraceMachine.get());

        iTrace.setTypeName((typeName == null ?"ViewLoading":typeName) + threadLocalThreadType.get());

        // Only these two exact name and descriptor pairs mark a screen creation; overloads with
        // other parameters are traced as ordinary calls.
        if ((methodName.equals("onCreate") && methodDesc.equals("(Landroid/os/Bundle;)V"))
                || (methodName.equals("onCreateView") && methodDesc.equals("(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;"))) {
            iTrace.setUuID(UUID.randomUUID());
            TraceMachine.onCreateTraceMap.get().put(iTrace.getUuID(),iTrace);
            TraceMachine.createdViewWithName.get().put(className, iTrace.getUuID());
        }

        pushTrace(iTrace);
    }

    /**
     * Closes the innermost trace: stamps its exit time, completes it and pops it, so its parent
     * becomes current again.
     */
    public static void exitMethod() {
        if(disabled.get()) return;

        Trace iTrace = threadLocalTrace.get();
        if(iTrace == null) {
            LogUtil.logDebug("threadLocalTrace is null while calling exitMethod()");
            return;
        }

        iTrace.setExitTimestamp(System.currentTimeMillis());
        iTrace.complete();
        popTrace();

        // Held-back onCreate traces stop here. A null UUID is never a key, so ordinary traces go
        // on to DataCollector.
        if (TraceMachine.onCreateTraceMap.get().containsKey(iTrace.getUuID()))
            return;

        DataCollector.getInstance().addTrace(iTrace);
    }

    private static boolean isTracingActive() {
        return threadLocalTraceMachine.get() != null;
    }

    private static boolean isTracingInactive() {
        return threadLocalTraceMachine.get() == null;
    }

    /**
     * After the pop, the new top of the stack becomes the current trace, or null when the stack is
     * empty.
     */
    private static void popTrace() {
        if(isTracingInactive()) return;

        TraceStack traceStack = threadLocalTraceStack.get();

        if(traceStack.empty()) return;

        traceStack.pop();

        if(traceStack.empty()) {
            threadLocalTrace.set(null);
        } else {
            Trace iTrace = traceStack.peek();

            threadLocalTrace.set(iTrace);
        }
    }

    /**
     * Does not push an object that is already on top of the stack, but still makes it the current
     * trace.
     */
    private static void pushTrace(Trace iTrace) {
        if (isTracingInactive())
            return;

        if (null == iTrace) return;

        TraceStack traceStack = threadLocalTraceStack.get();
        if(traceStack.empty()) {
            traceStack.push(iTrace);
        } else {
            Trace peekTrace = traceStack.peek();

            if(peekTrace != iTrace)
                traceStack.push(iTrace);
        }

        threadLocalTrace.set(iTrace);
    }

    /**
     * Creates fresh state for this thread. The thread counts as foreground only when its id equals
     * the configured main thread id.
     */
    private static void startTracing() {
        threadLocalTraceMachine.set(new TraceMachine());
        threadLocalTrace.remove();
        threadLocalTraceStack.set(new TraceStack());

        createdViewWithCode.set(new HashMap<Integer, UUID>());
        createdViewWithName.set(new HashMap<String, UUID>());
        onCreateTraceMap.set(new HashMap<UUID, Trace>());

        if(AgentConfig.getMainThreadId() == Thread.currentThread().getId()){
            threadLocalThreadType.set("/foreground");
        }else {
            threadLocalThreadType.set("/background");
        }
    }

    /**
     * Removes all per-thread state except the thread type. The next enterMethod starts over, and
     * earlier onCreate links are lost.
     */
    public static void stopTracing() {
        threadLocalTrace.remove();
        threadLocalTraceStack.remove();
        threadLocalTraceMachine.remove();

        createdViewWithName.remove();
        createdViewWithCode.remove();
        onCreateTraceMap.remove();
    }

    private static class TraceMap extends HashMap<Integer, Trace> {
    }

    private static class TraceStack extends Stack<Trace> {
    }
}
