/*
 * Immutable event carrying a task's parameter, result, message, state code and error from
 * ObservableTaskData to its callbacks.
 */
package com.netease.cloudmusic.common.framework.viewmodel;

class ResultEvent<P, T, M> {
    final P param;
    final T result;
    final M message;
    final int code;
    final Throwable error;

    ResultEvent(P param, T result, M message, int code, Throwable throwable) {
        this.param = param;
        this.result = result;
        this.message = message;
        this.code = code;
        this.error = throwable;
    }
}
