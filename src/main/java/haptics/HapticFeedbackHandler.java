/*
 * Implements HapticTrigger by asking the held HostView to perform haptic feedback with constant 9
 * on each perform call.
 */
package haptics;

import platform.HostView;

public final class HapticFeedbackHandler implements HapticTrigger {

    public final HostView view;

    public HapticFeedbackHandler(HostView view) {
        this.view = view;
    }

    public final void perform() {
        view.performHapticFeedback(9);
    }
}
