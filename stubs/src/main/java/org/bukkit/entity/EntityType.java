// Stand-in for the Bukkit API (stubs/): the kinds of entity that the stand-in holds.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, MINECART, BOAT, HORSE
}
