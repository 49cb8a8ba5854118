// Stand-in for the Bukkit API (stubs/): who types a command, a player or the console.
package org.bukkit.command;

public interface CommandSender {
	boolean isOp();

	boolean hasPermission(String node);

	void sendMessage(String message);
}
