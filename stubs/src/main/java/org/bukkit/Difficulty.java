// Stand-in for the Bukkit API's Difficulty, not the real thing: only the values this project uses.
package org.bukkit;

public enum Difficulty {
	NORMAL, HARD
}
