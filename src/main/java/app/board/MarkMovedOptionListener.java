/*
 * On each change, copies the mark-moved checkbox state to the board and plays the click sound;
 * reading the box rather than the event keeps the two equal.
 */
package app.board;

import com.metaforge.olg.Sounds;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MarkMovedOptionListener implements ItemListener {
    final GameWindow controller;

    MarkMovedOptionListener(GameWindow controller) {
        this.controller = controller;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        controller.board.setMarkMoved(controller.markMovedBox.isSelected());
        controller.game.playSound(Sounds.CLICK);
    }
}
