/*
 * Forwards a Rewind button click to the window, which stops playback before rewinding the session
 * to its start.
 */
package app.board;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RewindListener implements ActionListener {
    final ReplayWindow window;

    RewindListener(final ReplayWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.rewind();
    }
}
