/*
 * Holds what is known about one tracked vehicle: its rider, where it spawned, its entity type and
 * an optional destination. tpAutominecart reads type and player to rebuild the same kind of
 * vehicle for the same rider. cleanup calls finish, then teleports the rider back to the start
 * location when both are set.
 */
package com.veldetor.bag_autominecart;

import org.bukkit.Location;
import org.bukkit.entity.Boat;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;

public class FreeMineCart
{
	public Player player = null;
	public Location startLocation = null;
	public Location destinationLocation = null;
    /**
     * Taken from the entity at construction, so a Minecart, Horse or Boat record each keeps its
     * own type.
     */
    public EntityType type = null;

	public FreeMineCart(Minecart e)
	{
		// With no rider, player stays null and hasRider returns false.
		startLocation = e.getLocation();
		type = e.getType();
	}
	
	public FreeMineCart(Minecart e, Player p)
	{
		player = p;
		startLocation = e.getLocation();
		type = e.getType();
	}
	
	public FreeMineCart(Horse e, Player p)
	{
		player = p;
		startLocation = e.getLocation();
	    type = e.getType();

	}
	
	public FreeMineCart(Boat b, Player p)
	{
		player = p;
		startLocation = b.getLocation();
	    type = b.getType();
	}
	
	public FreeMineCart(Vehicle v, Player p)
	{
		player = p;
		startLocation = v.getLocation();
	    type = v.getType();
	}
	
	public FreeMineCart(Minecart e, Player p, Location l)
	{
		player = p;
		startLocation = e.getLocation();
		destinationLocation = l;
		type = e.getType();
	}

	public void cleanup()
	{
		finish();
		if(player != null && startLocation != null)
		{
			player.teleport(startLocation);
		}
	}
	
	public void finish()
	{
		return;
	}
	
	/**
	 * This reports only whether a player was recorded, not whether one is still seated.
	 */
	public boolean hasRider()
	{
		if(player != null)
			return true;
		
		return false;
	}
}
