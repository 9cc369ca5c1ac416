// Stand-in for Bukkit's CommandSender: prints what it is sent as [NAME] text, colour codes removed.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class CommandSender {
    private final String name;

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return Bukkit.getServer().isOp(this);
    }

    public void sendMessage(String message) {
        for (String line : message.split("\n")) {
            System.out.println("[" + name + "] " + line.replaceAll("\u00a7.", ""));
        }
    }
}
