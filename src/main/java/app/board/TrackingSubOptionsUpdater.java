/*
 * Runnable that enables or disables the mark-moved and mark-seen boxes together. Disabling also
 * unticks them, because the AND with enable is false, while enabling leaves their ticked state as
 * it was.
 */
package app.board;

class TrackingSubOptionsUpdater implements Runnable {
    final boolean enable;
    final GameWindow controller;

    TrackingSubOptionsUpdater(GameWindow controller, boolean enable) {
        this.controller = controller;
        this.enable = enable;
    }

    @Override
    public void run() {
        controller.markMovedBox.setSelected(this.enable && controller.markMovedBox.isSelected());
        controller.markSeenBox.setSelected(this.enable && controller.markSeenBox.isSelected());
        controller.markMovedBox.setEnabled(this.enable);
        controller.markSeenBox.setEnabled(this.enable);
    }
}
