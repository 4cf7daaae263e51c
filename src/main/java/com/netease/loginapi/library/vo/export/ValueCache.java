/*
 * Process-wide map, guarded by its synchronized methods, that QrCodeLoginRequest reads to resolve
 * a QR URL into stored text.
 */
package com.netease.loginapi.library.vo.export;

import com.netease.loginapi.util.Commons;

import java.util.HashMap;

public class ValueCache {

    public static HashMap<String,String> cache = new HashMap<String,String>();


    /**
     * A null key gives an empty string; an unknown key gives null.
     */
    public static synchronized  String getValue(String key){
        if (key == null){
            return "";
        }
        return cache.get(key);
    }

    public static synchronized void putValue(String key,String value){
        if(!Commons.containEmpty(key,value)) {
            cache.put(key,value);
        }
    }
}
