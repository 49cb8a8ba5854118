// Stand-in for the Bukkit API (stubs/): a horse with its name, owner, colour, style and saddle slot.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;

public class Horse extends Vehicle {
	public enum Color {
		WHITE
	}

	public enum Style {
		WHITE
	}

	private final Inventory inventory = new Inventory(2);
	private String customName;
	private boolean tamed;
	private Player owner;
	private Color color;
	private Style style;

	public Horse(Location location) {
		super(EntityType.HORSE, location);
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	/** The stand-in has no client that draws name tags. */
	public void setCustomNameVisible(boolean visible) {
	}

	public void setTamed(boolean tamed) {
		this.tamed = tamed;
	}

	public void setOwner(Player owner) {
		this.owner = owner;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	public Inventory getInventory() {
		return inventory;
	}

	@Override
	public String describe() {
		return super.describe() + " name " + customName + " tamed " + tamed + " owner "
				+ (owner == null ? "none" : owner.getName()) + " colour " + color + " style " + style + " saddle "
				+ inventory.getItem(0);
	}
}
