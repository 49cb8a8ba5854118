/*
 * Checks this part's plugin through the console-driven Server: a cart spawns one block above the
 * clicked rail, at the block's corner and without velocity, only if that block is air, and the
 * cart is removed by right-clicking it (use).
 */
package com.veldetor.bag_autominecart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Part 002 as the stand-in loads it, with Config from part 004: its plugin.yml, onEnable, then console lines. */
class Bag_autominecartTest {
	@TempDir
	File root;
	Server server;

	@BeforeEach
	void start() throws Exception {
		server = new Server(new File("target/classes"), root);
	}

	@Test
	void enableSavesTheConfigFile() {
		assertTrue(new File(root, "plugins/bag_autominecart/config.yml").isFile());
	}

	@Test
	void railClickSeatsThePlayerInACartAboveTheRail() {
		// 0 64 5 gives 0.0 65.0 5.0 and 3 64 0 gives 3.0 65.0 0.0, both with zero velocity,
		// whatever side the player is on.
		String out = server.run("join alex", "join bob", "block 0 64 5 RAILS", "click alex 0 64 5",
				"block 3 64 0 RAILS", "click bob 3 64 0", "list");
		assertTrue(out.contains("[alex] \u00a7bYou are riding a FreeMineCart !"), out);
		assertTrue(out.contains("#3 MINECART at world 0.0 65.0 5.0 velocity 0.0 0.0 0.0 passenger alex"), out);
		assertTrue(out.contains("#4 MINECART at world 3.0 65.0 0.0 velocity 0.0 0.0 0.0 passenger bob"), out);
	}

	@Test
	void noCartAndNoMessageWithoutAirAboveOrWithAMinecartInHand() {
		// The rail set at 0 65 5 takes the space above the first rail; the second rail has air
		// above, but alex holds a minecart.
		String out = server.run("join alex", "block 0 64 5 RAILS", "block 0 65 5 RAILS", "click alex 0 64 5",
				"block 3 64 0 RAILS", "hold alex MINECART", "click alex 3 64 0", "list");
		assertFalse(out.contains("MINECART at") || out.contains("[alex]"), out);
	}

	@Test
	void rightClickingAFreeCartRemovesIt() {
		// alex is #1, so his cart is #2.
		String out = server.run("join alex", "block 0 64 5 RAILS", "click alex 0 64 5", "use alex 2", "list");
		assertFalse(out.contains("MINECART at"), out);
	}

	@Test
	void aFreeCartCannotBeBrokenAndStaysTracked() {
		String out = server.run("join alex", "join bob", "block 0 64 5 RAILS", "click alex 0 64 5", "hit bob 3",
				"list");
		assertTrue(out.contains("#3 MINECART"), out);
		// bob's hit is cancelled, yet his right-click removes alex's cart: any player's use works,
		// not just the rider's.
		assertFalse(server.run("use bob 3", "list").contains("#3 MINECART"));
	}

	@Test
	void quittingRiderLosesTheCart() {
		String out = server.run("join alex", "block 0 64 5 RAILS", "click alex 0 64 5", "quit alex", "list");
		assertFalse(out.contains("MINECART at"), out);
	}

	@Test
	void stopRemovesEveryFreeCartAndEjectsTheRiders() {
		server.run("join alex", "join bob", "block 0 64 5 RAILS", "click alex 0 64 5", "click bob 0 64 5", "stop");
		server.getWorlds().get(0).getEntities().forEach(e -> {
			assertEquals(EntityType.PLAYER, e.getType());
			assertFalse(e.isInsideVehicle());
		});
	}

	@Test
	void onOffIsForOperatorsAndOffStopsRailClicks() {
		// alex, no operator, gets the plugin.yml usage from Server.dispatch; the console's off is
		// obeyed and answered with the plugin's gold usage line.
		String out = server.run("join alex", "as alex autominecart off", "/autominecart off", "block 0 64 5 RAILS",
				"click alex 0 64 5", "list");
		assertTrue(out.contains("[alex] /autominecart <on|off>"), out);
		assertTrue(out.contains("[console] \u00a76autominecart <on|off>"), out);
		assertFalse(out.contains("MINECART at"), out);
		assertTrue(server.run("/autominecart on", "click alex 0 64 5").contains("[alex] \u00a7bYou are riding"));
	}
}
