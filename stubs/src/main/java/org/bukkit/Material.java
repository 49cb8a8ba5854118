// Stand-in for the Bukkit API (stubs/): the block and item types that the plugin names.
package org.bukkit;

public enum Material {
	AIR, RAILS, POWERED_RAIL, MINECART, HOPPER_MINECART, EXPLOSIVE_MINECART, COMMAND_MINECART, POWERED_MINECART,
	STORAGE_MINECART, SADDLE
}
