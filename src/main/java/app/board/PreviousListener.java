/*
 * Forwards a Previous button click to stepBack, which moves the session back one turn and redraws
 * the board.
 */
package app.board;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousListener implements ActionListener {
    final ReplayWindow window;

    PreviousListener(final ReplayWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.stepBack();
    }
}
