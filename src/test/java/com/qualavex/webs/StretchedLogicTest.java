package com.qualavex.webs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Difficulty;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.Test;

// Compiled into 001_webs and 002_webs alike: messages are read on a player sender, who gets them
// both when 001 answers the sender and when 002 broadcasts.
public class StretchedLogicTest {
	private final World world = new World("world");
	private Server server;
	private StretchedLogic plugin;

	// Loads the plug-in as the server does, from the plugin.yml on the class path, with players online.
	private void start(int players) throws Exception {
		server = new Server();
		server.load(getClass().getClassLoader());
		plugin = (StretchedLogic) server.plugin;
		for (int i = 0; i < players; i++) {
			// Players stand at x = 0, 10, 20 and so on, so a set of x values collapses to one
			// entry only after everyone is teleported to the same spot.
			server.players.add(new Player("Player" + i, world, 10 * i, 64, 0));
		}
	}

	private Player player(int i) {
		return server.players.get(i);
	}

	private void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			// Each scheduler tick runs the tasks due at the current tick and then advances its
			// counter, so tick(n) moves the game n ticks forward.
			server.getScheduler().tick();
		}
	}

	/**
	 * A round is one major line followed by three minor lines, so this needs from + 4 messages in
	 * the list.
	 */
	private void assertRound(List<String> messages, int from) {
		assertTrue(messages.get(from).startsWith("[SL] Major Event: "));
		for (int i = from + 1; i < from + 4; i++) {
			assertTrue(messages.get(i).startsWith("[SL] Minor Event: "));
		}
	}

	@Test
	public void loadsFromPluginYmlAndLogsEnableAndDisable() throws Exception {
		final List<String> log = new ArrayList<String>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		// The handler on the "Minecraft" logger collects log lines, and the finally block removes
		// it so later tests don't feed into this list.
		Logger.getLogger("Minecraft").addHandler(handler);
		try {
			start(0);
			// SnakeYAML keeps map keys in file order, so this also checks the order of the
			// commands in plugin.yml.
			assertEquals(Arrays.asList("sl", "slversion"), server.commands);
			plugin.onDisable();
		} finally {
			Logger.getLogger("Minecraft").removeHandler(handler);
		}
		assertEquals(Arrays.asList("Streched Logic version 1.2.1.2 enabled!", "Streched Logic version 1.2.1.2 disabled!"), log);
	}

	@Test
	public void slversionAnswersTheVersion() throws Exception {
		start(1);
		server.dispatch(player(0), "slversion");
		assertEquals(Arrays.asList("Stretched Logic version 1.2.1.2"), player(0).messages);
	}

	@Test
	public void slWithoutPermissionStartsNothing() throws Exception {
		start(1);
		server.dispatch(player(0), "sl");
		tick(601);
		// Player.hasPermission returns op, and op is false here.
		assertEquals(Arrays.asList("You do not have permission to use that command"), player(0).messages);
	}

	@Test
	public void slRunsFourRoundsTwoHundredTicksApartThenEndsAndResets() throws Exception {
		start(4);
		List<String> messages = player(0).messages;
		player(0).op = true;
		server.dispatch(player(0), "sl");
		tick(1);
		assertEquals("[SL] Stretched Logic Starting!", messages.get(0));
		// One tick yields the start line plus one full round: 1 + 4 = 5.
		assertEquals(5, messages.size());
		assertRound(messages, 1);
		// With 199 more ticks there is still no new round, which shows rounds fall 200 ticks
		// apart.
		tick(199);
		assertEquals(5, messages.size());
		tick(401);
		// Ticks 200, 400 and 600 add three rounds plus the end line: 5 + 12 + 1 = 18.
		assertEquals(18, messages.size());
		// Rounds begin at indexes 1, 5, 9 and 13.
		for (int i = 1; i < 17; i += 4) {
			assertRound(messages, i);
		}
		assertEquals("[SL] Stretched Logic ending!", messages.get(17));
		assertEquals(Difficulty.NORMAL, world.getDifficulty());
		for (Player player : server.players) {
			assertEquals(player.name, player.displayName);
			assertEquals(player.name, player.listName);
		}
		// Another 600 ticks add nothing, so the repeating task no longer runs.
		tick(600);
		assertEquals(18, messages.size());

		// Starting again mid-game replaces the running game with a fresh one of four rounds.
		server.dispatch(player(0), "sl");
		tick(100);
		server.dispatch(player(0), "sl");
		tick(1201);
		// The replaced game adds only its 5 opening lines and no end line, then the fresh game
		// adds 18: 18 + 5 + 18 = 41.
		assertEquals(41, messages.size());
		assertEquals("[SL] Stretched Logic ending!", messages.get(40));
	}

	@Test
	public void majorEventsHitEveryoneOrTheFirstHalfRoundedDown() throws Exception {
		start(5);
		plugin.ConfusingNames();
		plugin.fireTime();
		plugin.hardMode(player(0));
		plugin.killHalf();
		plugin.tpToRandom();
		Set<Double> positions = new HashSet<Double>();
		for (int i = 0; i < 5; i++) {
			Player player = player(i);
			assertFalse(player.name.equals(player.displayName));
			assertEquals(player.displayName, player.listName);
			assertEquals(19, player.fireTicks);
			// With five players, half rounded down is 2, so only players 0 and 1 die.
			assertEquals(i < 2 ? 0 : 20, player.health);
			positions.add(player.x);
		}
		assertEquals(Difficulty.HARD, world.getDifficulty());
		assertEquals(Difficulty.NORMAL, plugin.dif);
		assertEquals(1, positions.size());
	}

	@Test
	public void tpToRandomOnAnEmptyServerDoesNothing() throws Exception {
		start(0);
		plugin.tpToRandom();
	}

	@Test
	public void minorEventsHitEveryoneOrTheFirstHalfOrQuarterRoundedDown() throws Exception {
		start(7);
		plugin.oneHealth();
		// With seven players, half rounded down is 3 and a quarter is 1.
		assertEquals(Arrays.asList(1, 1, 1, 20, 20, 20, 20), healths());
		plugin.killQuarter();
		assertEquals(Arrays.asList(0, 1, 1, 20, 20, 20, 20), healths());
		plugin.healQuarter();
		assertEquals(player(0).getMaxHealth(), player(0).health);
		assertEquals(1, player(1).health);
		plugin.QuarterStarving();
		assertEquals(0, player(0).foodLevel);
		assertEquals(20, player(1).foodLevel);
		plugin.noHunger();
		for (Player player : server.players) {
			assertEquals(20, player.foodLevel);
		}
	}

	private List<Integer> healths() {
		List<Integer> healths = new ArrayList<Integer>();
		for (Player player : server.players) {
			healths.add(player.health);
		}
		return healths;
	}

	@Test
	public void resetRestoresNamesAndOnlyAPlayersSavedDifficulty() throws Exception {
		start(2);
		// The console is not a Player, so nothing changes and no difficulty is saved.
		plugin.hardMode(server.console);
		assertEquals(Difficulty.NORMAL, world.getDifficulty());
		assertEquals(null, plugin.dif);
		plugin.hardMode(player(0));
		plugin.hardMode(player(0));
		plugin.ConfusingNames();
		// A console reset restores the names but leaves the difficulty as it is.
		plugin.reset(server.console);
		assertEquals(Difficulty.HARD, world.getDifficulty());
		assertEquals("Player1", player(1).displayName);
		assertEquals("Player1", player(1).listName);
		plugin.reset(player(0));
		// NORMAL, from the first hardMode call, is restored, so the second call did not overwrite
		// it.
		assertEquals(Difficulty.NORMAL, world.getDifficulty());
		world.setDifficulty(Difficulty.HARD);
		plugin.hardMode(player(0));
		plugin.reset(player(0));
		// The saved HARD is restored here, so reset uses the saved value rather than a fixed one.
		assertEquals(Difficulty.HARD, world.getDifficulty());
	}
}
