/*
 * ListOperation whose applyTo leaves the given list unchanged.
 */
package com.netease.cloudmusic.common.list.change;

import java.util.List;

public final class SimpleListOperation<T> implements ListOperation<T> {

    @Override
    public void applyTo(List<T> data) {
    }
}
