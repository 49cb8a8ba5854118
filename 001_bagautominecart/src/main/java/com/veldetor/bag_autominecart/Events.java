/*
 * Bukkit listener that spawns a ridden minecart when a player right-clicks a flat rail, and that
 * keeps each vehicle in the plugin's freeMineCarts map alive only while it is ridden. Spawned
 * carts are added to the map, and damage and destroy events on mapped vehicles are cancelled.
 * Exiting or quitting removes the vehicle and its entry. Every handler uses ignoreCancelled, so it
 * skips events another plugin already cancelled.
 */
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
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.event.vehicle.VehicleExitEvent;
import org.bukkit.util.Vector;

public class Events implements Listener {
	private Bag_autominecart plugin;

	public Events(Bag_autominecart p) {
		this.plugin = p;
	}

	// player click on rail
	@EventHandler(ignoreCancelled = true)
	public void onPlayerInteract(PlayerInteractEvent event) {
		// The enable flag set by the command gates only this rail-click path.
		if (!this.plugin.enable) return;
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			Block block = event.getClickedBlock();
			if (block == null)
				return;
			// is rail ?
			if (block.getType() == Material.RAILS || block.getType() == Material.POWERED_RAIL) {
				// A player holding a minecart item gets the normal placement instead of a free
				// cart.
				if (event.getPlayer().getItemInHand().getType() == Material.MINECART)
					return;
				// player ride free minecart
				if (this.rideFreeMinecart(event.getPlayer(), block.getLocation())) {
					event.getPlayer().sendMessage(ChatColor.AQUA + this.plugin.config.t("autominecart_spawn"));
					// The click is cancelled only when a cart was spawned; clicks on sloped rails
					// go through unchanged.
					event.setCancelled(true);
				}
			}
		}
	}

	// event on player eject from an autominecart
	@EventHandler(ignoreCancelled = true)
	public void onPlayerEject(VehicleExitEvent event) {
		this.plugin.log(Level.INFO, "onPlayerEject");
		// is a free cart ?
		FreeMineCart freecart = this.plugin.freeMineCarts.get(event.getVehicle().getUniqueId());
		if (freecart != null) {
			this.plugin.log(Level.INFO, "Player " + event.getVehicle().getPassenger().toString() + " Leave an AutoMinecart");
			// destroy cart
			event.getVehicle().remove();
			this.plugin.freeMineCarts.remove(event.getVehicle().getUniqueId());
		}
	}

	@EventHandler(ignoreCancelled = true)
	public void damageVehicleEvent(VehicleDamageEvent event) {
		// is a free cart ?
		Vehicle vehicle = event.getVehicle();
		FreeMineCart freecart = this.plugin.freeMineCarts.get(vehicle.getUniqueId());
		if (freecart != null) {
			this.plugin.log(Level.INFO, "Try to damage an autominecart");
			// Cancelling keeps tracked vehicles from taking damage, so only the exit, quit or
			// disable paths remove them.
			event.setCancelled(true);
		}
	}

	// boat and minecart destroy
	@EventHandler(ignoreCancelled = true)
	public void destroyVehicleEvent(VehicleDestroyEvent event) {
		// is a free cart ?
		Vehicle vehicle = event.getVehicle();
		FreeMineCart freecart = this.plugin.freeMineCarts.get(vehicle.getUniqueId());
		if (freecart != null) {
			this.plugin.log(Level.INFO, "Try to destroy an autominecart");
			event.setCancelled(true);
		}
	}

	// player leave
	@EventHandler(ignoreCancelled = true)
	public void playerQuitEvent(PlayerQuitEvent event) {
		Entity vehicle = event.getPlayer().getVehicle();
		if (vehicle != null) {
			this.plugin.log(Level.INFO, "Player in a vehicle");
			FreeMineCart freecart = this.plugin.freeMineCarts.get(vehicle.getUniqueId());
			if (freecart != null) {
				this.plugin.log(Level.INFO, "Destoy an autominecraft before player quit");
				// destroy cart
				event.getPlayer().eject();
				vehicle.remove();
				this.plugin.freeMineCarts.remove(vehicle.getUniqueId());
			}
		}
	}

	// player ride free minecart at location
	private boolean rideFreeMinecart(Player player, Location location) {
		// The cart spawns at the block's centre, while location stays at the block corner and is
		// used for the comparisons below.
		Location loc = new Location(location.getWorld(), location.getX() + 0.5, location.getY() + 0.5, location.getZ() + 0.5);
		// A powered rail keeps its power in bit 8; the low bits give its shape.
		int data = location.getBlock().getType() == Material.POWERED_RAIL ? location.getBlock().getData() & 7 : location.getBlock().getData();
		// rails with data 2 to 5 (slopes) get no cart
		if (data >= 2 && data <= 5)
			return false;
		Vector v = null;

		// Data 0 runs along Z, and the push points away from the player: a rail at z=10 and a
		// player at z=10.7 gives (0,0,-1), while equal coordinates leave v null.
		if (data == 0) {
			if (player.getLocation().getZ() > location.getZ()) {
				v = new Vector(0, 0, -1);
			} else if (player.getLocation().getZ() < location.getZ()) {
				v = new Vector(0, 0, 1);
			}
		}

		// Data 1 does the same along X; rails with any other allowed value still get a cart, only
		// without a push.
		if (data == 1) {
			if (player.getLocation().getX() > location.getX()) {
				v = new Vector(-1, 0, 0);
			} else if (player.getLocation().getX() < location.getX()) {
				v = new Vector(1, 0, 0);
			}
		}

		Minecart cart = (Minecart) loc.getBlock().getWorld().spawnEntity(loc, EntityType.MINECART);
		cart.setPassenger(player);
		// vector for direction
		if (v != null) {
			cart.setVelocity(v);
		}
		// add free mine cart to list
		this.plugin.freeMineCarts.put(cart.getUniqueId(), new FreeMineCart(cart, player));
		// Because cart is typed Minecart, the stored entry uses FreeMineCart's (Minecart, Player)
		// constructor.
		return true;
	}

	// player fly to a location
	private boolean flyTo(Player player, Location location) {
		return false;
	}
}
