/*
 * Empty generic type taken as the argument of ObservableDataSourceFactory.batch.
 */
package com.netease.cloudmusic.common.list.change;

public final class OperationBatch<T> {
}
