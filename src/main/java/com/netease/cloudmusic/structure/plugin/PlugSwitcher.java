/*
 * Keeps one current plug, chosen by an index derived from a state, and swaps plugs in setPlug.
 * updateStatus maps the state to an index with resolveIndex and reuses the current plug when the
 * index is unchanged. Otherwise it creates a new plug, passing meta from resolveMeta when that is
 * non-null and the caller's meta when it is null. When the new plug is a BindingPlugin that asks
 * for a transition and a plug is already showing, the new plug is added at once, but the old one
 * is removed only when the transition callback reports success. In every other case the swap is
 * immediate.
 */
package com.netease.cloudmusic.structure.plugin;

import android.os.SystemClock;

public abstract class PlugSwitcher<META, PLUG extends Plug<META>> extends PluginGroupNode<META, PLUG> {
    /**
     * Starts at -1; since currentPlug is also null at first, the first updateStatus always creates
     * a plug.
     */
    private int currentIndex = -1;
    /**
     * Current plug shown.
     */
    private PLUG currentPlug;
    /**
     * Pending task which should be run when transition end
     */
    private TimedRunnable pendingTask;
    /**
     * Plug added for the transition of pendingTask
     */
    private PLUG pendingPlug;
    /**
     * Gates the show and hide notifications below, together with the check that the node is not
     * attached.
     */
    private boolean notifyEnabled = true;

    /**
     * Called at the start of every setPlug, before any child is added or removed, even when the
     * plug is unchanged.
     */
    protected void onPlugPrepare(PLUG plug, META meta) {

    }

    /**
     * Create plug of given index
     */
    protected abstract PLUG createPlug(int index);

    /**
     * Returning null makes updateStatus fall back to the meta the caller passed.
     */
    protected abstract META resolveMeta(int state);

    /**
     * Identity by default; a subclass can map several states to one index, so that those states
     * reuse the same plug.
     */
    protected int resolveIndex(int state) {
        return state;
    }

    /**
     * Example: with currentIndex 2 and a plug set, updateStatus(2, m) re-applies the same plug, so
     * setPlug only re-sends show; updateStatus(3, m) builds plug 3 through createPlug.
     */
    public void updateStatus(int state, META meta) {
        int index = resolveIndex(state);
        if (currentIndex == index && currentPlug != null) {
            // instead of removing plug here, reuse the plug
            META metaSecondTime = resolveMeta(state);
            setPlug(currentPlug, metaSecondTime != null ? metaSecondTime : meta);
        } else {
            currentIndex = index;
            PLUG newPlug = createPlug(index);
            META metaSecondTime = resolveMeta(state);
            setPlug(newPlug, metaSecondTime != null ? metaSecondTime : meta);
        }
    }

    /**
     * Called at the end of every setPlug. During a transition, the new plug is not yet current at
     * this point.
     */
    protected void onPlugApplied(PLUG curPlug, META meta) {

    }

    public final void setCurrentPlug(PLUG plug) {
        this.currentPlug = plug;
    }

    public final PLUG getCurrentPlug() {
        return currentPlug;
    }

    protected final boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    protected final int getCurrentIndex() {
        return currentIndex;
    }

    protected final void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    /**
     * Takes one of three paths: a deferred transition, an immediate swap, or a re-show of the same
     * plug.
     */
    protected final void setPlug(PLUG newPlug, final META meta) {
        onPlugPrepare(newPlug, meta);
        if (currentPlug != newPlug) {
            if (newPlug instanceof BindingPlugin && ((BindingPlugin) newPlug).shouldTransition() && currentPlug != null) {
                // The start time tags this transition, so a callback from an older, superseded
                // transition cannot run the newer pending task.
                final long startedAt = SystemClock.elapsedRealtime();
                final PLUG plug = newPlug;
                TransitionCallback callback = new TransitionCallback() {
                    @Override
                    public void onResult(boolean success) {
                        // The task runs only when its start time matches this callback's; the
                        // listener is cleared in every case so the plug keeps no stale callback.
                        if (success && pendingTask != null) {
                            if (pendingTask.getStartedAt() == startedAt) {
                                if (pendingTask != null) pendingTask.run();
                                pendingTask = null;
                            }
                        }
                        ((BindingPlugin) plug).setListener(null);
                    }
                };
                pendingTask = new TimedRunnable(startedAt) {
                    @Override
                    public void run() {
                        // The outgoing plug is removed and hidden only now, then the new plug
                        // becomes current; until this runs, currentPlug still points at the old
                        // plug.
                        PLUG oldPlug = getCurrentPlug();
                        // remove current view when animation end
                        if (oldPlug != null) removeChild(oldPlug);
                        if (isNotifyEnabled() && !isAttached()) {
                            final PLUG curPlug = getCurrentPlug();
                            if (curPlug != null) curPlug.hide(meta);
                        }
                        setCurrentPlug(plug);
                    }
                };
                ((BindingPlugin) newPlug).setListener(callback);
                // Remembered so that a later immediate swap can remove and hide this plug if its
                // transition has not completed.
                pendingPlug = plug;
                addChild(newPlug);
                // The incoming plug is shown right away, so it is visible while the transition
                // runs.
                if (isNotifyEnabled() && !isAttached()) newPlug.show(meta);
            } else {
                // A pending transition is abandoned: its incoming plug is removed and hidden and
                // its task dropped, so the late callback finds no task to run.
                if (pendingTask != null) {
                    removeChild(pendingPlug);
                    if (isNotifyEnabled() && !isAttached()) pendingPlug.hide(meta);
                    pendingTask = null;
                }
                // The old plug is removed and hidden before the new one is added and shown.
                if (currentPlug != null) removeChild(currentPlug);
                if (isNotifyEnabled() && !isAttached()) {
                    PLUG curPlug = currentPlug;
                    if (curPlug != null) curPlug.hide(meta);
                }
                currentPlug = newPlug;
                // newPlug may be null, which leaves the switcher with no current plug.
                if (currentPlug != null) addChild(currentPlug);
                if (isNotifyEnabled() && !isAttached()) {
                    PLUG curPlug = currentPlug;
                    if (curPlug != null) curPlug.show(meta);
                }
            }
        } else {
            // update when it is attached.
            if (meta != null && (isNotifyEnabled() || isAttached())) {
                PLUG plug = currentPlug;
                if (plug != null) plug.show(meta);
            }
        }
        onPlugApplied(newPlug, meta);
    }
}
