// Stand-in for the Bukkit API (stubs/): a world held in memory, its blocks (AIR until set) and its entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Minecart;

public class World {
	private final String name;
	private final Map<String, Block> blocks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private int spawned;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block(this, x, y, z));
	}

	/** A copy, so that entities may be removed while it is walked. */
	public List<Entity> getEntities() {
		entities.removeIf(Entity::isDead);
		return new ArrayList<>(entities);
	}

	/** Takes in a new entity and returns the number that names it. */
	public int add(Entity entity) {
		entities.add(entity);
		return ++spawned;
	}

	public Entity spawnEntity(Location location, EntityType type) {
		switch (type) {
		case MINECART:
			return new Minecart(location);
		case BOAT:
			return new Boat(location);
		case HORSE:
			return new Horse(location);
		default:
			throw new IllegalArgumentException("cannot spawn " + type);
		}
	}
}
