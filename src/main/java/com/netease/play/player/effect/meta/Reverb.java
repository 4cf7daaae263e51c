/*
 * Holds a reverb preset as nested read-only sections: early reflections (Er), reverb parameters
 * (Rvb), tone curves (Tc) with a band list, input levels (Il), channel levels (Rl) and output
 * levels (Ol). It also holds a file name and an on flag. Each section is a static nested class
 * with private fields, getters and a toString, and the outer toString chains into all of them.
 * isOn ties the flag to the presence of the Rvb section.
 */
package com.netease.play.player.effect.meta;

import java.util.List;

public class Reverb {
    private Er mEr;

    /**
     * Has no getter; only toString reads it.
     */
    private String mFileName;

    /**
     * Starts as off; isOn also requires mRvb to be present.
     */
    private boolean mOn = false;

    /**
     * Returns mEr as stored, which is null if it was never set.
     */
    public Er getEarlyReflections() {
        return this.mEr;
    }

    private Il mIl;

    public Il getInputLevels() {
        return mIl;
    }

    private Ol mOl;

    public Ol getOutputLevels() {
        return mOl;
    }

    private Rl mRl;

    public Rl getChannelLevels() {
        return mRl;
    }

    private Rvb mRvb;

    public Rvb getReverbParams() {
        return mRvb;
    }

    private Tc mTc;

    public Tc getToneCurves() {
        return mTc;
    }

    /**
     * Returns false whenever mRvb is null, even if mOn is true; for example, mOn true with mRvb
     * null gives false. Whether the other sections are present does not matter here.
     */
    public boolean isOn() {
        if (mRvb == null) {
            return false;
        }
        return mOn;
    }

    @Override
    public String toString() {
        // Prints file name, flag, Er, Rvb, Tc, Il, Rl, Ol in that order, which differs from the
        // field declaration order. A null section appends as the text "null".
        final StringBuilder sb = new StringBuilder("Reverb{");
        sb.append("mFileName='").append(mFileName).append('\'');
        sb.append(", mOn=").append(mOn);
        sb.append(", mEr=").append(mEr);
        sb.append(", mRvb=").append(mRvb);
        sb.append(", mTc=").append(mTc);
        sb.append(", mIl=").append(mIl);
        sb.append(", mRl=").append(mRl);
        sb.append(", mOl=").append(mOl);
        sb.append('}');
        return sb.toString();
    }


    /**
     * Early-reflection settings returned by getEarlyReflections: a pattern int, mRsize and mSdelay
     * floats, and an on flag of its own. The outer isOn does not consult this flag.
     */
    public static class Er {

        private boolean mOn;

        private int mPattern;

        private float mRsize;

        private float mSdelay;

        public int getPattern() {
            return mPattern;
        }

        public float getRsize() {
            return mRsize;
        }

        public float getSdelay() {
            return mSdelay;
        }

        public boolean isOn() {
            return mOn;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Er{");
            sb.append("mPattern=").append(mPattern);
            sb.append(", mRsize=").append(mRsize);
            sb.append(", mSdelay=").append(mSdelay);
            sb.append(", mOn=").append(mOn);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Reverb parameters returned by getReverbParams; whether this object is present decides if the
     * outer isOn can return true. mQ is an int and the other fields are floats.
     */
    public static class Rvb {

        private float mPdelay;

        private float mDensity;

        private float mRshape;

        private int mQ;

        private float mDiffusion;

        private float mSwidth;

        private float mDtime;

        private float mHfdamping;

        public float getDensity() {
            return mDensity;
        }

        public float getDiffusion() {
            return mDiffusion;
        }

        public float getDtime() {
            return mDtime;
        }

        public float getHfdamping() {
            return mHfdamping;
        }

        public float getPdelay() {
            return mPdelay;
        }

        public int getQ() {
            return mQ;
        }

        public float getRshape() {
            return mRshape;
        }

        public float getSwidth() {
            return mSwidth;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Rvb{");
            sb.append("mPdelay=").append(mPdelay);
            sb.append(", mDensity=").append(mDensity);
            sb.append(", mRshape=").append(mRshape);
            sb.append(", mQ=").append(mQ);
            sb.append(", mDiffusion=").append(mDiffusion);
            sb.append(", mSwidth=").append(mSwidth);
            sb.append(", mDtime=").append(mDtime);
            sb.append(", mHfdamping=").append(mHfdamping);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Tone-curve section: a list of TcInner bands, exposed by getBands, with its own on flag.
     */
    public static class Tc {

        /**
         * Returns the list itself rather than a copy, so callers that modify it change this
         * preset. It is null if it was never set.
         */
        public List<TcInner> getBands() {
            return mF;
        }

        private List<TcInner> mF;
        private boolean mOn;

        public boolean isOn() {
            return mOn;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Tc{");
            sb.append("mF=").append(mF);
            sb.append(", mOn=").append(mOn);
            sb.append('}');
            return sb.toString();
        }

        /**
         * One tone-curve band: int band, insert and curve fields, and float freq, gain and q.
         */
        public static class TcInner {
            private float mGain;

            private float mFreq;

            private float mQ;

            private int mBand;

            private int mInsert;

            private int mCurve;

            public int getBand() {
                return mBand;
            }

            public int getCurve() {
                return mCurve;
            }

            public float getFreq() {
                return mFreq;
            }

            public float getGain() {
                return mGain;
            }

            public int getInsert() {
                return mInsert;
            }

            public float getQ() {
                return mQ;
            }

            @Override
            public String toString() {
                final StringBuilder sb = new StringBuilder("TcInner{");
                sb.append("mBand=").append(mBand);
                sb.append(", mInsert=").append(mInsert);
                sb.append(", mCurve=").append(mCurve);
                sb.append(", mGain=").append(mGain);
                sb.append(", mFreq=").append(mFreq);
                sb.append(", mQ=").append(mQ);
                sb.append('}');
                return sb.toString();
            }
        }
    }

    /**
     * Input levels returned by getInputLevels: center and lfe floats only.
     */
    public static class Il {
        private float mCenter;

        public float getCenter() {
            return mCenter;
        }

        public float getLfe() {
            return mLfe;
        }

        private float mLfe;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Il{");
            sb.append("mCenter=").append(mCenter);
            sb.append(", mLfe=").append(mLfe);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Channel levels returned by getChannelLevels: front, rear, center and lfe floats.
     */
    public static class Rl {

        private float mFront;

        private float mRear;

        private float mCenter;

        private float mLfe;

        public float getCenter() {
            return mCenter;
        }

        public float getFront() {
            return mFront;
        }

        public float getLfe() {
            return mLfe;
        }

        public float getRear() {
            return mRear;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Rl{");
            sb.append("mFront=").append(mFront);
            sb.append(", mRear=").append(mRear);
            sb.append(", mCenter=").append(mCenter);
            sb.append(", mLfe=").append(mLfe);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Output levels returned by getOutputLevels. mEr and mRvb here are floats and are separate
     * from the outer mEr and mRvb section objects that share their names.
     */
    public static class Ol {

        private float mDry;

        private float mEr;

        private float mRvb;

        public float getDry() {
            return mDry;
        }

        /**
         * Returns the float mEr, not an Er object.
         */
        public float getEarlyLevel() {
            return mEr;
        }

        public float getReverbLevel() {
            return mRvb;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Ol{");
            sb.append("mDry=").append(mDry);
            sb.append(", mEr=").append(mEr);
            sb.append(", mRvb=").append(mRvb);
            sb.append('}');
            return sb.toString();
        }
    }


}
