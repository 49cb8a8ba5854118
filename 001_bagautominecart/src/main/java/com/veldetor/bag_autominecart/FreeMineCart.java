/*
 * Record kept for each tracked vehicle: the rider, the vehicle's location when the record was
 * made, and an optional destination. The constructor overloads differ only in parameter type, and
 * Java picks one by the static type the caller passes.
 */
package com.veldetor.bag_autominecart;

import org.bukkit.Location;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;

public class FreeMineCart {
    public Player player;
    public Location startLocation;
    public Location destinationLocation;

    public FreeMineCart(Minecart cart) {
        this.startLocation = cart.getLocation();
    }

    public FreeMineCart(Minecart cart, Player player) {
        this.player = player;
        this.startLocation = cart.getLocation();
    }

    public FreeMineCart(Horse cart, Player player) {
        this.player = player;
        this.startLocation = cart.getLocation();
    }

    public FreeMineCart(Boat cart, Player player) {
        this.player = player;
        this.startLocation = cart.getLocation();
    }

    public FreeMineCart(Vehicle cart, Player player) {
        this.player = player;
        this.startLocation = cart.getLocation();
    }

    public FreeMineCart(Minecart cart, Player player, Location destination) {
        this.player = player;
        this.startLocation = cart.getLocation();
        this.destinationLocation = destination;
    }

    public void cleanup() {
        this.finish();
        // startLocation is captured at construction, so this teleports the rider to where the
        // vehicle first stood, not to where it is now.
        if (this.player != null && this.startLocation != null) {
            // return player to start location
            this.player.teleport(this.startLocation);
        }
    }

    /**
     * True exactly when a player was recorded; the one-argument constructor leaves player null, so
     * it yields false.
     */
    public boolean hasRider() {
        if (this.player != null) {
            return true;
        } else {
            return false;
        }
    }

    public void finish() {
    }

}
