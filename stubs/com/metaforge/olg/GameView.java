// Stand-in for the maker's com.metaforge library (can't be had): the game window's view interface.
package com.metaforge.olg;

/**
 * A window that shows a running game.
 */
public interface GameView {
    /** Shows or clears the busy state of the view. */
    void setBusy(boolean busy);
}
