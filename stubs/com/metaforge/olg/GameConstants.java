// Stand-in for the maker's com.metaforge library (can't be had): marker of the game's constant set.
package com.metaforge.olg;

/**
 * Marks the classes that share the game's constants.
 */
public interface GameConstants {
}
