/*
 * Lets players ride temporary vehicles that the plugin spawns, and keeps each one only while it is
 * ridden. The plugin class owns the shared freeMineCarts map, keyed by entity UUID. Both this
 * class and the Events listener add to it when they seat a player, and Events reads it to protect
 * and remove those vehicles. Config is built before the listener is registered, so handlers can
 * read messages from it. The op-only command toggles the rail-click feature or spawns a minecart,
 * horse or boat under a named player with a start velocity.
 */
package com.veldetor.bag_autominecart;

import java.util.HashMap;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class Bag_autominecart extends JavaPlugin {
    // listeners
    public Events events;
    // configuration
    public Config config;
    // feature enable
    boolean enable = true;

    // free vehicles spawned for players, by entity id
    public HashMap<UUID, FreeMineCart> freeMineCarts = new HashMap<UUID, FreeMineCart>();

    /**
     * Writes through the server's logger with the plugin tag prefixed, so these lines stand apart
     * in the shared console log.
     */
    public void log(Level level, String l) {
        this.getServer().getLogger().log(level, "[bag_autominecart] " + l);
    }

    @Override
    public void onEnable() {
        // Setup configuration
        this.config = new Config(this);
        this.events = new Events(this);
        // Add events
        getServer().getPluginManager().registerEvents(this.events, this);

    }

    @Override
    public void onDisable() {
        // Every entity in every loaded world is checked against the map, so tracked vehicles do
        // not outlive the plugin; ejecting first puts the rider back on foot before the vehicle is
        // removed.
        for (World w : getServer().getWorlds()) {
            for (Entity e : w.getEntities()) {
                if (this.freeMineCarts.containsKey(e.getUniqueId())) {
                    e.eject();
                    e.remove();
                    this.freeMineCarts.remove(e.getUniqueId());
                }
            }
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // Returning false lets Bukkit answer with the command's registered usage, and non-op
        // senders get no action at all.
        if (!cmd.getName().equalsIgnoreCase("autominecart") || !sender.isOp()) {
            return false;
        }
        // Any single argument other than exactly "on" switches the rail-click feature off, so
        // "off", "On" or "x" all disable it.
        if (args.length == 1) {
            if (args[0].equals("on")) {
                enable = true;
            } else {
                enable = false;
            }
        }

        // The three numbers are a velocity, not a position; the vehicle always spawns at the named
        // player's location. A non-numeric value gets the command's usage.
        if (args.length == 5) {
            // getPlayerExact needs the full name and yields null for an unknown or offline player,
            // which skips spawning below.
            Player player = this.getServer().getPlayerExact(args[1]);
            double x, y, z;
            try {
                x = Double.parseDouble(args[2]);
                y = Double.parseDouble(args[3]);
                z = Double.parseDouble(args[4]);
            } catch (NumberFormatException e) {
                return false;
            }
            Vector vec = new Vector(x, y, z);
            // unknown or offline player name
            if (player != null) {
                // At most one of the three names can match args[0], so an unknown type spawns
                // nothing; a player already riding something also gets no vehicle and no message.
                // This form does not check the enable flag.
                if (args[0].equals("minecart") && this.spawnFreeVehicle(EntityType.MINECART, player, player.getLocation(), vec)) {
                    player.sendMessage(ChatColor.AQUA + this.config.t("autominecart_spawn"));
                }
                if (args[0].equals("horse") && this.spawnFreeVehicle(EntityType.HORSE, player, player.getLocation(), vec)) {
                    player.sendMessage(ChatColor.AQUA + this.config.t("autohorse_spawn"));
                }
                if (args[0].equals("boat") && this.spawnFreeVehicle(EntityType.BOAT, player, player.getLocation(), vec)) {
                    player.sendMessage(ChatColor.AQUA + this.config.t("autoboat_spawn"));
                }
            }
        }

        // The usage line is sent after every op command, including successful toggles and spawns,
        // and returning true keeps Bukkit from printing its own usage.
        sender.sendMessage(ChatColor.GOLD + "autominecart <on|off> | <minecart|horse|boat> <playername> <x> <y> <z>");
        return true;

    }

    // player ride free vehicle
    public boolean spawnFreeVehicle(EntityType t, Player player, Location loc, final Vector v) {
        // player already use a vehicle
        if (player.isInsideVehicle())
            return false;
        final Vehicle cart;
        // Horses spawn at loc itself, while minecarts and boats are raised one block; add also
        // moves loc.
        if (t == EntityType.HORSE) {
            Horse horse = (Horse) loc.getBlock().getWorld().spawnEntity(loc, t);
            horse.setColor(Horse.Color.WHITE);
            horse.setCustomName("VeldeTor Free Horse");
            horse.setCustomNameVisible(true);
            // Taming it with the player as owner and putting a saddle in inventory slot 0 lets the
            // rider steer it.
            horse.setTamed(true);
            horse.setOwner(player);
            horse.setStyle(Horse.Style.WHITE);
            ItemStack item = new ItemStack(Material.SADDLE, 1);
            horse.getInventory().setItem(0, item);
            cart = horse;
        } else if (t == EntityType.MINECART) {
            cart = (Vehicle) loc.getBlock().getWorld().spawnEntity(loc.add(0, 1, 0), t);
        } else if (t == EntityType.BOAT) {
            cart = (Vehicle) loc.getBlock().getWorld().spawnEntity(loc.add(0, 1, 0), t);
        } else {
            // Any other entity type is refused before anything is spawned.
            return false;
        }
        // cart is typed Vehicle, so the map entry stored below uses FreeMineCart's Vehicle
        // constructor whatever type was spawned.
        cart.setPassenger(player);
        // Even with a delay of 0 the task runs on a later tick rather than now; a null vector
        // leaves the vehicle at rest.
        if (v != null) {
            // apply the velocity in a scheduled task, after the passenger is set
            Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                @Override
                public void run() {
                    cart.setVelocity(v);
                }
            }, 0L);
        }
        // add free mine cart to list
        this.freeMineCarts.put(cart.getUniqueId(), new FreeMineCart(cart, player));
        return true;
    }
}
