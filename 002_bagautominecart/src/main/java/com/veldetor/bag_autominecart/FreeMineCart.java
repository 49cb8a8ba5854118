package com.veldetor.bag_autominecart;

import org.bukkit.Location;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;

/**
 * Per-cart state stored in the plugin's map: the rider, the boarding point and an optional
 * destination.
 */
public class FreeMineCart {

	public Player player = null; // nobody on board
	public Location startLocation = null;
	public Location destinationLocation= null;
	
	public FreeMineCart(Minecart cart) {
		this.startLocation=cart.getLocation();
	}
	
	public FreeMineCart(Minecart cart, Player player) {
		this.player = player;
		// store the location where the player got on as start point
		this.startLocation= cart.getLocation();
	}

	public FreeMineCart(Minecart cart, Player player, Location destination) {
		this.player = player;
		// store the location where the player got on as start point
		this.startLocation= cart.getLocation();
		this.destinationLocation= destination;
	}
	
	public void finish(){
		
	}
	
	/**
	 * Finishes the cart and puts the player back at the start location.
	 */
	public void cleanup(){
		// The rider is teleported back only when both the player and the start location are set.
		this.finish();
		if (this.player  != null){
			if (this.startLocation != null){ 
				this.player.teleport(this.startLocation);
			}
		}
	}
	
	/**
	 * True if a player is on the cart.
	 */
	public boolean hasRider(){
		// This reflects the stored player, not the cart's actual passenger.
		if (player != null) {
			return true;
		}else{
			return false;
		}
	}
}
