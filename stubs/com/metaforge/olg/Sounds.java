// Stand-in for the maker's com.metaforge library (can't be had): the sound indexes.
package com.metaforge.olg;

/**
 * Sound indexes, positions in the client's list of sound names (BoardAssets.SOUND_NAMES).
 */
public final class Sounds {
    public static final int BZZT = 0;
    /** The list has no "select" sound; selection plays "appear". */
    public static final int SELECT = 1;
    public static final int BELL = 3;
    public static final int CLICK2 = 4;
    public static final int CLICK = 6;
    public static final int PARLEY = 13;

    private Sounds() {
    }
}
