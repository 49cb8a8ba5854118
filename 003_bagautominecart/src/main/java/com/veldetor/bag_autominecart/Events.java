package com.veldetor.bag_autominecart;

import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.event.vehicle.VehicleExitEvent;
import org.bukkit.util.Vector;

public class Events implements Listener
{
	private Bag_autominecart plugin;
 
    public Events(Bag_autominecart plugin)
    {
        this.plugin = plugin;
    }


    /**
     * Right-clicking a rail spawns a tracked minecart with the player seated in it. A player
     * holding any minecart item is skipped, so placing a cart by hand still works.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerInteract(PlayerInteractEvent event)
    {
        if (!plugin.enable) return;
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK)
        {
            Block block = event.getClickedBlock();
            if (block == null) return;
           
            // Click on regular or on powered rail, else skip
            if ((block.getType() != Material.RAILS && block.getType() != Material.POWERED_RAIL))
            	return;
            // Skip if player pick minecart
            if (	event.getPlayer().getItemInHand().getType()==Material.MINECART ||
            		event.getPlayer().getItemInHand().getType()==Material.HOPPER_MINECART ||
            		event.getPlayer().getItemInHand().getType()==Material.EXPLOSIVE_MINECART ||
            		event.getPlayer().getItemInHand().getType()==Material.COMMAND_MINECART ||
            		event.getPlayer().getItemInHand().getType()==Material.POWERED_MINECART ||
            		event.getPlayer().getItemInHand().getType()==Material.STORAGE_MINECART
            		)
            	return;
            
            
            if (!rideFreeMinecart(event.getPlayer(),block.getLocation()))
            	return;
            event.getPlayer().sendMessage(ChatColor.AQUA+plugin.config.t("autominecart_spawn"));
            // Cancelled only when a cart was spawned, so the click does nothing else.
            event.setCancelled(true);
        }
    }
        
    /**
     * A tracked vehicle is removed as soon as its rider gets out.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerEject(VehicleExitEvent e) 
    {
    	FreeMineCart freecart = plugin.freeMineCarts.get(e.getVehicle().getUniqueId());
    	if (freecart!=null)
    	{
    		plugin.log(Level.INFO,"Player "+e.getVehicle().getPassenger().toString() +" leaves an AutoMinecart");
    		e.getVehicle().remove();
        	plugin.freeMineCarts.remove(e.getVehicle().getUniqueId());
    	}
    }
    
   
    @EventHandler(ignoreCancelled = true)
    public void destroyVehicleEvent(VehicleDestroyEvent destroyevent)
    {
    	Vehicle v = destroyevent.getVehicle();
    	FreeMineCart freecart = plugin.freeMineCarts.get(v.getUniqueId());
    	if (freecart!=null)    	
        {
        	plugin.log(Level.INFO,"Autominecart destroyed and removed");
        	// The destroy event is cancelled and the entity is removed directly, so a tracked cart
        	// leaves no drop.
        	destroyevent.setCancelled(true);
        	v.remove();
        	plugin.freeMineCarts.remove(v.getUniqueId());
        }
    }
    
    
    // Destroy AutoMinecart when player offline
    @EventHandler(ignoreCancelled = true)
    public void playerQuitEvent(PlayerQuitEvent e)    
    {
        unrideVehicle(e.getPlayer());
    }
    
	// Destroy AutoMinecart when player death
    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerDeath(PlayerDeathEvent event) 
    {
    	unrideVehicle(event.getEntity());
    }
	
    
    // Launch minecart along the rail
    // location is the block you are selected
    private boolean rideFreeMinecart(Player p,Location location)
    {
		// Spawns at the block centre. For example, block 10,64,-3 becomes 10.5,64.5,-2.5.
		Location loc = new Location(location.getWorld(),location.getX()+0.5,location.getY()+0.5,location.getZ()+0.5);

		// A powered rail keeps its power in bit 8; the low bits give its shape.
		int data = location.getBlock().getType()==Material.POWERED_RAIL ? location.getBlock().getData()&7 : location.getBlock().getData();
		// Skip sloped rails
		if (
				data>=2	&&
				data<=5
			) return false;
    	
        // Direction away from the player along a straight rail
        Vector v=null;
        // Rail data 2 to 5 were rejected above. Only data 0 (along Z) and 1 (along X) get a push
        // of 1 away from the player. The player is compared with the block corner, not the centre.
        // A player exactly level with the corner, or any other data value, gives a cart with no
        // push.
        if (data==0)
        {
            if (p.getLocation().getZ()>location.getZ())
    			v = new Vector(0,0,-1);
    		else
	            if (p.getLocation().getZ()<location.getZ())
	    			v = new Vector(0,0,1);
        }
        if (data==1)
        {
            if (p.getLocation().getX()>location.getX())
    			v = new Vector(-1,0,0);
    		else
	            if (p.getLocation().getX()<location.getX())
	    			v = new Vector(1,0,0);
        }

		Minecart mineCart = (Minecart)loc.getBlock().getWorld().spawnEntity( loc, EntityType.MINECART );
		
		// Add empty minecart to player and launch it
		mineCart.setPassenger(p);
		
		// Give new speed for minecart
		if (v!=null)
			mineCart.setVelocity(v);

		
		// Store cart to player, will be auto-destroy when player dismount
		plugin.freeMineCarts.put(mineCart.getUniqueId(), new FreeMineCart(mineCart, p));
		
		return true;
    }


    // Destory riding auto minecart (used when player death or quit)
    private void unrideVehicle(Player p)
	{
    	// Only tracked vehicles are destroyed. The player is dismounted first, then the entity is
    	// removed and dropped from the map.
    	Entity vehicle = p.getVehicle();
        if (vehicle!=null)
        {
        	FreeMineCart freecart = plugin.freeMineCarts.get(vehicle.getUniqueId());
        	if (freecart!=null)
        	{
           		plugin.log(Level.INFO,"Destoy an autominecart before player quit or death");
           		p.leaveVehicle();
           		vehicle.remove();
           		plugin.freeMineCarts.remove(vehicle.getUniqueId());
        	}
        }       	
	}


	private boolean flyTo(Player p,Location location)
	{
		return false;
	}

}
