// Stand-in for the Bukkit API (stubs/): the order of handlers; the plugin uses one.
package org.bukkit.event;

public enum EventPriority {
	NORMAL
}
