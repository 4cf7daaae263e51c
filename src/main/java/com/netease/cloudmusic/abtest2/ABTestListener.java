/*
 * Empty abstract base type for experiment callbacks; it declares no members.
 */
package com.netease.cloudmusic.abtest2;

public abstract class ABTestListener {

}
