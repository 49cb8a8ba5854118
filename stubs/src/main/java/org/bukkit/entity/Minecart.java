// Stand-in for the Bukkit API (stubs/): a minecart.
package org.bukkit.entity;

import org.bukkit.Location;

public class Minecart extends Vehicle {
	public Minecart(Location location) {
		super(EntityType.MINECART, location);
	}
}
