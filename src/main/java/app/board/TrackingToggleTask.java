/*
 * Runnable that enables or disables the draw and break buttons, and the buy button when money is
 * shown. On enable it rings the bell if the move-bell box is ticked. It also turns tracking marks
 * off once the pending count reaches its cutoff while the game is not running.
 */
package app.board;

import com.metaforge.olg.Sounds;
import com.metaforge.util.Messages;

class TrackingToggleTask implements Runnable {
    final boolean enable;
    final GameWindow controller;

    TrackingToggleTask(GameWindow controller, boolean enable) {
        this.controller = controller;
        this.enable = enable;
    }

    @Override
    public void run() {
        controller.drawButton.setEnabled(this.enable);
        controller.breakButton.setEnabled(this.enable);
        if (this.enable) {
            if (controller.moveBellBox.isSelected()) {
                controller.game.playSound(Sounds.BELL);
            }
        }

        // When money is not shown, the buy button keeps whatever state it had.
        if (controller.moneyShown) {
            controller.buyButton.setEnabled(this.enable);
        }

        // The test is for exactly 1000, not at least. When it holds, it unticks and disables both
        // mark boxes, clears both board marks, and shows the tracking-off message.
        if (controller.pendingUpdates == 1000 && !controller.game.isRunning()) {
            controller.markMovedBox.setEnabled(false);
            controller.markSeenBox.setEnabled(false);
            controller.markSeenBox.setSelected(false);
            controller.markMovedBox.setSelected(false);
            controller.board.setMarkSeen(false);
            controller.board.setMarkMoved(false);
            controller.board.showMessage(Messages.get("TRACKING_TURNED_OFF"), true);
        }

    }
}
