// Stand-in for the Bukkit API (stubs/): an entity of a world with its location, velocity and passenger.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class Entity {
	private final UUID uniqueId = UUID.randomUUID();
	private final EntityType type;
	private final int number;
	private Location location;
	private Vector velocity = new Vector(0, 0, 0);
	private Entity passenger, vehicle;
	private boolean dead;

	protected Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location.clone();
		this.number = location.getWorld().add(this);
	}

	public int getEntityId() {
		return number;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public EntityType getType() {
		return type;
	}

	public String getName() {
		return "#" + number;
	}

	public Location getLocation() {
		return location.clone();
	}

	public boolean teleport(Location location) {
		this.location = location.clone();
		return true;
	}

	public Vector getVelocity() {
		return velocity;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	public Entity getPassenger() {
		return passenger;
	}

	/** Seats the entity here, taking it out of any other vehicle and putting it at this one's location. */
	public boolean setPassenger(Entity entity) {
		eject();
		entity.leaveVehicle();
		passenger = entity;
		entity.vehicle = this;
		entity.location = getLocation();
		return true;
	}

	/** Lets the passenger off. */
	public boolean eject() {
		if (passenger == null)
			return false;
		passenger.vehicle = null;
		passenger = null;
		return true;
	}

	public Entity getVehicle() {
		return vehicle;
	}

	public boolean isInsideVehicle() {
		return vehicle != null;
	}

	public boolean leaveVehicle() {
		return vehicle != null && vehicle.eject();
	}

	/** Takes the entity out of its world; a passenger gets off. */
	public void remove() {
		eject();
		leaveVehicle();
		dead = true;
	}

	public boolean isDead() {
		return dead;
	}

	/** Its line in the console's list. */
	public String describe() {
		return "#" + number + " " + type + " at " + location + " velocity " + velocity + " passenger "
				+ (passenger == null ? "none" : passenger.getName());
	}

	@Override
	public String toString() {
		return getName();
	}
}
