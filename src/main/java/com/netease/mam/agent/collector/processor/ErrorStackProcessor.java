/*
 * Attaches the printed stack trace of a transaction's exception to the transaction, but only for a
 * random share of failed transactions set by the agent's error-stack sample rate. process checks
 * for an exception first, and only then draws the sample and renders the trace as one string.
 */
package com.netease.mam.agent.collector.processor;

import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.tracer.TransactionState;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Random;

/**
 * 上报异常调用栈
 */

public class ErrorStackProcessor implements TransactionProcessor {

    /**
     * Shared by all instances and seeded with the clock at class load. It draws the 0–99 roll for
     * the sample decision.
     */
    private static Random sRandom = new Random(System.currentTimeMillis());

    private static String stackTraceToString(Throwable e) {
        String retValue = null;
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            retValue = sw.toString();
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
        return retValue;
    }

    /**
     * 异常请求是否进行异常堆栈采样
     */
    private static boolean shouldSampleErrorStack() {
        boolean result = false;
        // With no agent or no config, the result stays false and no trace is kept.
        if (MamAgent.get() != null && MamAgent.get().getConfig() != null) {
            int rate = MamAgent.get().getConfig().getErrorStackSampleRate();
            // The rate is clamped to 0..100, so nextInt(100) < rate keeps rate percent of errors.
            // For example, rate 30 keeps rolls 0–29, -5 acts as 0 and never samples, and 150 acts
            // as 100 and always samples.
            if (rate < 0) {
                rate = 0;
            }

            if (rate > 100) {
                rate = 100;
            }

            if (sRandom.nextInt(100) < rate) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public TransactionState process(TransactionState transactionState) {
        if (transactionState.getException() != null && shouldSampleErrorStack()) {
            transactionState.setErrorCallStack(stackTraceToString(transactionState.getException()));
        }
        return transactionState;
    }
}
