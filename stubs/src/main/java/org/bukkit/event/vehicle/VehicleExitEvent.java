// Stand-in for the Bukkit API (stubs/): a vehicle's passenger gets out.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Vehicle;

public class VehicleExitEvent extends VehicleEvent {
	public VehicleExitEvent(Vehicle vehicle) {
		super(vehicle);
	}
}
