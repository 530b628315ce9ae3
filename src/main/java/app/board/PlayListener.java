/*
 * Forwards a Play button click to togglePlay, which either starts the timer or stops it and
 * restores the label.
 */
package app.board;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlayListener implements ActionListener {
    final ReplayWindow window;

    PlayListener(final ReplayWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.togglePlay();
    }
}
