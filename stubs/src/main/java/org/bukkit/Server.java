// Stand-in for the Bukkit API's Server and for the server program that hosts a plug-in, not the real
// thing. main loads a plug-in jar, lets the named players join, ticks the scheduler 20 times a second
// and runs each line typed on standard input as a command between ticks.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final List<Player> players = new ArrayList<Player>();
	public final List<String> commands = new ArrayList<String>();
	public JavaPlugin plugin;
	private final BukkitScheduler scheduler = new BukkitScheduler();
	public final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public Player[] getOnlinePlayers() {
		return players.toArray(new Player[0]);
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public void broadcastMessage(String message) {
		for (Player player : players) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
	}

	// Reads plugin.yml through the loader, sets this server, creates the main class and enables it.
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		commands.addAll(((Map<String, Object>) description.get("commands")).keySet());
		Bukkit.setServer(this);
		plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	// Hands the line to the plug-in as sender's command when its plugin.yml declares it.
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		if (commands.contains(words[0])) {
			// The false result of onCommand is dropped; Bukkit would send the command's usage.
			plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
		} else {
			sender.sendMessage("Unknown command");
		}
	}

	/**
	 * Exact, case-sensitive match only; Bukkit's getPlayer also accepts a case-insensitive name
	 * prefix.
	 */
	public Player getPlayer(String name) {
		for (Player player : players) {
			if (player.name.equals(name)) {
				return player;
			}
		}
		return null;
	}

	// java -jar stubs.jar PLUGIN_JAR NAME...
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader()));
		World world = new World("world");
		for (int i = 1; i < args.length; i++) {
			server.players.add(new Player(args[i], world, 10 * i, 64, 0));
		}
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread() {
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
					for (String line = in.readLine(); line != null; line = in.readLine()) {
						lines.add(line);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				lines.add("stop");
			}
		};
		reader.setDaemon(true);
		reader.start();
		while (true) {
			for (String line = lines.poll(); line != null; line = lines.poll()) {
				if (line.equals("stop")) {
					server.plugin.onDisable();
					return;
				} else if (line.startsWith("op ")) {
					server.getPlayer(line.substring(3)).op = true;
				} else if (line.startsWith("@")) {
					int space = line.indexOf(' ');
					server.dispatch(server.getPlayer(line.substring(1, space)), line.substring(space + 1));
				} else if (line.trim().length() > 0) {
					server.dispatch(server.console, line);
				}
			}
			server.scheduler.tick();
			Thread.sleep(50);
		}
	}
}
