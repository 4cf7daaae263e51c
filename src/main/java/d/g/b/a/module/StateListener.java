/*
 * Single-method listener that receives a LaunchMode through onStateChanged.
 */
package d.g.b.a.module;

public interface StateListener {
    void onStateChanged(LaunchMode launchMode);
}
