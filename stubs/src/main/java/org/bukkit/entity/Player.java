// Stand-in for the Bukkit API's Player, not the real thing. Its state is public so the host and
// tests can read it; each change the plug-in makes, and each message it gets, is printed.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	public final String name;
	public final List<String> messages = new ArrayList<String>();
	public String displayName;
	public String listName;
	public int health = 20;
	public int foodLevel = 20;
	public int fireTicks;
	public World world;
	public double x, y, z;
	public boolean op;

	public Player(String name, World world, double x, double y, double z) {
		this.name = name;
		this.displayName = name;
		this.listName = name;
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	private void show(String change) {
		System.out.println(name + " " + change);
	}

	public void sendMessage(String message) {
		messages.add(message);
		show("gets: " + message);
	}

	// Only an operator has a permission.
	public boolean hasPermission(String permission) {
		return op;
	}

	public String getName() {
		return name;
	}

	public World getWorld() {
		return world;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
		show("display name " + displayName);
	}

	public void setPlayerListName(String listName) {
		this.listName = listName;
		show("list name " + listName);
	}

	public int getMaxHealth() {
		return 20;
	}

	/**
	 * No range check, unlike Bukkit, which rejects health below 0 or above the maximum.
	 */
	public void setHealth(int health) {
		this.health = health;
		show("health " + health);
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
		show("food " + foodLevel);
	}

	public int getMaxFireTicks() {
		return 20;
	}

	public void setFireTicks(int fireTicks) {
		this.fireTicks = fireTicks;
		show("fire ticks " + fireTicks);
	}

	public void teleport(Player target) {
		world = target.world;
		x = target.x;
		y = target.y;
		z = target.z;
		show("teleported to " + target.name + " at " + x + " " + y + " " + z);
	}
}
