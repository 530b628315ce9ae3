/*
 * Posts the annotation when the Annotate button is clicked, taking the same path as pressing Enter
 * in the note field.
 */
package app.board;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AnnotateListener implements ActionListener {
    final ReplayWindow window;

    AnnotateListener(final ReplayWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.postAnnotation();
    }
}
