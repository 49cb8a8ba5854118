/*
 * Spawns temporary rideable vehicles (minecart, horse or boat) with a player already seated, and
 * tracks them by entity UUID in freeMineCarts so they can be found and removed later. Events adds
 * to and removes from the same map, and it reads the enable flag and config from here. The command
 * can toggle rail spawning, spawn a vehicle with a starting velocity, move a rider's tracked
 * vehicle to another world location, or report whether a player rides one. onDisable deletes every
 * tracked vehicle still present in any world.
 */
package com.veldetor.bag_autominecart;

import java.util.HashMap;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class Bag_autominecart extends JavaPlugin
{
	public Events events;
	public Config config;
	/**
	 * Read only by the rail right-click handler in Events, so command spawns still work when it is
	 * false.
	 */
	boolean enable=true;
	/**
	 * Keyed by vehicle UUID; having an entry is what marks a vehicle as managed, and each removal
	 * path deletes the entity and its entry together.
	 */
	public HashMap<java.util.UUID,FreeMineCart> freeMineCarts = new HashMap<java.util.UUID,FreeMineCart>();

	public void log(Level l, String t)
	{
		getServer().getLogger().log(l, "[bag_autominecart] "+t);
	}
	
	public void onEnable()
	{
		// Config is built before Events because the listener reads plugin.config for its spawn
		// message.
		config = new Config(this);
		events = new Events(this);
		getServer().getPluginManager().registerEvents(events, this);
	}

	public void onDisable()
	{
		// cleanup all the autominecarts on the world
		for (World world : getServer().getWorlds())
		{
			for (Entity e : world.getEntities())
			{
				// Entries are removed while looping over the world's entity list, not over the map
				// itself.
				if(freeMineCarts.containsKey(e.getUniqueId()))
				{
					e.eject();
					e.remove();
					freeMineCarts.remove(e.getUniqueId());
				}
			}
		}
	}
	
	public boolean onCommand(org.bukkit.command.CommandSender sender, org.bukkit.command.Command cmd, String commandLabel, String[] args)
	{
		// This returns false only when the name differs and the sender is not op, so an op with
		// any command name falls through to the argument checks.
		if(   (!cmd.getName().equalsIgnoreCase("autominecart"))   && (!sender.isOp())   )
			return false;
		
		// "on" enables; any other single word, such as "off" or "xyz", disables. A sender without
		// the permission falls through to the usage line.
		if(args.length == 1)
		{
			if( sender.isOp() || sender.hasPermission("bag_autominecart.admin") )
			{
				if(args[0].equals("on")) enable=true;
				else enable=false;
			}
		}

		// The form is type, player name, then the velocity x y z; the vehicle appears at the
		// player's position. An unknown type word spawns nothing but still returns true without
		// the usage line.
		if(args.length == 5)
		{
			if( sender.isOp() || sender.hasPermission("bag_autominecart.mod") )
			{
				Player p = getServer().getPlayerExact(args[1]);
				if(p != null)
				{
					double x, y, z;
					try
					{
						x = Double.parseDouble(args[2]);
						y = Double.parseDouble(args[3]);
						z = Double.parseDouble(args[4]);
					}
					catch(NumberFormatException ex)
					{
						// Non-numeric coordinates get the command's usage.
						return false;
					}
					
					Vector v = new Vector(x,y,z);

					if(args[0].equals("minecart") && spawnFreeVehicle(EntityType.MINECART, p, p.getLocation(), v))
					{
						p.sendMessage(ChatColor.AQUA+config.t("autominecart_spawn"));
					}
					if(args[0].equals("horse") && spawnFreeVehicle(EntityType.HORSE, p, p.getLocation(), v))
					{
						p.sendMessage(ChatColor.AQUA+config.t("autohorse_spawn"));
					}
					if(args[0].equals("boat") && spawnFreeVehicle(EntityType.BOAT, p, p.getLocation(), v))
					{
						p.sendMessage(ChatColor.AQUA+config.t("autoboat_spawn"));
					}
					return true;
				}
			}
		}
		
		// If the player rides nothing, tpAutominecart gets null and returns false, but the command
		// still returns true.
		if(args.length == 6)
		{
			if( (args[0].equalsIgnoreCase("tp")) && (  sender.isOp() || sender.hasPermission("bag_autominecart.mod") )  )
			{
				Player p = getServer().getPlayerExact(args[1]);
				if(p != null)
				{
					World world = getServer().getWorld(args[2]);
					// An unknown world gets the command's usage, before the vehicle is removed.
					if(world == null)
						return false;
					double x, y, z;
					try
					{
						x = Double.parseDouble(args[3]);
						y = Double.parseDouble(args[4]);
						z = Double.parseDouble(args[5]);
					}
					catch(NumberFormatException ex)
					{
						return false;
					}
					
					tpAutominecart((Vehicle) p.getVehicle(), new Location(world,x,y,z));
					return true;
				}
			}
		}
		
		if(args.length == 2)
		{
			if( (args[0].equalsIgnoreCase("test")) && (  sender.isOp() || sender.hasPermission("bag_autominecart.mod") )  )
			{
				Player p = getServer().getPlayerExact(args[1]);
				if(p != null)
				{
					if(isAutominecart((Vehicle) p.getVehicle()))
						sender.sendMessage("true");
					else
						sender.sendMessage("false");
					return true;
				}
			}
		}
	
		// Reached by anything unmatched, including an offline player name or a missing permission.
		sender.sendMessage(ChatColor.GOLD + "autominecart <on|off> | <minecart|horse|boat> <playername> <x> <y> <z> | tp <playername> <world> <x> <y> <z> | test <playername>");
		return true;
	}
	
	/**
	 * Returns false without spawning if the player is already riding or the type is not one of the
	 * three handled. Minecarts and boats spawn one block above l, and Location.add changes the
	 * caller's Location in place; horses spawn at l itself.
	 */
	public boolean spawnFreeVehicle(EntityType t, Player p, Location l, Vector v)
	{
		if(p.isInsideVehicle() == true)
		{
			log(Level.WARNING, "Unable to spawn Autominecart, player already in a vehicle");
			return false;
		}
		
		final Vehicle cart;
		if(t == EntityType.HORSE)
		{
			// horse
			org.bukkit.entity.Horse e = (org.bukkit.entity.Horse) l.getBlock().getWorld().spawnEntity(l, t);
			e.setColor(org.bukkit.entity.Horse.Color.WHITE);
			e.setCustomName("VeldeTor Free Horse");
			e.setCustomNameVisible(true);
			e.setTamed(true);
			e.setOwner(p);
			e.setStyle(org.bukkit.entity.Horse.Style.WHITE);
			org.bukkit.inventory.ItemStack i = new org.bukkit.inventory.ItemStack(org.bukkit.Material.SADDLE, 1);
			e.getInventory().setItem(0,i);
			cart=e;
			// The record goes into the map before the player is seated.
			freeMineCarts.put(e.getUniqueId(), new FreeMineCart(e, p));
			e.setPassenger(p);
		}
		else if (t == EntityType.MINECART)
		{
			// minecart
			org.bukkit.entity.Minecart e = (org.bukkit.entity.Minecart) l.getBlock().getWorld().spawnEntity(l.add(0,1,0), t);
			cart=e;
			freeMineCarts.put(e.getUniqueId(), new FreeMineCart(e, p));
			e.setPassenger(p);

		}
		else if (t == EntityType.BOAT)
		{
			// boat
			org.bukkit.entity.Boat e = (org.bukkit.entity.Boat) l.getBlock().getWorld().spawnEntity(l.add(0,1,0), t);
			cart=e;
			freeMineCarts.put(e.getUniqueId(), new FreeMineCart(e, p));
			e.setPassenger(p);
		}
		else
		{
			log(Level.WARNING, "Bad Autominecart Type "+t.name());
			return false;
		}
		
		// A null v leaves the vehicle at rest; otherwise the velocity is set by a task with delay
		// 0, so it runs on a later server tick, not during this call.
		if(v != null)
		{
			org.bukkit.scheduler.BukkitScheduler scheduler = getServer().getScheduler();
			scheduler.scheduleSyncDelayedTask(this,
				new Runnable(){
					@Override
					public void run(){
						cart.setVelocity(v);
					}
				}
			, 0L);
		}
		
		return true;
	}
	
	/**
	 * Acts only when the player's current vehicle is tracked: it dismounts them, deletes the
	 * entity and drops its map entry. Quit, death and teleport all go through here.
	 */
	public void unrideVehicle(Player p)
	{
		Entity e = p.getVehicle();
		if(e != null)
		{
			FreeMineCart freecart = freeMineCarts.get(e.getUniqueId());
			if(freecart != null)
			{
				log(Level.INFO, "autominecart destoyed before player quit or death or TP");
				p.leaveVehicle();
				e.remove();
				freeMineCarts.remove(e.getUniqueId());
			}
		}			
	}
	
	/**
	 * True only for a non-null vehicle whose UUID is in freeMineCarts.
	 */
	public boolean isAutominecart(Vehicle v)
	{
		if(v == null)
			return false;
		
		FreeMineCart freecart = freeMineCarts.get(v.getUniqueId());
		if(freecart != null)
			return true;
		
		return false;
	}
	
	/**
	 * The vehicle is replaced, not moved: the type and rider come from its record, the old one is
	 * removed, and a new one of the same type is spawned at l with the old velocity. It returns
	 * false only for a null or untracked vehicle, and true even if the respawn fails.
	 */
	public boolean tpAutominecart(Vehicle old, Location l)
	{
		if(old == null)
			return false;

		FreeMineCart freecart = freeMineCarts.get(old.getUniqueId());
		if(freecart == null)
			return false;

		EntityType t = freecart.type;
		Player p = freecart.player;
		
		// This must come first, because spawnFreeVehicle refuses a player who is still in a
		// vehicle.
		unrideVehicle(p);
		if(spawnFreeVehicle(t, p, l, old.getVelocity()) == false)
		{
			log(Level.WARNING, "Unable to TP AutoMinecart");			
		}
		return true;
	}
}
