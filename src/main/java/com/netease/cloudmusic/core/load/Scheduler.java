/*
 * Tracks registered works in four maps keyed by work id and moves them through their states.
 * startReadyWorks submits each READY work to the config executor with its own input merged with
 * its prerequisites' outputs. runWork executes the Worker and posts the result back to the
 * dispatcher thread. There onWorkFinished stores the result, broadcasts events, removes finished
 * chains and marks dependents READY before starting the next batch. Every step except runWork runs
 * on the dispatcher thread.
 */
package com.netease.cloudmusic.core.load;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Maintains all registered works and arranges their executions on worker threads. Works are removed from these
 * HashMaps when their chain finishes. This class is supposed to be only accessed from the dispatcher's background
 * thread.
 */
class Scheduler {

    /*
     * Registered works by id.
     */
    private HashMap<String, Work> works;
    /*
     * Group names of works.
     */
    private HashMap<String, String> groupNames;
    /*
     * Prerequisite works for each work.
     */
    private HashMap<String, HashSet<String>> prerequisites;
    /*
     * Next works for each work.
     */
    private HashMap<String, HashSet<String>> dependents;
    private Context context;
    private LoadConfig config;
    private Dispatcher dispatcher;

    Scheduler(Context context, LoadConfig config, Dispatcher dispatcher) {
        works = new HashMap<>();
        groupNames = new HashMap<>();
        prerequisites = new HashMap<>();
        dependents = new HashMap<>();
        this.context = context;
        this.config = config;
        this.dispatcher = dispatcher;
    }

    /**
     * True when no id in the work's dependents set is still in works: A with dependents {B, C} is
     * unblocked once both B and C are removed. A missing dependents set also counts as unblocked.
     */
    private boolean isUnblocked(String id) {
        HashSet<String> nextIds = dependents.get(id);
        if (nextIds == null) {
            return true;
        }
        for (String nextId : nextIds) {
            if (works.get(nextId) != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * A prerequisite missing from works counts as not done. The &= keeps scanning instead of
     * stopping early, and a missing prerequisite set yields true.
     */
    private boolean allPrerequisitesDone(String id) {
        HashSet<String> prereqIds = prerequisites.get(id);
        boolean done = true;
        if (prereqIds != null) {
            for (String prereqId : prereqIds) {
                Work work = works.get(prereqId);
                done &= work != null && work.getState() == Work.STATE_DONE;
            }
        }
        return done;
    }

    private void startWorks(List<Work> works) {
        final Executor executor = config.getExecutor();
        for (int i = 0, size = works.size(); i < size; i++) {
            final Work work = works.get(i);
            Bundle input = work.getInput();
            HashSet<String> prerequisiteIds = prerequisites.get(work.getId());
            if (prerequisiteIds != null) {
                ArrayList<Bundle> outputs = new ArrayList<>();
                for (String id: prerequisiteIds) {
                    Work prerequisite = this.works.get(id);
                    if (prerequisite != null) {
                        Bundle output = prerequisite.getOutput();
                        if (output != null) {
                            outputs.add(output);
                        }
                    }
                }
                if (outputs.size() > 0) {
                    if (input != null) {
                        outputs.add(0, input);
                    }
                    input = work.getMerger().merge(outputs);
                }
            }
            work.getWorker().setInput(input);
            // Marked RUNNING here on the dispatcher thread, so a later startReadyWorks does not
            // submit the work again.
            work.setState(Work.STATE_RUNNING);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    runWork(work);
                }
            });
        }
    }

