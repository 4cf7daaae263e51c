/*
 * Stand-in for the launch mode of the app maker's module SDK, which the tree lacks: only the
 * constant the code uses (SdkLifecycle starts and stops every module cold).
 */
package d.g.b.a.module;

public enum LaunchMode {
    COLD
}
