package app.flags;

/**
 * Feature switch with no state; every caller sees the same constant answer.
 */
public class Flags {
    /**
     * Whether the SDK is enabled.
     *
     * @return always false.
     */
    public static boolean isEnabled() {
        // Hard-wired, so any branch guarded by this check never runs.
        return false;
    }
}
