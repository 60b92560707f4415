// Stand-in for the Bukkit API's World, not the real thing: a name and a difficulty, and each change is printed.
package org.bukkit;

public class World {
	public final String name;
	private Difficulty difficulty = Difficulty.NORMAL;

	public World(String name) {
		this.name = name;
	}

	public Difficulty getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(Difficulty difficulty) {
		this.difficulty = difficulty;
		System.out.println(name + " difficulty " + difficulty);
	}
}
