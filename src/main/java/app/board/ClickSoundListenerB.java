package app.board;

import com.metaforge.olg.Sounds;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Plays a click whenever the watched item changes state, in either direction.
 */
class ClickSoundListenerB implements ItemListener {
    final GameWindow controller;

    ClickSoundListenerB(GameWindow controller) {
        this.controller = controller;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        controller.game.playSound(Sounds.CLICK);
    }
}
