/*
 * Jumps the replay to the turn the user picks on the slider; changes made by the window itself
 * while it syncs the slider (sliderAdjusting) are ignored.
 */
package app.board;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TurnSliderListener implements ChangeListener {
    final ReplayWindow window;

    TurnSliderListener(final ReplayWindow window) {
        this.window = window;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (!window.sliderAdjusting) {
            window.jumpToTurn(window.turnSlider.getValue());
        }
    }
}
