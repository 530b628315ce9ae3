/*
 * Plays the select sound on each item event from the setup combo it is attached to, without
 * reading the event.
 */
package app.board;

import com.metaforge.olg.Sounds;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SetupSelectSoundListener implements ItemListener {
    final SetupPanel owner;

    SetupSelectSoundListener(SetupPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        owner.host.playSound(Sounds.SELECT);
    }
}
