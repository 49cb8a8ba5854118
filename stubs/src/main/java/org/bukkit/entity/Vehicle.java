// Stand-in for the Bukkit API (stubs/): an entity that carries a passenger.
package org.bukkit.entity;

import org.bukkit.Location;

public class Vehicle extends Entity {
	protected Vehicle(EntityType type, Location location) {
		super(type, location);
	}
}
