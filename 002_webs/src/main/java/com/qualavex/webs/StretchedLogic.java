/*
 * A Bukkit plugin that runs a short timed game of random events on all online players. The /sl
 * command starts a repeating sync task that, on each run, applies one random major event and three
 * random minor events, each announced by broadcast. After four runs the task cancels itself
 * through the static taskID and calls reset to restore names and any saved difficulty. The static
 * timesRun and taskID fields and the dif field carry state between the command, the task and
 * reset.
 */
package com.qualavex.webs;

import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class StretchedLogic extends JavaPlugin {
	public Logger log = Logger.getLogger("Minecraft");
	
	public Server s = Bukkit.getServer();
	public static int timesRun = 0;
	public static int taskID;
	public static StretchedLogic plugin;
	public Difficulty dif; 
	
	public static String version = "1.2.1.2";
	
	public void onEnable(){
		log.info("Streched Logic version " + version + " enabled!");
	}
	
	public void onDisable(){
		log.info("Streched Logic version " + version + " disabled!");
	}
	
	/**
	 * Both labels are matched case-insensitively, and true is returned for any label, so the
	 * server never prints a usage message.
	 */
	public boolean onCommand(final CommandSender sender, Command cmd, String label, String[] args) {
		if(label.equalsIgnoreCase("sl")){
			if (sender.hasPermission("StretchedLogic.sl")) {
				startNewGameMode(sender);
			} else {
				sender.sendMessage("You do not have permission to use that command");
			}
		} else if(label.equalsIgnoreCase("slversion")){
			sender.sendMessage("Stretched Logic version "+version);
		}
			return true;
		
	}
	
	public void startNewGameMode(final CommandSender sender){
		s.broadcastMessage("[SL] Stretched Logic Starting!");
		// The returned id is kept in a static field so run() can cancel its own task; a game still
		// running is cancelled, and the static timesRun counter cleared, before a new one starts.
		getServer().getScheduler().cancelTask(taskID);
		timesRun = 0;
		// With a delay of 0 and a period of 200 ticks, the task runs at ticks 0, 200, 400 and 600,
		// so a game lasts about 30 seconds. The sender is captured so hardMode and reset act on
		// that sender's world.
		taskID = getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
		    @Override
		    public void run() {
		    	if(timesRun == 0){
			    	newMajor(sender);
			    	newMinor(sender);
			    	newMinor(sender);
			    	newMinor(sender);
		    	}else{
		    		newMajor(sender);
			    	newMinor(sender);
			    	newMinor(sender);
			    	newMinor(sender);
		    	}
		    	timesRun++;
		    	// timesRun reaches 4 on the fourth run, so exactly four rounds fire before the
		    	// task stops itself.
		    	if(timesRun>=4){
		    		timesRun = 0;
		    		getServer().getScheduler().cancelTask(taskID);
		    		s.broadcastMessage("[SL] Stretched Logic ending!");
		    		reset(sender);
		    	}
		    }
		}, 0L, 200L);
	}
	/*
	 *6000 ticks = 5 minutes
	 *3600 ticks = 3 minutes
	 *1200 ticks = 1 minute
	 *600 ticks = 30 seconds
	 *200 ticks = 10 seconds 
	 */
	
	public static int numberOfMajorAlterations = 5;
	/**
	 * Each count sets the range of rolls in newMajor or newMinor, so it must equal the number of
	 * branches there.
	 */
	public static int numberOfMinorAlterations = 5;
	
	public void newMajor(CommandSender sender){
		// Math.random() is in [0,1), so the cast gives 1 through 5. For example, 0.99 * 5 + 1 =
		// 5.95 becomes 5.
		int m = (int)(Math.random()*numberOfMajorAlterations +1);
	    
	    if(m == 1){
	    	ConfusingNames();
	    	s.broadcastMessage("[SL] Major Event: Confusing Names activated!");
	    }
	    else if(m == 2){
	    	fireTime();
	    	s.broadcastMessage("[SL] Major Event: Fire Time activated!");
	    }else if(m == 3){
	    	hardMode(sender);
	    	s.broadcastMessage("[SL] Major Event: Hard Mode activated!");
	    }else if(m == 4){
	    	killHalf();
	    	s.broadcastMessage("[SL] Major Event: Kill Half activated!");
	    }else if(m == 5){
	    	tpToRandom();
	    	s.broadcastMessage("[SL] Major Event: Teleport to Random activated!");
	    }
	}
	
	public void newMinor(CommandSender sender){
	    // The checks below are separate ifs rather than else-ifs, but one roll matches exactly one
	    // of them.
	    int z = (int)(Math.random()*numberOfMinorAlterations +1);
	    if (z == 1){
	    	oneHealth();
	    	s.broadcastMessage("[SL] Minor Event: One Health activated!");
	    }
	    if (z == 2){
	    	noHunger();
	    	s.broadcastMessage("[SL] Minor Event: Full Hunger activated!");

	    }
	    if(z == 3){
	    	killQuarter();
	    	s.broadcastMessage("[SL] Minor Event: Kill Quarter activated!");

	    }
	    if(z == 4){
	    	healQuarter();
	    	s.broadcastMessage("[SL] Minor Event: Heal Quarter activated!");

	    }
	    if(z == 5){
	    	QuarterStarving();
	    	s.broadcastMessage("[SL] Minor Event: Starve Quarter activated!");

	    }
	}
	
	
	public void ConfusingNames(){
		String[] names = {"@N*Vab8#c$z","FJAnxE$#^z","CallOfDutyLover","ImABigRetard","$*x*@zz$@*Ze7","GakGakGakGakGakGakGakGak","BingIsBetterThanGoogle",
				"WR3z(@*zs!ENZzx$","ImABigFart","KickMeIHack","AR$*(WCNAshauy#$Quas8a@","InternetExplorerLover","HamSandwichesAreHorrible",
				"DownToBacon",":)"};
		Player[] players = getServer().getOnlinePlayers();
		for(int i = 0; i < players.length; i++){
			// Each player draws independently, so two players can get the same name. reset
			// restores the real names.
			String r = names[(int)(Math.random()*names.length)];
			players[i].setDisplayName(r);
			players[i].setPlayerListName(r);
		}
	}
	
	public void fireTime(){
		Player[] players = getServer().getOnlinePlayers();
		for(int i = 0; i < players.length; i++){
			// The value is set just under the player's maximum fire ticks.
			players[i].setFireTicks(players[i].getMaxFireTicks()-1);
		}
	}
	
	public void hardMode(CommandSender sender){
		if (sender instanceof Player) {
			Player player = (Player)sender;
			// The earlier difficulty is saved only when the sender is a player, since a console
			// sender has no world; reset restores it from this field.
			// A second Hard Mode in one game keeps the difficulty saved by the first.
			if (dif == null) {
				dif = player.getWorld().getDifficulty();
			}
			player.getWorld().setDifficulty(Difficulty.HARD);
		}
		
	}
	
	public void killHalf(){
		Player[] players = getServer().getOnlinePlayers();
		// Integer division picks the first players in array order. With 5 players, 2 are killed;
		// with 1 player, none are.
		for(int i = 0; i < players.length/2; i++){
			players[i].setHealth(0);
		}
	}
	
	public void tpToRandom(){
		Player[] players = getServer().getOnlinePlayers();
		// Without this return, nextInt(0) would throw IllegalArgumentException on an empty server.
		if(players.length == 0)
			return;
		Random rand = new Random();
		Player tpto = players[rand.nextInt(players.length)];
		for(int i = 0; i < players.length; i++){
			// The comparison is by reference, so only the chosen player itself is left in place.
			if(players[i] != tpto)
			players[i].teleport(tpto);
		}
	}
	
	public void oneHealth(){
		Player[] players = getServer().getOnlinePlayers();
		// Only the first half of the array, rounded down, is set to one health.
		for(int i = 0; i < players.length/2; i++){
			players[i].setHealth(1);
		}
	}
	
	public void killQuarter(){
		Player[] players = getServer().getOnlinePlayers();
		// Fewer than 4 players means none are affected. With 7 players, 1 is.
		for(int i = 0; i < players.length/4; i++){
			players[i].setHealth(0);
		}
	}
	
	public void healQuarter(){
		Player[] players = getServer().getOnlinePlayers();
		for(int i = 0; i < players.length/4; i++){
			players[i].setHealth(players[i].getMaxHealth());
		}
	}
	
	public void noHunger(){
		Player[] players = getServer().getOnlinePlayers();
		for(int i = 0; i < players.length; i++){
			// 20 is the full food level, so every online player's hunger is refilled.
			players[i].setFoodLevel(20);
		}
	}
	
	public void QuarterStarving(){
		Player[] players = getServer().getOnlinePlayers();
		for(int i = 0; i < players.length/4; i++){
			players[i].setFoodLevel(0);
		}
	}
	
	public void reset(CommandSender sender){
		 // Only restore the difficulty if Hard Mode saved one
		 if (sender instanceof Player && dif != null) {
			 Player player = (Player)sender;
			 player.getWorld().setDifficulty(dif);
			 dif = null;
		 }
		 // Display and list names are restored for everyone online, whether or not Confusing Names
		 // ran during the game.
		 Player[] players = getServer().getOnlinePlayers();
		 for(int i = 0; i < players.length; i++){
			players[i].setDisplayName(players[i].getName());
			players[i].setPlayerListName(players[i].getName());
		}
	}
}
