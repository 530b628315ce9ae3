/*
 * Runs on the Swing event thread through invokeLater in receiveChat and writes text into the
 * owner's chat area, replacing everything when clearFirst is set and appending otherwise.
 */
package app.board;

class ChatAppender implements Runnable
{
    final boolean clearFirst;
    final String text;
    final GameWindow owner;

    ChatAppender(GameWindow owner, boolean clearFirst, String text)
    {
        this.owner      = owner;
        this.clearFirst = clearFirst;
        this.text       = text;
    }

    @Override
    public void run()
    {
        if (clearFirst)
        {
            owner.chatArea.replaceText(text);
        }
        else
        {
            owner.chatArea.appendText(text);
        }
    }
}
