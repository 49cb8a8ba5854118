// Stand-in for the Bukkit API (stubs/): the static door to the running stand-in server.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	static Server server;

	private Bukkit() {
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}
}
