/*
 * Unchecked error whose message is the library path or name that could not be found.
 */
package com.netease.is.deviceid.service.loader;

class LibraryLoadException extends RuntimeException {
    public LibraryLoadException(String libName) {
        super(libName);
    }
}
