/*
 * On each change, copies the move-arrows checkbox state to the board and plays the click sound.
 */
package app.board;

import com.metaforge.olg.Sounds;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TrackingOptionListener implements ItemListener {
    final GameWindow controller;

    TrackingOptionListener(GameWindow controller) {
        this.controller = controller;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        controller.board.setMoveArrows(controller.moveArrowsBox.isSelected());
        controller.game.playSound(Sounds.CLICK);
    }
}
