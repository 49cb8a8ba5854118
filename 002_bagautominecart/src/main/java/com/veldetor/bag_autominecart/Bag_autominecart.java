/*
 * Bukkit plugin entry point that builds Config and Events on enable and registers Events as a
 * listener. Both share the enable flag and freeMineCarts map held here. On disable, every tracked
 * cart in all worlds is emptied and removed. An operator command toggles the flag.
 */
package com.veldetor.bag_autominecart;

import java.util.HashMap;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.java.JavaPlugin;

public class Bag_autominecart extends JavaPlugin {
	
	public Events events;
	public Config config;
	boolean enable = true;
	/**
	 * Keyed by the spawned cart's entity UUID, so lookups work from any event that exposes the
	 * entity.
	 */
	public HashMap<UUID, FreeMineCart> freeMineCarts = new HashMap<UUID, FreeMineCart>(); 

	public void log(Level logLevel, String l) {
		this.getServer().getLogger().log(logLevel, "[bag_autominecart] " + l);
	}
	
	public void onEnable(){
		config = new Config(this);
    	events = new Events(this);
    	this.getServer().getPluginManager().registerEvents(events, this);
	}
	
 
	public void onDisable(){
		// clean up freeminecarts, if the plugin will be reloaded or the server is shutting down
		for (World w : this.getServer().getWorlds()) {
			for (Entity e : w.getEntities()) {
				if (freeMineCarts.containsKey(e.getUniqueId())){
					// eject player
					e.eject();
					// remove cart
					e.remove();
					// cleanup hasmap
					freeMineCarts.remove(e.getUniqueId());
				}
			}
		}
		
	}
	


	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Non-operators get false, the same result as an unknown command.
		if(!cmd.getName().equalsIgnoreCase("autominecart") || ! sender.isOp()){
			return false;
		}
		
		// Any first argument other than exactly "on" disables, so "off" or "ON" both turn it off;
		// with no arguments the flag stays unchanged and only usage prints.
		if (args.length >= 1){
			if(args[0].equals("on")){
				enable = true;
			}else{
				enable = false;
			}
		}
		sender.sendMessage(ChatColor.GOLD + "autominecart <on|off>");
		return true;
		
	}
	
}
