// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import org.bukkit.Bukkit;

/**
 * A class built from a name here, whereas Bukkit's Player is an interface.
 */
public class Player extends HumanEntity {
    public Player(String name) {
        super(name);
    }

    public boolean isOnline() {
        return Bukkit.getPlayer(getName()) == this;
    }
}
