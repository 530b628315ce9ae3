/*
 * Plays a click sound whenever a player's private-message checkbox changes state; sendChat reads
 * the ticked boxes itself when chat is sent.
 */
package app.board;

import com.metaforge.olg.Sounds;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PlayerBoxListener implements ItemListener
{
    final GameWindow owner;

    PlayerBoxListener(GameWindow owner)
    {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent event)
    {
        owner.game.playSound(Sounds.CLICK);
    }
}
