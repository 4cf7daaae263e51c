/*
 * Groups three nested parts, CustomRvb, CustomEr and CustomOl, each built from ParamRange fields,
 * and prints them through toString.
 */
package com.netease.play.player.effect.meta;

public class CustomReverb {
    private CustomRvb rvb;
    private CustomEr er;
    private CustomOl ol;

    @Override
    public String toString() {
        return "CustomReverb{" +
            "rvb=" + rvb +
            ", er=" + er +
            ", ol=" + ol +
            '}';
    }


    /**
     * CustomRvb and CustomEr define no toString, so the outer toString shows them in the default
     * class-name-and-hash form from Object.
     */
    public static class CustomRvb {
        ParamRange dtime;
    }

    public static class CustomEr {
        ParamRange rsize;
    }

    public static class CustomOl {
        ParamRange dry;
        ParamRange er;
        ParamRange rvb;

        @Override
        public String toString() {
            return "CustomOl{" +
                "dry=" + dry +
                ", er=" + er +
                ", rvb=" + rvb +
                '}';
        }
    }

}
