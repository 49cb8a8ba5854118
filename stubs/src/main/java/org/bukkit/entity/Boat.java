// Stand-in for the Bukkit API (stubs/): a boat.
package org.bukkit.entity;

import org.bukkit.Location;

public class Boat extends Vehicle {
	public Boat(Location location) {
		super(EntityType.BOAT, location);
	}
}
