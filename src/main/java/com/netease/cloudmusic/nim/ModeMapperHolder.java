package com.netease.cloudmusic.nim;

/**
 * The mapper field is implicitly static final, so every implementer shares the one ModeMapper
 * instance.
 */
public interface ModeMapperHolder {
    ModeMapper mapper = ModeMapper.INSTANCE;

    final class ModeMapper {
        static final ModeMapper INSTANCE = new ModeMapper();

        private ModeMapper() {
        }

        // Type 2 maps to 1, every other type maps to 2.
        public final int mapType(int t) {
            switch (t) {
                case 2:
                    return 1;
                default:
                    return 2;
            }
        }

        /** The mode a client type runs in: the same mapping as mapType. */
        public final int map(int t) {
            return mapType(t);
        }

        /** The chat type a login result of this type reports, matched against a client's mode. */
        public final int toChatType(int t) {
            return mapType(t);
        }
    }
}
