/*
 * Each test boots the built plugin into a fresh temporary root, types console lines with run and
 * checks what they printed: chat as [player] message, log records and one line per entity from
 * list. Entities are numbered in spawn order, players first, and every player joins at world 0 64
 * 0, which fixes the entity numbers and push directions below.
 */
package com.veldetor.bag_autominecart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Part 001 as the stand-in loads it: its plugin.yml, onEnable, then console lines. */
class Bag_autominecartTest {
	static final File PLUGIN = new File("target/classes");

	@TempDir
	File root;
	Server server;

	@BeforeEach
	void start() throws Exception {
		server = new Server(PLUGIN, root);
	}

	@Test
	void enableWritesTheLangTextsAndMessagesTurnAmpersandsIntoColourCodes() throws Exception {
		Path config = root.toPath().resolve("plugins/bag_autominecart/config.yml");
		assertTrue(Files.readString(config).contains("autohorse_spawn: You ride a free horse."));
		// Cuts the file to one lang entry with an & code and enables the plugin again on the same
		// root; the reply keeps the aqua prefix §b, &a becomes §a, and the dropped keys are
		// written back.
		Files.writeString(config, "lang:\n  autominecart_spawn: '&aAll aboard'\n");
		server = new Server(PLUGIN, root);
		String out = server.run("join alex", "block 0 64 5 RAILS", "click alex 0 64 5");
		assertTrue(out.contains("[alex] \u00a7b\u00a7aAll aboard"), out);
		assertTrue(Files.readString(config).contains("autoboat_spawn: You ride a free boat."));
	}

	@Test
	void railClickSeatsThePlayerAndPushesAwayFromTheirSide() {
		// Carts stand at the rail block's centre, half a block up: 0 64 5 gives 0.5 64.5 5.5. alex
		// at z 0 is pushed +z from the data 0 rail at z 5; bob at x 3 is pushed -x from the data 1
		// rail at x 2.
		String out = server.run("join alex", "join bob", "block 0 64 5 RAILS 0", "click alex 0 64 5",
				"move bob 3 64 0", "block 2 64 0 POWERED_RAIL 1", "click bob 2 64 0", "list");
		assertTrue(out.contains("[alex] \u00a7bYou ride a free minecart."), out);
		assertTrue(out.contains("#3 MINECART at world 0.5 64.5 5.5 velocity 0.0 0.0 1.0 passenger alex"), out);
		assertTrue(out.contains("#4 MINECART at world 2.5 64.5 0.5 velocity -1.0 0.0 0.0 passenger bob"), out);
	}

	@Test
	void aPoweredRailIsReadByItsShapeBits() {
		// 8 is shape 0 plus the powered bit 8 and seats alex; 11 is 8 plus shape 3, which gives
		// bob no cart.
		String out = server.run("join alex", "join bob", "block 0 64 5 POWERED_RAIL 8", "click alex 0 64 5",
				"block 2 64 0 POWERED_RAIL 11", "click bob 2 64 0", "list");
		assertTrue(out.contains("#3 MINECART at world 0.5 64.5 5.5 velocity 0.0 0.0 1.0 passenger alex"), out);
		assertFalse(out.contains("passenger bob"), out);
	}

	@Test
	void noCartOnASlopeOrForAPlayerHoldingAMinecart() {
		// Data 4 is refused as a slope, and the flat rail is refused because alex holds a
		// minecart; neither case sends a message.
		String out = server.run("join alex", "block 0 64 5 RAILS 4", "click alex 0 64 5", "block 1 64 5 RAILS 0",
				"hold alex MINECART", "click alex 1 64 5", "list");
		assertFalse(out.contains("MINECART at") || out.contains("[alex]"), out);
	}

	@Test
	void leavingAFreeCartRemovesIt() {
		String out = server.run("join alex", "block 0 64 5 RAILS", "click alex 0 64 5", "exit alex", "list");
		assertFalse(out.contains("MINECART at"), out);
	}

	@Test
	void aFreeCartCannotBeBrokenAndStaysTracked() {
		// The hit is cancelled, so #3 stays, and alex's later exit still removes it.
		String out = server.run("join alex", "join bob", "block 0 64 5 RAILS", "click alex 0 64 5", "hit bob 3",
				"list");
		assertTrue(out.contains("#3 MINECART"), out);
		assertFalse(server.run("exit alex", "list").contains("#3 MINECART"));
	}

	@Test
	void quittingRiderLosesTheCart() {
		String out = server.run("join alex", "join bob", "block 0 64 5 RAILS", "click alex 0 64 5", "quit alex",
				"list");
		assertFalse(out.contains("MINECART at"), out);
	}

	@Test
	void stopRemovesEveryFreeVehicleAndEjectsTheRiders() {
		server.run("join alex", "join bob", "block 0 64 5 RAILS", "click alex 0 64 5", "/autominecart horse bob 0 0 0",
				"stop");
		server.getWorlds().get(0).getEntities().forEach(e -> {
			assertEquals(EntityType.PLAYER, e.getType());
			assertFalse(e.isInsideVehicle());
		});
	}

	@Test
	void onOffIsForOperatorsAndOffStopsRailClicks() {
		// bob is no operator, so Server.dispatch answers his off with the plugin.yml usage; the
		// console's off holds until on.
		String out = server.run("join alex", "join bob", "as bob autominecart off", "block 0 64 5 RAILS",
				"/autominecart off", "click alex 0 64 5", "list");
		assertTrue(out.contains("[bob] /autominecart <on|off> | <minecart|horse|boat> <playername> <x> <y> <z>"), out);
		assertFalse(out.contains("MINECART at"), out);
		assertTrue(server.run("/autominecart on", "click alex 0 64 5").contains("[alex] \u00a7bYou ride"));
	}

	@Test
	void commandSpawnsAFreeVehicleAtThePlayerWithTheVelocity() {
		// The horse appears at alex's spot 0 64 0, the boat one block up at 0 65 0; the last three
		// arguments are the velocity.
		String out = server.run("join alex", "join bob", "/autominecart horse alex 0 0 1",
				"/autominecart boat bob 1 0 0", "list");
		assertTrue(out.contains("[alex] \u00a7bYou ride a free horse."), out);
		assertTrue(out.contains("[console] \u00a76autominecart <on|off> | <minecart|horse|boat>"), out);
		assertTrue(out.contains("#3 HORSE at world 0.0 64.0 0.0 velocity 0.0 0.0 1.0 passenger alex name VeldeTor "
				+ "Free Horse tamed true owner alex colour WHITE style WHITE saddle SADDLE x1"), out);
		assertTrue(out.contains("#4 BOAT at world 0.0 65.0 0.0 velocity 1.0 0.0 0.0 passenger bob"), out);
	}

	@Test
	void commandSpawnsNothingForARiderAnUnknownPlayerOrABadNumber() {
		// alex already rides, ghost never joined and x is no number: no boat, nothing thrown out
		// of onCommand, and the plugin.yml usage for the console.
		String out = server.run("join alex", "/autominecart horse alex 0 0 1", "/autominecart boat alex 0 0 1",
				"/autominecart boat ghost 0 0 1", "/autominecart boat alex x 0 1", "list");
		assertFalse(out.contains("BOAT"), out);
		assertFalse(out.contains("internal error"), out);
		assertTrue(out.contains("[console] /autominecart <on|off>"), out);
	}
}
