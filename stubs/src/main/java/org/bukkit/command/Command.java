// Stand-in for Bukkit's Command: the type handed to a CommandExecutor.
package org.bukkit.command;

public class Command {
}
