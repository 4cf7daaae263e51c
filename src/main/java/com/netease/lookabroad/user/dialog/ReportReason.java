/*
 * Enumerates report reasons, each paired with a numeric type code read through getType; Others
 * uses 99 instead of the next number.
 */
package com.netease.lookabroad.user.dialog;

public enum ReportReason {
    Harassment(1),
    AbusiveComments(2),
    Copyright(3),
    Rumor(4),
    Offences(5),
    Spam(6),
    Religious(7),
    Others(99);

    private final int type;

    ReportReason(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }
}
