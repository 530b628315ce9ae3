/*
 * Routes incoming server messages by type code. The header codes, plus CHANGE, are handled here:
 * three of them parse into one shared BoardMessage and then set or apply state on the current
 * board or refresh, and two pass the raw text to the canvas as status or info. Any other type goes
 * to the base handler. keyBytes lists the types this receiver takes: the header codes first, then
 * the base codes.
 */
package app.board;

import com.metaforge.olg.MessageReceiver;
import com.metaforge.olg.ws.BoardMessage;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ServerMessageHandler extends MessageHandler implements MessageReceiver {
    /**
     * The four type codes matched directly in the switch of handleMessage; they form the front of
     * keyBytes.
     */
    private static final byte[] header = new byte[]{33, 74, 115, 120};
    static final byte[] keyBytes;

    public byte[] getKeyBytes() {
        return keyBytes;
    }

    // Message types handled here, followed by those of the base handler.
    static {
        // Runs once at class load. With the four header codes and n base codes, keyBytes holds 4 +
        // n entries in that order.
        byte[] baseKeyBytes = MessageHandler.getBaseKeyBytes();
        keyBytes = new byte[baseKeyBytes.length + header.length];
        System.arraycopy(header, 0, keyBytes, 0, header.length);
        System.arraycopy(baseKeyBytes, 0, keyBytes, header.length, baseKeyBytes.length);
    }


    public ServerMessageHandler(GameCanvas host) {
        super(host);
        // One BoardMessage is reused for every message, so each parse overwrites the previous
        // contents.
        this.message = new BoardMessage();
    }

    @Override
    public void handleMessage(byte messageType, String messageText) {
        // Neither value is assigned below, so every handled type passes null for both to dispatch.
        Runnable dialogAction = null;
        Runnable event = null;
        boolean handled = true;
        Logger.getLogger("olgClientLogger").log(Level.FINE, "{0} {1}", new Object[]{messageType, messageText});
        switch (messageType) {
            case 33:
                this.message.parse(messageType, messageText);
                this.canvas.getCurrent().setState(this.message);
                break;
            case CHANGE:
                this.message.parse(messageType, messageText);
                this.canvas.getCurrent().applyState(this.message);
                break;
            case 74:
                this.message.parse(messageType, messageText);
                this.refresh();
                break;
            case 115:
                ((GameCanvas) this.canvas).showStatus(messageText);
                break;
            case 120:
                ((GameCanvas) this.canvas).showInfo(messageText);
                break;
            default:
                // handled is cleared so that the dispatch call below is skipped for types the base
                // handler took.
                super.handleMessage(messageType, messageText);
                handled = false;
        }

        if (handled) {
            super.dispatch(dialogAction, event);
        }

    }
}
