/*
 * Empty abstract type; the service's showDialog takes an instance as its callback argument.
 */
package com.netease.cloudmusic.service;

public abstract class DialogCallback {
}
