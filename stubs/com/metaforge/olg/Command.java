// Stand-in for the maker's com.metaforge library (can't be had): marker type of a server command.
package com.metaforge.olg;

/**
 * Marks an object made from a command the server sent.
 */
public interface Command {
}
