/*
 * Spawns vehicles bound to a rider and tracks them until they are discarded. On enable it builds
 * the Config and registers the Events listener, which shares the enable flag and the freeMineCarts
 * map with this class. The command either switches that flag or spawns a minecart, horse or boat
 * under a named online player with a given velocity. Each spawned vehicle is recorded by UUID, so
 * the listener and onDisable can recognise it and remove it.
 */
package com.veldetor.bag_autominecart;

import java.util.HashMap;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class Bag_autominecart extends JavaPlugin{

	public Events events;
	public Config config;
	/**
	 * Read by the rail-click handler in Events; only the command changes it.
	 */
	boolean enable = true;

	
	// Keep list of all free vehicles
	public HashMap<UUID,FreeMineCart> freeMineCarts = new HashMap<UUID,FreeMineCart>();
	
	public void log(Level level, String message)
	{
		getServer().getLogger().log(level,"[bag_autominecart] "+message);		
	}

	
	
	@Override
	public void onEnable() 
	{
		// Create config file
		config = new Config(this);
		// Register event
		events = new Events(this);
		// Config is created first, so handlers that call config.t find it already set.
		getServer().getPluginManager().registerEvents(events, this);
 
	}
	
	@Override
	public void onDisable() {
		// Destroy any auto cart
		for (World w : this.getServer().getWorlds())
			for (Entity e : w.getEntities())
				if (freeMineCarts.containsKey(e.getUniqueId()))
				{
					// Ejecting first dismounts the passenger before the vehicle is removed; the
					// map entry is dropped with it.
					e.eject();
					e.remove();
					freeMineCarts.remove(e.getUniqueId());
				}
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) 
	{

		// Returns false, so the usage is shown, only when the command name differs and the sender
		// is not an operator.
		if (!cmd.getName().equalsIgnoreCase("autominecart") && !sender.isOp() ) return false;	
		if (args.length==1 && (sender.isOp() || sender.hasPermission("bag_autominecart.admin") )) 
		{
			// Any word other than "on" turns the feature off, e.g. "autominecart x". Execution
			// then carries on and also sends the usage line.
			if (args[0].equals("on"))
				enable = true;
			else
				enable = false;
		}
		if (args.length==5 && (sender.isOp() || sender.hasPermission("bag_autominecart.mod") )) 
		{
			// An offline or misspelt name falls through to the usage line.
			Player p = getServer().getPlayerExact(args[1]);
			if (p!=null)
			{
				double x, y, z;
				try
				{
					x = Double.parseDouble(args[2]);
					y = Double.parseDouble(args[3]);
					z = Double.parseDouble(args[4]);
				}
				catch (NumberFormatException e)
				{
					// A coordinate that is not numeric gets the command's usage.
					return false;
				}
				Vector v = new Vector(x,y,z);
				// An unknown type word spawns nothing but still returns true with no message.
				if (args[0].equals("minecart"))
					if (spawnFreeVehicle(EntityType.MINECART,p,p.getLocation(),v))
						p.sendMessage(ChatColor.AQUA+config.t("autominecart_spawn"));
				if (args[0].equals("horse"))
					if (spawnFreeVehicle(EntityType.HORSE,p,p.getLocation(),v))
						p.sendMessage(ChatColor.AQUA+config.t("autohorse_spawn"));
				if (args[0].equals("boat"))
					if (spawnFreeVehicle(EntityType.BOAT,p,p.getLocation(),v))
						p.sendMessage(ChatColor.AQUA+config.t("autoboat_spawn"));
				return true;
			}
		}
		sender.sendMessage(ChatColor.GOLD + "autominecart <on|off> | <minecart|horse|boat> <playername> <x> <y> <z>");
		return true;
	}

	public boolean spawnFreeVehicle(final EntityType t,Player p,Location loc, final Vector v)
	{
		final Vehicle vehicle;

		// A player who is already riding gets no vehicle and the caller sends no message.
		if (p.isInsideVehicle()) return false;
		

		
		if (t==EntityType.HORSE)
		{	
			// The horse spawns at the given location; minecarts and boats spawn one block higher.
			Horse horse = (Horse)loc.getBlock().getWorld().spawnEntity( loc, t);
			horse.setColor(Horse.Color.WHITE); // White
			horse.setCustomName("VeldeTor Free Horse");
			horse.setCustomNameVisible(true);
			horse.setTamed(true);
			horse.setOwner(p);
			horse.setStyle(Horse.Style.WHITE);
			// Add saddle to horse
			ItemStack item = new ItemStack(Material.SADDLE, 1);    
			horse.getInventory().setItem(0, item);
			vehicle = horse;
		} else if (t==EntityType.MINECART)
			vehicle = (Vehicle)loc.getBlock().getWorld().spawnEntity( loc.add(0, 1, 0), t);
		else if (t==EntityType.BOAT)
			vehicle = (Vehicle)loc.getBlock().getWorld().spawnEntity( loc.add(0, 1, 0), t);
		else
			return false;
		vehicle.setPassenger(p);

		if (v!=null)
		{
			// Give new speed for our free vehicle
			Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			  @Override
			  public void run() {
				  vehicle.setVelocity(v);
			  }
			}, 0L);
		}
			
		// Store vehicle with its player, used to auto-destroy it later
		freeMineCarts.put(vehicle.getUniqueId(), new FreeMineCart(vehicle, p));
		
		return true;
	}



}
