// Stand-in for the Bukkit API (stubs/): a vehicle is broken.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Vehicle;

public class VehicleDestroyEvent extends VehicleEvent {
	public VehicleDestroyEvent(Vehicle vehicle) {
		super(vehicle);
	}
}
