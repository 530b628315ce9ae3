/*
 * One note on a replayed game: the turn it belongs to, the user who wrote it (empty when unknown)
 * and its text.
 */
package app.board;

class Annotation {
    private final short turn;
    private final String user;
    private final String text;

    Annotation(final short turn, final String user, final String text) {
        this.turn = turn;
        this.user = user;
        this.text = text;
    }

    short getTurn() {
        return turn;
    }

    /** Returns the text as shown in the annotation area, led by the writer's name when known. */
    String getText() {
        return user == null || user.isEmpty() ? text : user + ": " + text;
    }
}
