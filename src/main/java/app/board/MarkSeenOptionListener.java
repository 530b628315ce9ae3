/*
 * On each change, copies the mark-seen checkbox state to the board and plays the click sound;
 * reading the box rather than the event keeps the two equal.
 */
package app.board;

import com.metaforge.olg.Sounds;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MarkSeenOptionListener implements ItemListener {
    final GameWindow controller;

    MarkSeenOptionListener(GameWindow controller) {
        this.controller = controller;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        controller.board.setMarkSeen(controller.markSeenBox.isSelected());
        controller.game.playSound(Sounds.CLICK);
    }
}
