/*
 * Converts a size given in MB, KB or bytes into bytes, KB or MB. Each constant overrides only the
 * conversions that differ from the defaults, which round to bytes or return the value unchanged.
 */
package com.netease.loginapi.image;

public enum CapacityUnit {

    MB {
        @Override
        public long toByte(float value) {
    // MB goes through KB: 1.5 MB gives 1536 KB and then 1,572,864 bytes, truncated by the long
    // cast.
    return (long) (toKB(value) * 1024.0);
}

        @Override
        public float toKB(float value) {
    return value * 1024.0F;
}

        @Override
        public float toMB(float value) {
    return super.toMB(value);
}
    },
    KB {
        @Override
        public long toByte(float value) {
    return (long) (toKB(value) * 1024.0);
}

        @Override
        public float toKB(float value) {
    return super.toKB(value);
}

        @Override
        public float toMB(float value) {
    return toKB(value) / 1024.0F;
}
    },
    BYTE {
        @Override
        public long toByte(float value) {
    return super.toByte(value);
}

        @Override
        public float toKB(float value) {
    // The value is truncated to long before toByte, so 2047.9 bytes becomes 2047, about 1.999 KB.
    return toByte((long) value) / 1024.0F;
}

        @Override
        public float toMB(float value) {
    return toKB(value) / 1024.0F;
}
    };

    /**
     * The default byte conversion rounds to the nearest whole byte.
     */
    public long toByte(float value) {
        return Math.round(value);
    }

    public float toKB(float value) {
        return value;
    }

    public float toMB(float value) {
        return value;
    }
}
