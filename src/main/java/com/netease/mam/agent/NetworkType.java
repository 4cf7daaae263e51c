/*
 * Integer codes naming network kinds from none through 2G, 3G, 4G and Wi-Fi; no constant uses 6.
 */
package com.netease.mam.agent;

public interface NetworkType {

    int NETWORK_TYPE_NONE = 0;
    int NETWORK_TYPE_MOBILE = 1;
    int NETWORK_TYPE_2G = 2;
    int NETWORK_TYPE_3G = 3;
    int NETWORK_TYPE_4G = 4;
    int NETWORK_TYPE_WIFI = 5;
    int NETWORK_TYPE_OTHER = 7;

}