    /**
     * The broadcast is restricted to this app's package. State is read from the work when the
     * intent is built, so it reflects the state just set.
     */
    private void broadcastState(String action, Work work, Bundle output) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("state", work.getState());
        intent.putExtra("output", output);
        intent.putExtra("transaction", work.getTransaction());
        context.sendBroadcast(intent);
    }

    private void onWorkFinished(Work work, WorkResult result) {
        String id = work.getId();
        HashSet<String> nextIds = dependents.get(id);

        boolean succeeded = result.code == WorkResult.RESULT_CODE_SUCCESS;
        boolean terminated = true;
        if (succeeded) {
            work.setOutput(result.output);
            work.setState(Work.STATE_DONE);
            // A success with no dependents still registered ends the chain. A failure always ends
            // it and removes every work downstream.
            terminated = isUnblocked(id);
        } else {
            work.setState(Work.STATE_FAILED);
        }
        broadcastState("com.netease.cloudmusic.load.WORK_FINISHED", work, result.output);

        if (terminated) {
            // Prerequisite ids are read before removeWork drops that map entry. removeUnblocked
            // then climbs back up, removing each prerequisite that has no registered dependents
            // left; for chain A→B→C, C finishing removes C, then B, then A.
            HashSet<String> prevIds = prerequisites.get(id);
            removeChain(nextIds);
            removeWork(id);
            removeUnblocked(prevIds);

            broadcastState("com.netease.cloudmusic.load.CHAIN_FINISHED", work, result.output);
        }

        // nextIds was read before removal, so when the chain terminated its dependents are already
        // gone from works and none is marked READY.
        if (succeeded && nextIds != null) {
            Work nextWork;
            for (String nextId: nextIds) {
                nextWork = works.get(nextId);
                if (nextWork != null && allPrerequisitesDone(nextId)) {
                    nextWork.setState(Work.STATE_READY);
                }
            }
        }

        startReadyWorks();
    }

    /**
     * Depth first: each dependent's own dependents are removed before it, while its dependents
     * entry still exists. The parameter shadows the field, and the recursive call reads the field.
     * Ids reached twice do no harm because removing absent keys does nothing.
     */
    private void removeChain(HashSet<String> dependents) {
        if (dependents == null) {
            return;
        }
        for (String id : dependents) {
            removeChain(this.dependents.get(id));
            removeWork(id);
        }
    }

    private void removeUnblocked(HashSet<String> prevIds) {
        if (prevIds == null) {
            return;
        }
        for (String id : prevIds) {
            if (isUnblocked(id)) {
                HashSet<String> dependedIds = prerequisites.get(id);
                removeWork(id);
                removeUnblocked(dependedIds);
            }
        }
    }

    /**
     * Drops the id from all four maps; the Work object itself stays usable by anyone still holding
     * it.
     */
    private void removeWork(String id) {
        works.remove(id);
        groupNames.remove(id);
        prerequisites.remove(id);
        dependents.remove(id);
    }

    /**
     * Runs on an executor thread. Any Throwable becomes a failed result with null output, and the
     * result is handed to the dispatcher thread, so the maps are changed only on that thread.
     */
    private void runWork(final Work work) {
        WorkResult result;
        try {
            result = work.getWorker().doWork();
        } catch (Throwable e) {
            e.printStackTrace();
            result = new WorkResult(WorkResult.RESULT_CODE_FAILED, null);
            Log.e("load.Processor", "Work failed because it throw an exception.", e);
        }
        final WorkResult finalResult = result;
        dispatcher.runInBackground(new Runnable() {
            @Override
            public void run() {
                onWorkFinished(work, finalResult);
            }
        });
    }

    /**
     * These getters return the live maps, which Transaction.register fills directly.
     */
    HashMap<String, HashSet<String>> getDependents() {
        return dependents;
    }

    HashMap<String, String> getGroupNames() {
        return groupNames;
    }

    HashMap<String, HashSet<String>> getPrerequisites() {
        return prerequisites;
    }

    HashMap<String, Work> getWorks() {
        return works;
    }

    void startReadyWorks() {
        ArrayList<Work> readyWorks = new ArrayList<>();
        Work work;
        for (Map.Entry<String, Work> entry : works.entrySet()) {
            work = entry.getValue();
            // A new Work's state field starts at 0, which equals STATE_READY, so works not set
            // BLOCKED at registration are picked up here.
            if (work.getState() == Work.STATE_READY) {
                readyWorks.add(work);
            }
        }
        if (!readyWorks.isEmpty()) {
            startWorks(readyWorks);
        }
    }
}
