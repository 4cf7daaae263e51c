// Stand-in for the router build plugin's ServiceLoaderInit, which calls every generated ServiceInit_* table.
// Tables that are not in the build are skipped, as the plugin only lists the classes it finds.
package com.sankuai.waimai.router.generated;

import android.util.Log;

public class ServiceLoaderInit {
    private static final String[] TABLES = {
            "ServiceInit_34cdb83d75fdbd22fd7e3b803bee53ac",
            "ServiceInit_6ec981304faaac7ca2c49f8676b5fbb7",
            "ServiceInit_72d5fa88f18e8bdd1ef11cbab1571bad",
            "ServiceInit_93d08b020fcedef2b4a0853ee80370b4",
            "ServiceInit_ae2c027160b3729ce99732ed0dfd155f",
            "ServiceInit_b8f59a191a209bde877b606412ee5060",
            "ServiceInit_c2f78249722dd8221c6c57c1cafb7237",
            "ServiceInit_c6dff87d354d67d9372680eeedc05333",
            "ServiceInit_ea1c7f6a4b39fe9c00a6b9f8115d396a",
            "ServiceInit_f09c1fc116f3607e11890513af4798e6",
            "ServiceInit_f1bdf8f5f262740bd8880fe787be5baa",
            "ServiceInit_fc5fe7d2113ba7f7e42fa6c02e63e825",
    };

    public static void init() {
        for (String table : TABLES) {
            try {
                Class.forName("com.sankuai.waimai.router.generated.service." + table).getMethod("init").invoke(null);
            } catch (ClassNotFoundException e) {
                Log.w("WMRouter", "service table not built: " + table);
            } catch (Exception e) {
                throw new IllegalStateException("service table " + table + " failed", e);
            }
        }
    }
}
