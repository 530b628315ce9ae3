// Stand-in for the maker's com.metaforge library (can't be had): one received chat message.
package com.metaforge.olg;

/**
 * A chat message: its sender and text, whether it is to be kept out of the chat area
 * (suppressed), and whether it is a private parley.
 */
public class ChatMessage {
    private final String sender;
    private final String text;
    private final boolean suppressed;
    private final boolean parley;

    public ChatMessage(String sender, String text, boolean suppressed, boolean parley) {
        this.sender = sender;
        this.text = text;
        this.suppressed = suppressed;
        this.parley = parley;
    }

    public String getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    public boolean isParley() {
        return parley;
    }
}
