// Stand-in for the Bukkit API (stubs/): a vehicle is hit.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Vehicle;

public class VehicleDamageEvent extends VehicleEvent {
	public VehicleDamageEvent(Vehicle vehicle) {
		super(vehicle);
	}
}
