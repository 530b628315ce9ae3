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
        // Key codes 112 to 123 are F1 to F12, mapped to command slots 1 to 12; for example F3
        // (114) gives slot 3.
        if (keyCode >= 112 && keyCode <= 123) {
            // With no command set loaded, function keys do nothing.
            if (controller.commands != null) {
                String cmd = controller.commands.getCommand(keyCode - 112 + 1);
                if (cmd != null) {
                    controller.chatField.setText(cmd);
                    controller.chatField.requestFocus();
                }

            }
        } else {
            switch (keyCode) {
                // 38 is the up arrow and steps back through the history; 40, the down arrow, steps
                // forward.
                case 38:
                    controller.chatField.setText(controller.messageHistory.step(true));
                    break;
                case 40:
                    controller.chatField.setText(controller.messageHistory.step(false));
            }

        }
    }
}
