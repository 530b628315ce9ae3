/*
 * The top-level frame of a replay window; closing it disposes the frame, so the viewer's other
 * windows and the program that opened it stay as they are.
 */
package app.board;

import javax.swing.JFrame;

class ReplayFrame extends JFrame {
    private static final long serialVersionUID = 1L;

    ReplayFrame(final String title) {
        super(title);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }
}
