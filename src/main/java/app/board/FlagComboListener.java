/*
 * Keeps the flag preview in step with the flag combo and plays the select sound after every
 * change. If isFlagsLocked() is false and the chosen slot is above MAX_FLAG_SLOT, it requests an
 * unlock and resets both the combo and the preview to random.
 */
package app.board;

import com.metaforge.olg.Sounds;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FlagComboListener implements ItemListener {
    final SetupPanel owner;

    FlagComboListener(SetupPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Entry 0 is the random choice, so combo index 0 gives -1, and combo index 42 gives slot
        // 41, which is past the limit of 40.
        int flagId = this.owner.flagCombo.getSelectedIndex() - 1;
        if (!this.owner.host.isFlagsLocked() && flagId > SetupPanel.MAX_FLAG_SLOT) {
            this.owner.host.requestUnlock(true, true);
            this.owner.flagCombo.setSelectedIndex(0);
            this.owner.flagView.selectFlag(-1);
        } else {
            this.owner.flagView.selectFlag(this.owner.flagCombo.getSelectedIndex() - 1);
        }

        this.owner.host.playSound(Sounds.SELECT);
    }
}
