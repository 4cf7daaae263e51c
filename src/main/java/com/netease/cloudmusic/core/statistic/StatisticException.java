/*
 * Unchecked exception for statistic errors that carries only a message.
 */
package com.netease.cloudmusic.core.statistic;

class StatisticException extends RuntimeException{
    private static final long serialVersionUID = -4073964848831686402L;

    StatisticException(String msg) {
        super(msg);
    }
}
