/*
 * Immutable holder pairing two Class objects with an int index, all public final fields set once
 * in the constructor.
 */
package com.netease.cloudmusic.common.types;

public class TypePair {
    public final Class<?> firstClass;
    public final Class<?> secondClass;
    public final int index;

    public TypePair(Class<?> firstClass, Class<?> secondClass, int index) {
        this.firstClass = firstClass;
        this.secondClass = secondClass;
        this.index = index;
    }
}
