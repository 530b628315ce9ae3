/*
 * On each change, pushes the rotate checkbox state to the piece view that host.getCurrent()
 * returns at that moment, then plays the click sound.
 */
package app.board;

import com.metaforge.olg.Sounds;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RotateOptionListener implements ItemListener {
    final SetupPanel owner;

    RotateOptionListener(SetupPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        this.owner.host.getCurrent().setRotate(this.owner.rotateCheck.isSelected());
        this.owner.host.playSound(Sounds.CLICK);
    }
}
