package com.netease.nis.bugrpt;

public final class R {
    private R() {
    }

    /**
     * R的内部类
     */
    public static final class string {
        public static final int app_name = 2131886208;

        private string() {
        }
    }
}
