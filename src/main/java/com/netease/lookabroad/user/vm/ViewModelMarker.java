/*
 * Empty interface with no methods, usable only as a type marker.
 */
package com.netease.lookabroad.user.vm;

public interface ViewModelMarker {
}
