/*
 * Shows guide popups one after another through a Handler on the main looper. Queued tasks share a
 * single GuidePopup, and the head of the queue is the task on screen. Dismissing that popup polls
 * the head and starts the next task. Every show, retry and timed dismiss is posted as a message,
 * and dispatchTask then shows a task, retries it later, or schedules its dismissal. The state
 * field decides whether show and enqueue display a task now, queue it, or drop it.
 */
package com.netease.lookabroad.guide;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import java.util.ArrayDeque;
import java.util.Queue;

public class PopupQueue {
    /**
     * Wait applied after the anchor's posted runnable runs, before a failed show is tried again.
     */
    private final long RETRY_DELAY_MS = 1000;

    private final int MSG_SHOW_NEW = 10000;
    private final int MSG_SHOW_PAIR = 10002;
    private final int MSG_SHOW_CURRENT = 10003;
    private final int MSG_DISMISS = 10004;

    private final int STATE_IDLE = 0;
    private final int STATE_ACTIVE = 1;
    private final int STATE_PAUSED = 2;
    private final int STATE_FINISHED = 3;
    private volatile int state = STATE_IDLE;

    private Handler handler;
    private Queue<PopupTask> queue;
    private GuidePopup view;
    private Activity activity;

    public PopupQueue (Activity activity) {
        this.activity = activity;
        queue = new ArrayDeque<>();
        view = new GuidePopup(activity);
        // Closing the shared popup removes the head task, which is the one it was showing, then
        // shows the next task or returns to idle.
        view.setDismissListener(() -> {
            queue.poll();
            showNext();
        });
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what) {
                    case MSG_DISMISS:
                        Pair<GuidePopup, PopupTask> pair = (Pair<GuidePopup, PopupTask>)msg.obj;
                        // A task shown on its own popup is always dismissed. A queued task on the
                        // shared view is dismissed only while it is still the head. A stale
                        // message for a task already removed would otherwise close the shared view
                        // while it shows the next task.
                        if (pair.first != view || queue.peek() == pair.second) {
                            pair.second.dismiss();
                        }
                        break;
                    case MSG_SHOW_PAIR:
                        Pair<GuidePopup, PopupTask> pair2 = (Pair<GuidePopup, PopupTask>)msg.obj;
                        dispatchTask(pair2.first, pair2.second);
                        break;
                    case MSG_SHOW_CURRENT:
                        PopupTask task = (PopupTask)msg.obj;
                        GuidePopup pop = view;
                        dispatchTask(pop, task);
                        break;
                    case MSG_SHOW_NEW:
                        PopupTask currentTask = (PopupTask)msg.obj;
                        // Tasks from show() get a popup of their own, so their dismissal never
                        // polls the queue.
                        GuidePopup newPopup = new GuidePopup(activity);
                        dispatchTask(newPopup, currentTask);
                        break;
                }
            }
        };
    }

    private void dispatchTask(GuidePopup popup, PopupTask task) {
        // Once finished, or while the activity is closing, all pending tasks are dropped and the
        // shared popup is closed instead of showing this task.
        if (state == STATE_FINISHED || activity.isFinishing()) {
            queue.clear();
            view.dismiss();
            return;
        }
        boolean shown = false;
        GuideInfo gi = task.anchor;
        // Mode 0 shows a cancelable popup and mode 1 a non-cancelable one. Any other mode leaves
        // shown false and takes the retry path.
        switch (task.mode) {
            case 0:
                shown = popup.showCancelable(gi);
                break;
            case 1:
                shown = popup.showNonCancelable(gi);
                break;
        }
        // bind runs on every attempt, shown or not. It records the popup for a later dismiss and
        // counts the attempt toward isExpired.
        task.bind(popup);
        // Example: for a task whose show keeps failing, bind runs on attempts 1 to 4. On the
        // fourth attempt shownCount is 4, isExpired holds, and retrying stops. A delay of 0 or
        // less schedules no timed dismiss.
        if (shown || task.isExpired()) {
            if (task.delay > 0) {
                Message msg = Message.obtain();
                msg.what = MSG_DISMISS;
                msg.obj = new Pair<>(popup, task);
                handler.sendMessageDelayed(msg, task.delay);
            }
        } else {
            // Not shown yet: retry once the anchor view has been laid out.
            final GuidePopup finalPopup = popup;
            final PopupTask finalTask = task;
            gi.getIslandView().post(new Runnable() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.what = MSG_SHOW_PAIR;
                    msg.obj = new Pair<>(finalPopup, finalTask);
                    handler.sendMessageDelayed(msg, RETRY_DELAY_MS);
                }
            });
        }
    }

    private void showNext() {
        PopupTask task = queue.peek();
        if (task == null) {
            setState(STATE_IDLE);
            return;
        }
        // When starting from idle, setState(ACTIVE) itself calls back into showNext.
        if (state == STATE_IDLE) {
            setState(STATE_ACTIVE);
        }
        if (state == STATE_ACTIVE) {
            Message msg = Message.obtain();
            msg.what = MSG_SHOW_CURRENT;
            msg.obj = task;
            handler.sendMessage(msg);
        }
    }

    private void setState(int newState) {
        // Setting the current state again does nothing, so a repeated ACTIVE does not trigger
        // showNext a second time.
        if (state == newState) {
            return;
        }
        state = newState;
        switch (state) {
            case STATE_ACTIVE:
                showNext();
                break;
            case STATE_FINISHED:
                view.dismiss();
                break;
        }
    }

    public void enqueue(PopupTask task) {
        queue.add(task);
        // A task added while the queue is active waits until every task ahead of it has been
        // dismissed from the shared popup.
        if (state == STATE_IDLE) {
            setState(STATE_ACTIVE);
        }
    }

    public void show(PopupTask task) {
        showIfAllowed(task, false);
    }

    public void showIfAllowed(PopupTask task, boolean force) {
        switch (state) {
            // There is no break here. From idle, the queue is started, and then this task is
            // posted on a new popup exactly as in the active case, bypassing the queue.
            case STATE_IDLE:
                setState(STATE_ACTIVE);
            case STATE_ACTIVE:
                Message msg = Message.obtain();
                msg.what = MSG_SHOW_NEW;
                msg.obj = task;
                handler.sendMessage(msg);
                break;
            case STATE_PAUSED:
                // While paused, a forced task is dropped without being shown, and an unforced one
                // is queued for later.
                if (!force) {
                    enqueue(task);
                }
                break;
            case STATE_FINISHED:
                break;
        }
    }
}
