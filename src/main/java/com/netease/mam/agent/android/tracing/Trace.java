/*
 * Records one traced method call: its signature, type name, entry and exit times in milliseconds,
 * and an optional UUID that links a screen's lifecycle traces. TraceMachine creates a Trace on
 * method entry, then sets its exit time and calls complete on exit. It may also point
 * previousTrace at the onCreate trace of the same screen.
 */
package com.netease.mam.agent.android.tracing;

import com.netease.mam.agent.util.LogUtil;

import java.util.UUID;

public class Trace {
    private String signature;
    private String typeName;
    /**
     * 0 means not yet set; complete replaces an exit time that is still 0 with the current time.
     */
    private long entryTimestamp = 0L;
    private long exitTimestamp = 0L;
    private UUID uuID;

    private boolean isComplete = false;

    /**
     * Set by TraceMachine.activityStart to the onCreate trace of the screen that is starting.
     */
    public Trace previousTrace;

    public TraceMachine traceMachine;

    public Trace(String signature, String typeName, long entryTimestamp, TraceMachine traceMachine){
        this.signature = signature;
        this.typeName = typeName;
        this.entryTimestamp = entryTimestamp;
        this.traceMachine = traceMachine;
    }

    /**
     * Completes only once: a second call logs and changes nothing. An exit time of 0 is filled
     * with the current time before the trace is marked complete.
     */
    public void complete() {

        if(isComplete) {
            LogUtil.logDebug("Attempted to double complete trace " + uuID.toString());

            return;
        }

        if(exitTimestamp == 0L) {
            exitTimestamp = System.currentTimeMillis();
        }

        isComplete = true;
    }

    public long getEntryTimestamp() {
        return entryTimestamp;
    }

    public long getExitTimestamp() {
        return exitTimestamp;
    }

    public String getSignature() {
        return signature;
    }

    public UUID getUuID() {
        return uuID;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setEntryTimestamp(long entryTimestamp) {
        this.entryTimestamp = entryTimestamp;
    }

    public void setExitTimestamp(long exitTimestamp) {
        this.exitTimestamp = exitTimestamp;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUuID(UUID uuID) {
        this.uuID = uuID;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
