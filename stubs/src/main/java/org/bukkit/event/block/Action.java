// Stand-in for the Bukkit API (stubs/): what a player's click did.
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_BLOCK
}
