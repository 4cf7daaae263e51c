/*
 * Single-method callback that receives the LaunchMode passed to onLaunched.
 */
package d.g.b.a.module;

public interface LaunchCallback {
    void onLaunched(LaunchMode launchMode);
}
