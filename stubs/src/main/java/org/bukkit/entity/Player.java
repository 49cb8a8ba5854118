// Stand-in for the Bukkit API (stubs/): a player, its operator flag, permissions and item in hand; the messages
// it receives are printed as [name] text.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends Entity implements CommandSender {
	private final String name;
	private final boolean op;
	private final PrintStream out;
	private final Set<String> permissions = new HashSet<>();
	private ItemStack itemInHand = new ItemStack(Material.AIR, 0);

	public Player(String name, boolean op, Location location, PrintStream out) {
		super(EntityType.PLAYER, location);
		this.name = name;
		this.op = op;
		this.out = out;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isOp() {
		return op;
	}

	@Override
	public boolean hasPermission(String node) {
		// Ops pass every node here, whereas in Bukkit an op lacks a node declared with default
		// false.
		return op || permissions.contains(node);
	}

	public void addPermission(String node) {
		permissions.add(node);
	}

	@Override
	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}

	@Override
	public String describe() {
		return super.describe() + " name " + name;
	}
}
