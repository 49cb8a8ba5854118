/*
 * Listens for player and vehicle events. A right-click on a flat rail spawns a tracked minecart
 * with the player seated and pushed away from them. Leaving or destroying a tracked vehicle
 * deletes it and its map entry, while quitting or dying goes through plugin.unrideVehicle. All
 * state lives in the plugin's freeMineCarts map.
 */
package com.veldetor.bag_autominecart;

import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.util.Vector;

public class Events implements Listener
{
	private Bag_autominecart plugin;

	public Events(Bag_autominecart a)
	{
		plugin=a;
	}

	@EventHandler(ignoreCancelled = true)
	public void onPlayerInteract(org.bukkit.event.player.PlayerInteractEvent e)
	{
		if(!plugin.enable) return;
		// The enable flag is checked first, then only a right-click on a block counts.
		if(e.getAction() ==  org.bukkit.event.block.Action.RIGHT_CLICK_BLOCK)
		{
			org.bukkit.block.Block b = e.getClickedBlock();
			if(b == null)
				return;
			if(b.getType() == Material.RAILS || b.getType() == Material.POWERED_RAIL)
			{
				// right click on a RAIL, only when the player holds no minecart item
				if(e.getPlayer().getItemInHand().getType() != Material.MINECART &&
						e.getPlayer().getItemInHand().getType() != Material.HOPPER_MINECART &&
						e.getPlayer().getItemInHand().getType() != Material.EXPLOSIVE_MINECART &&
						e.getPlayer().getItemInHand().getType() != Material.COMMAND_MINECART &&
						e.getPlayer().getItemInHand().getType() != Material.POWERED_MINECART &&
						e.getPlayer().getItemInHand().getType() != Material.STORAGE_MINECART )
				{
					if(rideFreeMinecart(e.getPlayer(), b.getLocation()))
					{
						e.getPlayer().sendMessage(ChatColor.AQUA+plugin.config.t("autominecart_spawn"));
						// The click is cancelled only when a cart was actually spawned; on a slope
						// the interaction goes ahead unchanged.
						e.setCancelled(true);
					}
				}
			}
		}
	}

	@EventHandler(ignoreCancelled = true)
	public void onPlayerEject(org.bukkit.event.vehicle.VehicleExitEvent e)
	{
		// Vehicles with no record are left alone.
		FreeMineCart freecart = plugin.freeMineCarts.get(e.getVehicle().getUniqueId());
		if(freecart != null)
		{
			plugin.log(Level.INFO, "Player "+ e.getVehicle().getPassenger().toString() + " leaves an AutoMinecart");

			e.getVehicle().remove();
			plugin.freeMineCarts.remove(e.getVehicle().getUniqueId());
		}
	}
	
	@EventHandler(ignoreCancelled = true)
	public void destroyVehicleEvent(org.bukkit.event.vehicle.VehicleDestroyEvent e)
	{
		Vehicle v = e.getVehicle();
		FreeMineCart freecart = plugin.freeMineCarts.get(v.getUniqueId());
		if(freecart != null)
		{
			plugin.log(Level.INFO, "Autominecart destroyed and removed");
			// The normal destruction is cancelled and the entity is removed directly instead.
			e.setCancelled(true);
			v.remove();
			plugin.freeMineCarts.remove(v.getUniqueId());
		}
	}
	
	@EventHandler(ignoreCancelled = true)
	public void playerQuitEvent(org.bukkit.event.player.PlayerQuitEvent e)
	{
		plugin.unrideVehicle(e.getPlayer());
	}
	
	/**
	 * Unlike the other handlers, this one has no ignoreCancelled setting.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerDeath(PlayerDeathEvent e)
	{
    	plugin.unrideVehicle(e.getEntity());
	}	

	/**
	 * The cart is centred on the rail block, so a rail at (10, 64, -3) gives (10.5, 64.5, -2.5).
	 * This returns false only for slope data and true otherwise.
	 */
	private boolean rideFreeMinecart(Player p, Location l)
	{
		Location loc = new Location(l.getWorld(), l.getX()+0.5,l.getY()+0.5,l.getZ()+0.5);
		
		// A powered rail keeps its power in bit 8; the low bits give its shape.
		int data = l.getBlock().getType() == Material.POWERED_RAIL ? l.getBlock().getData() & 7 : l.getBlock().getData();
		// no free minecart on rail data 2 to 5 (slopes)
		if(data >= 2 && data <= 5)
			return false;
		
		Vector v = null;
		// rail data 0: push along z, away from the player
		if( (data == 0) )
		{
			// The player's position is compared with the block's corner: a player at z 5.7 on a
			// rail at z 5 gives 5.7 > 5, so the push is toward -z. If the two are exactly equal, v
			// stays null and the cart starts at rest.
			if(p.getLocation().getZ() > l.getZ() )
			{
				v = new Vector(0,0,-1);
			}
			else if(p.getLocation().getZ() < l.getZ() )
			{
				v = new Vector(0,0,1);
			}

		}
		// rail data 1: push along x, away from the player
		if( (data == 1) )
		{
			if(p.getLocation().getX() > l.getX() )
			{
				v = new Vector(-1,0,0);
			}
			else if(p.getLocation().getX() < l.getX() )
			{
				v = new Vector(1,0,0);
			}

		}
		
		org.bukkit.entity.Minecart e = (org.bukkit.entity.Minecart) loc.getBlock().getWorld().spawnEntity(loc, EntityType.MINECART);
		e.setPassenger(p);
		if(v != null)
		{
			e.setVelocity(v);
		}
		// Here the cart is registered after the player is seated.
		plugin.freeMineCarts.put(e.getUniqueId(), new FreeMineCart(e, p));
		
		return true;
	}
	
	private boolean flyTo(Player p, Location l)
	{
		return false;
	}
}
