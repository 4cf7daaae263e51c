/*
 * Adds a completion check to a Runnable used as a startup task.
 */
package com.netease.lookabroad.app.startup;

public interface RunnableTask extends Runnable {

    boolean isFinished();
}
