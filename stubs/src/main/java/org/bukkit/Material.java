// Stand-in for Bukkit's Material: the names OnlineTime, the README's example and the tests use.
package org.bukkit;

public enum Material {
    ARROW, BLACK_STAINED_GLASS_PANE, COMMAND_BLOCK, DIAMOND, EMERALD, OAK_SIGN
}
