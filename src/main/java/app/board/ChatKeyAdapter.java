package app.board;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ChatKeyAdapter extends KeyAdapter {
    final GameWindow controller;

    ChatKeyAdapter(GameWindow controller) {
        this.controller = controller;
    }

    // F1..F12 insert a stored command; the up and down arrows step through the message history.
    @Override
    public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();
        // F1 to F12 map to command slots 1 to 12; for example F3 gives slot 3.
        if (keyCode >= KeyEvent.VK_F1 && keyCode <= KeyEvent.VK_F12) {
            // With no command set loaded, function keys do nothing.
            if (controller.commands != null) {
                String cmd = controller.commands.getCommand(keyCode - KeyEvent.VK_F1 + 1);
                if (cmd != null) {
                    controller.chatField.setText(cmd);
                    controller.chatField.requestFocus();
                }

            }
        } else {
            switch (keyCode) {
                // The up arrow steps back through the history; the down arrow steps forward.
                case KeyEvent.VK_UP:
                    controller.chatField.setText(controller.messageHistory.step(true));
                    break;
                case KeyEvent.VK_DOWN:
                    controller.chatField.setText(controller.messageHistory.step(false));
            }

        }
    }
}
