/*
 * Runs a timed party game on a Bukkit server: the sl command, if the sender has permission, starts
 * a repeating sync task that fires random major and minor events on every online player. Each
 * event is a method that changes health, hunger, fire, names, position or world difficulty, picked
 * by a numbered random roll. Static counters and the task id let the scheduled task stop itself
 * after four runs, and hardMode and reset share the saved difficulty in dif. reset then restores
 * difficulty and player names.
 */
package com.qualavex.webs;

import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.Difficulty;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class StretchedLogic extends JavaPlugin {
	//Variables
	public Logger log = Logger.getLogger("Minecraft");
	/**
	 * Counts completed runs of the current game, from 0 to 4; static so the anonymous task and
	 * startNewGameMode share it.
	 */
	public static int timesRun = 0;
	/**
	 * Scheduler id of the running game's repeating task; the task reads it to cancel itself after
	 * its fourth run.
	 */
	public static int taskID;
	public static StretchedLogic plugin;
	/**
	 * Difficulty from before Hard Mode, or null when none is saved; set by hardMode and cleared by
	 * reset.
	 */
	public Difficulty dif;

	@Override
	public void onEnable() {
		this.log.info("Streched Logic version " + version + " enabled!");
	}

	@Override
	public void onDisable() {
		this.log.info("Streched Logic version " + version + " disabled!");
	}
	//Commands
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Matches the label that was typed rather than the command's name, so only these exact
		// labels do anything.
		if(label.equalsIgnoreCase("sl")){
			if(sender.hasPermission("StretchedLogic.sl")){
				this.startNewGameMode(sender);
			}else{
				sender.sendMessage("You do not have permission to use that command");
			}
		}else if(label.equalsIgnoreCase("slversion")){
			sender.sendMessage("Stretched Logic version " + version);
		}
		// Returns true for every label, so Bukkit never sends the command's usage message.
		return true;
		
	}
	// Runs one major and three minor events every 200 ticks, four times, then resets
	public void startNewGameMode(final CommandSender sender){
		sender.sendMessage("[SL] Stretched Logic Starting!");
		// The first run happens at once (delay 0), then every 200 ticks. The id is stored
		// statically so the anonymous task can cancel itself, and so a game still running is
		// cancelled, and the counter cleared, before a new one starts.
		getServer().getScheduler().cancelTask(taskID);
		timesRun = 0;
		taskID = getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){

			@Override
			public void run() {
				// Each run, whichever branch, fires one major event and then three minor events,
				// each rolled on its own, so repeats within a run are possible.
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
				// Runs fall at ticks 0, 200, 400 and 600; the fourth brings the counter to 4,
				// stops the task and calls reset in that same tick.
				if(timesRun >= 4){
					timesRun = 0;
					getServer().getScheduler().cancelTask(StretchedLogic.taskID);
					sender.sendMessage("[SL] Stretched Logic ending!");
					reset(sender);
				}				
			}
			
		}, 0L, 200L);
	}
	@SuppressWarnings("deprecation")
	public void newMajor(CommandSender sender){
		// Math.random() is in [0,1), so m falls in 1 to numberOfMajorAlterations. With 5, a draw
		// of 0.99 gives 5.95, cast to 5. A new event needs both a branch here and a higher count,
		// or it is never picked.
		int m = (int)(Math.random()*numberOfMajorAlterations+1);
		if(m == 1){
			ConfusingNames();
			sender.sendMessage("[SL] Major Event: ConfusingNames activated!");
		}else if(m == 2){
			fireTime();
			sender.sendMessage("[SL] Major Event: Fire Time activated!");
		}else if(m == 3){
			hardMode(sender);
			sender.sendMessage("[SL] Major Event: Hard Mode activated!");
		}else if(m == 4){
			killHalf();
			sender.sendMessage("[SL] Major Event: Kill Half activated!");
		}else if (m == 5){
			tpToRandom();
			sender.sendMessage("[SL] Major Event: Teleport to Random activated!");
		}
	}
	@SuppressWarnings("deprecation")
	public void newMinor(CommandSender sender){
		// Rolled like the major event. Only one of the separate if checks can match, since z does
		// not change.
		int z = (int)(Math.random()*numberOfMinorAlterations+1);
		if(z == 1){
			oneHealth();
			sender.sendMessage("[SL] Minor Event: One Health activated!");
		}if(z == 2){
			noHunger();
			sender.sendMessage("[SL] Minor Event: Full Hunger activated!");
		}if(z == 3){
			killQuarter();
			sender.sendMessage("[SL] Minor Event: Kill Quarter activated!");
		}if(z == 4){
			healQuarter();
			sender.sendMessage("[SL] Minor Event: Heal Quarter activated!");
		}if(z == 5){
			QuarterStarving();
			sender.sendMessage("[SL] Minor Event: Starve Quarter activated!");
		}
	}
	//PUT NUMBERS OF EVENTS HERE: -----------------------------------------
	public static int numberOfMajorAlterations = 5;
	public static int numberOfMinorAlterations = 5;
	public static String version = "1.2.1.2";
	//---------------------------------------------------------------------
	//New Major Events:--------------------------------------------------------------------------------------
	@SuppressWarnings("deprecation")
	public void ConfusingNames(){
		String[] names = {"@N*Vab8#c$z", "FJAnxE$#^z", "CallOfDutyLover", "ImABigRetard", "$*x*@zz$@*Ze7", "GakGakGakGakGakGakGakGak", "BingIsBetterThanGoogle","WR3z(@*zs!ENZzx$", "ImABigFart", "KickMeIHack", "AR$*(WCNAshauy#$Quas8a@", "InternetExplorerLover", "HamSandwichesAreHorrible", "DownToBacon",":)"};
		Player[] players = this.getServer().getOnlinePlayers();
		for(int i = 0;i < players.length; i++){
			// Each player draws on their own, so two players can get the same name; reset restores
			// names from getName.
			String r = names[(int)(Math.random()*names.length)];
			players[i].setDisplayName(r);
			players[i].setPlayerListName(r);
		}
	}
	public void fireTime(){
		Player[] players = this.getServer().getOnlinePlayers();
		for(int i = 0; i < players.length; i++){
			// Sets burn time to one tick below the player's maximum fire ticks.
			players[i].setFireTicks(players[i].getMaxFireTicks()-1);
		}
	}
	public void hardMode(CommandSender sender){
		if(sender instanceof Player){
			Player player = (Player)sender;
			// The old difficulty is kept so reset can restore it. This only happens when a player
			// started the mode, since console senders have no world.
			// A second Hard Mode in one game keeps the difficulty saved by the first.
			if(this.dif == null){
				this.dif = player.getWorld().getDifficulty();
			}
			player.getWorld().setDifficulty(Difficulty.HARD);
		}
	}
	public void killHalf(){
		Player[] players = this.getServer().getOnlinePlayers();
		// Integer division picks the first half in array order: 5 players kill 2, and 1 player
		// kills none.
		for(int i = 0; i < players.length/2; i++){
			players[i].setHealth(0);
		}
	}
	public void tpToRandom(){
		Player[] players = this.getServer().getOnlinePlayers();
		// Needed because Random.nextInt throws for a bound of 0.
		if(players.length == 0){
			return;
		}
		Random rand = new Random();
		Player tpto = players[rand.nextInt(players.length)];
		for(int i = 0; i < players.length; i++){
			// The chosen target is skipped, so it stays put while everyone else is moved onto it.
			if(players[i] != tpto){
				players[i].teleport(tpto);
			}
		}
	}
	//New Minor Events-------------------------------------------------------------------------------------
	@SuppressWarnings("deprecation")
	public void oneHealth(){
		Player[] players = this.getServer().getOnlinePlayers();
		// Like killHalf, only the first players.length/2 players are set to 1 health.
		for(int i = 0; i < players.length/2; i++){
			players[i].setHealth(1);
		}
	}
	public void killQuarter(){
		Player[] players = this.getServer().getOnlinePlayers();
		// With fewer than 4 players, length/4 is 0 and no one dies; 7 players kill 1.
		for(int i = 0; i < players.length/4; i++){
			players[i].setHealth(0);
		}
	}
	@SuppressWarnings("deprecation")
	public void healQuarter(){
		Player[] players = this.getServer().getOnlinePlayers();
		for(int i = 0; i < players.length/4; i++){
			players[i].setHealth(players[i].getMaxHealth());
		}
	}
	public void noHunger(){
		Player[] players = this.getServer().getOnlinePlayers();
		for(int i = 0; i < players.length; i++){
			// 20 is a full food bar, so every online player is filled.
			players[i].setFoodLevel(20);
		}
	}
	public void QuarterStarving(){
		Player[] players = this.getServer().getOnlinePlayers();
		for(int i = 0; i < players.length/4; i++){
			players[i].setFoodLevel(0);
		}
	}
	//RESET!
	@SuppressWarnings("deprecation")
	public void reset(CommandSender sender){
		// Difficulty is restored only when the sender is a player and Hard Mode saved a value;
		// clearing dif lets the next game's Hard Mode save it again.
		if(sender instanceof Player && this.dif != null){
			Player player = (Player)sender;
			player.getWorld().setDifficulty(this.dif);
			this.dif = null;
		}
		Player[] players = this.getServer().getOnlinePlayers();
		for(int i = 0; i < players.length; i++){
			// Sets display and list names back to the account name, whether or not ConfusingNames
			// ran.
			players[i].setDisplayName(players[i].getName());
			players[i].setPlayerListName(players[i].getName());
		}
	}
		
}
