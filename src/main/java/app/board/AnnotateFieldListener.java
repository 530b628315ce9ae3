/*
 * Posts the annotation when Enter is pressed in the note field; postAnnotation itself ignores
 * blank text.
 */
package app.board;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AnnotateFieldListener implements ActionListener {
    final ReplayWindow window;

    AnnotateFieldListener(final ReplayWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.postAnnotation();
    }
}
