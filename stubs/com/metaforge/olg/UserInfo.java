// Stand-in for the maker's com.metaforge library (can't be had): what is known of a user.
package com.metaforge.olg;

/**
 * A user's name and level (0 for an ordinary user; 3 and above may use the operator commands).
 */
public class UserInfo {
    private final String name;
    private final int level;

    public UserInfo(String name, int level) {
        this.name = name;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }
}
