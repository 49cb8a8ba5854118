/*
 * Runs this part's plugin through the console-driven Server with permission nodes:
 * bag_autominecart.admin lets a player switch the plugin on and off, and bag_autominecart.mod lets
 * a player spawn vehicles by command. A hit removes a free cart with a log line, and a rider who
 * quits or dies loses the vehicle.
 */
package com.veldetor.bag_autominecart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Part 003 as the stand-in loads it, with Config and FreeMineCart from part 004: its plugin.yml, onEnable, then
 * console lines.
 */
class Bag_autominecartTest {
	/**
	 * The plugin's own gold usage text; the plugin.yml usage that Server.dispatch sends starts
	 * with a slash instead.
	 */
	static final String USAGE = "\u00a76autominecart <on|off> | <minecart|horse|boat> <playername> <x> <y> <z>";

	@TempDir
	File root;
	Server server;

	@BeforeEach
	void start() throws Exception {
		server = new Server(new File("target/classes"), root);
	}

	@Test
	void enableWritesTheLangTexts() throws Exception {
		String config = Files.readString(root.toPath().resolve("plugins/bag_autominecart/config.yml"));
		assertTrue(config.contains("autominecart_spawn: You ride a free minecart."), config);
	}

	@Test
	void railClickSeatsThePlayerAndPushesAwayFromTheirSide() {
		// Carts sit at the block centre, half a block up, and are pushed away from the player:
		// alex at z 0 goes +z from z 5, and bob at x 3 goes -x from x 2.
		String out = server.run("join alex", "join bob", "block 0 64 5 RAILS 0", "click alex 0 64 5",
				"move bob 3 64 0", "block 2 64 0 POWERED_RAIL 1", "click bob 2 64 0", "list");
		assertTrue(out.contains("[alex] \u00a7bYou ride a free minecart."), out);
		assertTrue(out.contains("#3 MINECART at world 0.5 64.5 5.5 velocity 0.0 0.0 1.0 passenger alex"), out);
		assertTrue(out.contains("#4 MINECART at world 2.5 64.5 0.5 velocity -1.0 0.0 0.0 passenger bob"), out);
	}

	@Test
	void aPoweredRailIsReadByItsShapeBits() {
		// Both values carry the powered bit 8; shape 0 gets a cart, and shape 3 (11 minus 8) gets
		// none.
		String out = server.run("join alex", "join bob", "block 0 64 5 POWERED_RAIL 8", "click alex 0 64 5",
				"block 2 64 0 POWERED_RAIL 11", "click bob 2 64 0", "list");
		assertTrue(out.contains("#3 MINECART at world 0.5 64.5 5.5 velocity 0.0 0.0 1.0 passenger alex"), out);
		assertFalse(out.contains("passenger bob"), out);
	}

	@Test
	void noCartOnASlopeOrForAPlayerHoldingAnyMinecart() {
		// Data 3 is refused as a slope. Each run call empties the printed text, so out holds only
		// the final list: no cart exists after all six held kinds.
		server.run("join alex", "block 0 64 5 RAILS 3", "click alex 0 64 5", "block 1 64 5 RAILS 0");
		for (String item : new String[] { "MINECART", "HOPPER_MINECART", "EXPLOSIVE_MINECART", "COMMAND_MINECART",
				"POWERED_MINECART", "STORAGE_MINECART" })
			server.run("hold alex " + item, "click alex 1 64 5");
		String out = server.run("list");
		assertFalse(out.contains("MINECART at"), out);
	}

	@Test
	void leavingAFreeCartRemovesIt() {
		String out = server.run("join alex", "block 0 64 5 RAILS", "click alex 0 64 5", "exit alex", "list");
		assertFalse(out.contains("MINECART at"), out);
	}

	@Test
	void breakingAFreeCartRemovesItWithoutADrop() {
		// Server's hit fires the damage event, then the destroy event, and removes the vehicle
		// unless one is cancelled; here neither is.
		String out = server.run("join alex", "join bob", "block 0 64 5 RAILS", "click alex 0 64 5", "hit bob 3",
				"list");
		assertTrue(out.contains("Autominecart destroyed and removed"), out);
		assertFalse(out.contains("MINECART at"), out);
	}

	@Test
	void quittingOrDyingRiderLosesTheVehicle() {
		// alex quits in a cart and bob dies on the horse; both vehicles go, and bob is still
		// listed with no passenger.
		String out = server.run("join alex", "join bob", "block 0 64 5 RAILS", "click alex 0 64 5",
				"/autominecart horse bob 0 0 0", "quit alex", "die bob", "list");
		assertFalse(out.contains("MINECART at") || out.contains("HORSE at"), out);
		assertTrue(out.contains("passenger none name bob"), out);
	}

	@Test
	void stopRemovesEveryFreeVehicleAndEjectsTheRiders() {
		server.run("join alex", "join bob", "block 0 64 5 RAILS", "click alex 0 64 5", "/autominecart boat bob 0 0 0",
				"stop");
		server.getWorlds().get(0).getEntities().forEach(e -> {
			assertEquals(EntityType.PLAYER, e.getType());
			assertFalse(e.isInsideVehicle());
		});
	}

	@Test
	void onOffIsForOperatorsAndAdminsAndOffStopsRailClicks() {
		// bob is neither op nor admin, so alex still gets a cart; exit frees alex for the next
		// click.
		String out = server.run("join alex", "join bob", "as bob autominecart off", "block 0 64 5 RAILS",
				"click alex 0 64 5", "exit alex");
		assertTrue(out.contains("[alex] \u00a7bYou ride"), out);
		// As admin, bob switches the plugin off, and alex's click gets no reply.
		out = server.run("perm bob bag_autominecart.admin", "as bob autominecart off", "click alex 0 64 5");
		assertFalse(out.contains("[alex]"), out);
		assertTrue(server.run("/autominecart on", "click alex 0 64 5").contains("[alex] \u00a7bYou ride"));
	}

	@Test
	void commandSpawnsAFreeVehicleForModerators() {
		// The horse spawns at alex's spot 0 64 0 and bob's boat one block up at 0 65 0, with the
		// last three arguments as the velocity.
		String out = server.run("join alex", "join bob", "perm bob bag_autominecart.mod",
				"as bob autominecart horse alex 0 0 1", "as bob autominecart boat bob 1 0 0", "list");
		assertTrue(out.contains("[alex] \u00a7bYou ride a free horse."), out);
		assertTrue(out.contains("[bob] \u00a7bYou ride a free boat."), out);
		assertFalse(out.contains(USAGE), out);
		assertTrue(out.contains("#3 HORSE at world 0.0 64.0 0.0 velocity 0.0 0.0 1.0 passenger alex name VeldeTor "
				+ "Free Horse tamed true owner alex colour WHITE style WHITE saddle SADDLE x1"), out);
		assertTrue(out.contains("#4 BOAT at world 0.0 65.0 0.0 velocity 1.0 0.0 0.0 passenger bob"), out);
	}

	@Test
	void commandSpawnsNothingForARiderAnUnknownPlayerOrWithoutPermission() {
		// The console's horse seats alex; the boats then fail: alex rides, ghost never joined, and
		// bob lacks bag_autominecart.mod.
		String out = server.run("join alex", "join bob", "/autominecart horse alex 0 0 1",
				"/autominecart boat alex 0 0 1", "/autominecart boat ghost 0 0 1", "as bob autominecart boat bob 0 0 1",
				"list");
		assertFalse(out.contains("BOAT"), out);
		assertTrue(out.contains("[console] " + USAGE), out);
		assertTrue(out.contains("[bob] " + USAGE), out);
	}
}
