/*
 * Groups works for registration with the scheduler. then() links a new single-work transaction to
 * this one. start() posts to the dispatcher thread, registers this transaction after its
 * unregistered dependencies, then starts ready works. Registration records each work, its
 * prerequisite ids and the reverse dependent links, and blocks the works until every dependency
 * work is done.
 */
package com.netease.cloudmusic.core.load;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class Transaction {
    private LoadManager manager;
    private String name;
    private List<Work> works;
    private List<Transaction> dependencies;
    /*
     * Cache the ids of the works so that we don't have to calculate them repeatedly.
     */
    private List<String> workIds;
    /**
     * registerWithDependencies checks this only for dependency transactions. register sets it
     * first, even when it then returns early.
     */
    private boolean registered;

    Transaction(LoadManager manager, String name, List<Work> works) {
        this(manager, name, works, null);
    }

    private static void register(LoadManager manager, Transaction transaction) {
        transaction.registered = true;
        HashSet<String> dependencyIds = collectDependencyIds(transaction);
        boolean gotPrerequisites = !dependencyIds.isEmpty();

        Scheduler scheduler = manager.getScheduler();
        HashMap<String, Work> works = scheduler.getWorks();
        boolean allDone = true;
        // Every dependency work must already be registered; if one is missing, for example a chain
        // already removed after finishing, registration stops. Any dependency not DONE makes the
        // new works BLOCKED.
        if (gotPrerequisites) {
            for (String id: dependencyIds) {
                Work work = works.get(id);
                if (work == null) {
                    // a dependency is not registered
                    return;
                }
                if (work.getState() != Work.STATE_DONE) {
                    allDone = false;
                }
            }
        }

        // Only a named transaction without dependencies records its name, and nothing is
        // registered if any registered work already carries that name. Transactions built by
        // then() have a dependency, so they skip this check.
        boolean groupless = !gotPrerequisites && !TextUtils.isEmpty(transaction.name);
        HashMap<String, String> groupNames = scheduler.getGroupNames();
        if (groupless && groupNames.values().contains(transaction.name)) {
            // a group with this name is already registered
            return;
        }
        HashMap<String, HashSet<String>> prerequisites = scheduler.getPrerequisites();

        for (int i = 0, size = transaction.works.size(); i < size; i++) {
            Work work = transaction.works.get(i);
            if (!allDone) {
                work.setState(Work.STATE_BLOCKED);
            }
            String id = work.getId();
            works.put(id, work);
            if (groupless) {
                groupNames.put(id, transaction.name);
            }
            if (gotPrerequisites) {
                // All works of the transaction share the same dependencyIds set instance.
                prerequisites.put(id, dependencyIds);
            }
        }

        if (gotPrerequisites) {
            // Register the new works as dependents of every dependency work.
            HashMap<String, HashSet<String>> dependents = scheduler.getDependents();
            for (String id: dependencyIds) {
                HashSet<String> nextIds = dependents.get(id);
                if (nextIds == null) {
                    // Copies workIds so that later additions to the set do not change this
                    // transaction's list.
                    nextIds = new HashSet<>(transaction.workIds);
                    dependents.put(id, nextIds);
                } else {
                    nextIds.addAll(transaction.workIds);
                }
            }
        }
    }

    private static HashSet<String> collectDependencyIds(Transaction transaction) {
        HashSet<String> ids = new HashSet<>();
        if (transaction.dependencies != null) {
            for (int i = 0, size = transaction.dependencies.size(); i < size; i++) {
                ids.addAll(transaction.dependencies.get(i).workIds);
            }
        }
        return ids;
    }

    /**
     * Depth first, so dependency works exist in the scheduler before register looks them up: for
     * t1.then(w2).then(w3), t1, t2 and t3 register in that order.
     */
    private static void registerWithDependencies(LoadManager manager, Transaction transaction) {
        if (transaction.dependencies != null) {
            for (int i = 0, size = transaction.dependencies.size(); i < size; i++) {
                Transaction dependency = transaction.dependencies.get(i);
                if (!dependency.registered) {
                    registerWithDependencies(manager, dependency);
                }
            }
        }
        register(manager, transaction);
    }

    public void start() {
        // Runs on the dispatcher thread, the same one that handles finished works, so registration
        // and onWorkFinished run one after the other.
        manager.getDispatcher().runInBackground(new Runnable() {
            @Override
            public void run() {
                Transaction.registerWithDependencies(manager, Transaction.this);
                Scheduler scheduler = manager.getScheduler();
                scheduler.startReadyWorks();
            }
        });
    }

    /**
     * The new transaction keeps this name but, having a dependency, never records it as a group.
     */
    public Transaction then(Work work) {
        return new Transaction(manager, name, Collections.singletonList(work), Collections.singletonList(this));
    }

    private Transaction(LoadManager manager, String name, List<Work> works, List<Transaction> dependencies) {
        this.manager = manager;
        this.name = name;
        this.works = works;
        this.dependencies = dependencies;
        // Ids are computed once here; the works list is stored as given.
        workIds = new ArrayList<>();
        for (int i = 0, size = this.works.size(); i < size; i++) {
            workIds.add(this.works.get(i).getId());
        }
    }
}
