package com.netease.cloudmusic.utils;

public class AppUtils2 {

    /**
     * Mode 0 means default; any other value makes isDefaultMode return false.
     */
    private static int mode = 0;

    public static boolean isDefaultMode(){
        return mode == 0;
    }

    public static void setMode(int _mode){
        mode = _mode;
    }

    /**
     * Outside the default mode, toasts use the alternate layout.
     */
    public static boolean useAlternateLayout(){
        return !isDefaultMode();
    }

    /**
     * Outside the default mode, the image loader keeps its cache in internal storage.
     */
    public static boolean useInternalCache(){
        return !isDefaultMode();
    }
}
