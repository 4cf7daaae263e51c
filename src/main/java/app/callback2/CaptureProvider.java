/*
 * Supplies a list of request snapshots each time onCapture is called.
 */
package app.callback2;

import apm.indicator.RequestSnapshot;

import java.util.List;

public interface CaptureProvider {
    List<RequestSnapshot> onCapture();
}
