// Stand-in for the Bukkit API's Command, not the real thing: the plug-in reads nothing from it.
package org.bukkit.command;

/**
 * Unlike Bukkit's Command, this one has no name or usage to read.
 */
public class Command {
}
