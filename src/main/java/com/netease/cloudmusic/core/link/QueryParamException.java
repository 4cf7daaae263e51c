/*
 * Unchecked exception with a fixed message saying the query parameters are wrong, likely because
 * an odd number was passed.
 */
package com.netease.cloudmusic.core.link;

public final class QueryParamException extends RuntimeException {
    public QueryParamException() {
        super("query参数错误，确认是否传入了奇数个query的参数");
    }
}
