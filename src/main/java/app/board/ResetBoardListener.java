/*
 * Clears the board view and plays the second click sound. Unlike the buttons handled in
 * SetupPanel.actionPerformed, it runs in any game phase.
 */
package app.board;

import com.metaforge.olg.Sounds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetBoardListener implements ActionListener {
    final SetupPanel owner;

    ResetBoardListener(SetupPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.boardView.clear();
        this.owner.host.playSound(Sounds.CLICK2);
    }
}
