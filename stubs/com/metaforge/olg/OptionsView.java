// Stand-in for the maker's com.metaforge library (can't be had): marker of an options view.
package com.metaforge.olg;

/**
 * Marks a view that shows a game's options.
 */
public interface OptionsView {
}
