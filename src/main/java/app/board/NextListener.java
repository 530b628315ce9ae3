/*
 * Forwards a Next button click to advanceTurn; the result, which is false at the last turn, is
 * ignored here.
 */
package app.board;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextListener implements ActionListener {
    final ReplayWindow window;

    NextListener(final ReplayWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.advanceTurn();
    }
}
