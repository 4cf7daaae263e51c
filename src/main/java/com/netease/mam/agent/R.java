package com.netease.mam.agent;

public final class R {

    private R() {
    }

}
