/*
 * Runs on each play-timer tick: it advances one turn and stops playback once advanceTurn reports
 * that the last turn was already reached.
 */
package app.board;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimerTickListener implements ActionListener {
    final ReplayWindow window;

    TimerTickListener(final ReplayWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!window.advanceTurn()) {
            window.stopPlay();
        }
    }
}
