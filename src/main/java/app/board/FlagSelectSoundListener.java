package app.board;

import com.metaforge.olg.Sounds;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Plays a selection sound whenever the setup combo changes.
 */
class FlagSelectSoundListener implements ItemListener {
    final SetupPanel owner;

    FlagSelectSoundListener(SetupPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        owner.host.playSound(Sounds.SELECT);
    }
}
