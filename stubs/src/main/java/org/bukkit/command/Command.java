/* Stand-in for the Bukkit server API: a command that can be run. */
package org.bukkit.command;

public abstract class Command {
}
