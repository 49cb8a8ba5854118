package com.veldetor.bag_autominecart;

import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;

public class Events implements Listener {
	
	private Bag_autominecart plugin;
	
	public Events(Bag_autominecart p) {
		plugin = p;
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler(ignoreCancelled = true)
	public void onPlayerInteract(PlayerInteractEvent event) 
	{
		if (!plugin.enable) return;
		// if no block, it's an air player action
		 if(event.getAction() == Action.RIGHT_CLICK_BLOCK)
		 {
		    if(!event.hasBlock())
		    	return; 
		    Block block = event.getClickedBlock();
		    // Right-clicking a rail with a minecart in hand keeps vanilla cart placement. Any
		    // other item in hand spawns a tracked cart instead.
		    if (block.getType() == Material.RAILS &&
		    	event.getPlayer().getItemInHand().getType() != Material.MINECART){
			    // riding a FreeMineCart
			    if (rideFreeMinecart(event.getPlayer(),block.getLocation())){
			    	event.getPlayer().sendMessage(ChatColor.AQUA + "You are riding a FreeMineCart !");
			    	// abort default handling
			    	event.setCancelled(true);
			    }
		    }
		 }
	}

	@EventHandler(ignoreCancelled = true)
	public void playerInteractEntityEvent(PlayerInteractEntityEvent event){
		// carts are tracked by the uuid of the entity
		// now we need to check if a minecart is clicked
		Entity en = event.getRightClicked();
		// no chek if the plugin manages the mincart
		if (en instanceof Minecart){
			// Only carts in the map are handled. Ordinary minecarts keep their default behaviour.
			FreeMineCart freecart = plugin.freeMineCarts.get(en.getUniqueId());
		
			if (freecart != null){
				// is a freeminecart player should get off the cart and remove the cart
				plugin.log(Level.INFO,"Player " + event.getPlayer().getName() + " Leave a freeminecart");
				// The map entry is dropped along with the entity so that later events no longer
				// match this UUID.
				en.remove();
				plugin.freeMineCarts.remove(en.getUniqueId());
			}
		}
	}

	@EventHandler(ignoreCancelled = true)
	public void damageVehicleEvent(VehicleDamageEvent event){
		Vehicle en = event.getVehicle();
		// Cancelling damage and destroy for tracked carts means players cannot break them. They
		// only disappear through this plugin's own removal calls.
		FreeMineCart freecart = plugin.freeMineCarts.get(en.getUniqueId());
		
		if (freecart != null){
			plugin.log(Level.INFO, "Try to damage a freeminecart");
			// freeminecart should not be damaged
			event.setCancelled(true);
		}
	}

	@EventHandler(ignoreCancelled = true)
	public void destroyVehicleEvent(VehicleDestroyEvent event){
		Vehicle en = event.getVehicle();
		FreeMineCart freecart = plugin.freeMineCarts.get(en.getUniqueId());
		if (freecart != null){
			plugin.log(Level.INFO, "Try to destroy a freeminecart");
			// freeminecart should not be destroyed
			event.setCancelled(true);
		}
	}

	@EventHandler(ignoreCancelled = true)
	public void playerQuitEvent(PlayerQuitEvent event){
		Entity vehicle = event.getPlayer().getVehicle();
		// allready a vehicle ?
		if (vehicle == null){
			// no free minecart
			return;
		}
		plugin.log(Level.INFO,"Player in a vehicle");
		if (vehicle instanceof Minecart){
			plugin.log(Level.INFO,"Player in a minecart");
			// A rider's vehicle is matched against the map, so untracked minecarts are left alone
			// on quit.
			FreeMineCart freecart = plugin.freeMineCarts.get(vehicle.getUniqueId());
			if (freecart != null){
				plugin.log(Level.INFO, "Destoy freeminecraft before player quit");
				event.getPlayer().eject();
				// destroy minecart
				vehicle.remove();
				plugin.freeMineCarts.remove(vehicle.getUniqueId());
			}
		}
	}
	

	
	/**
	 * Spawns a Minecart above the given location, puts the player in the minecart and adds it to the freeminecart hash map.
	 */
	private boolean rideFreeMinecart(Player player, Location location) {
		// One block above the clicked rail. For example, a rail at y=64 gives y=65.
		Location loc = new Location(location.getWorld(), location.getX(), location.getY()+1, location.getZ());
		// a rider of a freeminecart gets no second one
		if (player.getVehicle() != null && plugin.freeMineCarts.containsKey(player.getVehicle().getUniqueId()))
			return false;
		// free space above the rail ?
		if (loc.getBlock().getType() == Material.AIR){
			// A cart is spawned only when that block is air. Otherwise nothing is spawned and
			// false is returned.
			Minecart cart = (Minecart) loc.getBlock().getWorld().spawnEntity(loc, EntityType.MINECART);
			cart.setPassenger(player);
			// put free mine cart to the handling hashmap
			plugin.freeMineCarts.put(cart.getUniqueId(), new FreeMineCart(cart, player));
			return true;
		}
		// no free space above the rail
		return false;
	}

	/**
	 * Not implemented yet; always returns false.
	 */	
	@SuppressWarnings("unused")
	private boolean flyTo(Player player, Location location){
		return false;
	}
	
}
