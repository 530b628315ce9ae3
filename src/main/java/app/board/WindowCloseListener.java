/*
 * Stops playback and unregisters the window from its originating canvas when the frame starts
 * closing; a window without an owner only stops playback.
 */
package app.board;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
    final ReplayWindow window;

    WindowCloseListener(final ReplayWindow window) {
        this.window = window;
    }

    @Override
    public void windowClosing(final WindowEvent e) {
        window.stopPlay();
        if (window.owner != null) {
            window.owner.removeReplayWindow(window);
        }
    }
}
