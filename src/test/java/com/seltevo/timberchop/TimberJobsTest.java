/*
 * Drives the mod through StandInServer with typed lines and checks the /timber menu, the
 * per-player toggles and what one break fells. Each test names a player, builds a tree with tree()
 * and reads the result of a break, which tallies destroyed blocks by name and reports the wear on
 * the held item. "click N" runs the command of the Nth clickable part of that player's last chat
 * message.
 */
package com.seltevo.timberchop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.HoverEvent;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

// Settings outlive a test, so each test has its own players.
class TimberJobsTest {
    /**
     * This is the tree() oak after felling: its 5 logs and the 5 by 2 by 5 canopy of 50 leaves
     * fall. The axe takes one use per log beyond the broken one, so 5 - 1 = 4. The birch logs and
     * the leaf that touches only at a corner stay.
     */
    private static final String FELLED = "destroyed {oak_leaves=50, oak_log=5}; iron_axe damage 4";
    private static final String ONE_LOG = "destroyed {oak_log=1}; iron_axe damage 0";
    private final StandInServer server = new StandInServer();

    TimberJobsTest() throws Exception {
    }

    /**
     * Only the output of the last line is returned.
     */
    private String run(String... lines) {
        String out = "";
        for (String line : lines) out = server.run(line);
        return out;
    }

    // Oak under a canopy, birch beside it, and a leaf that meets the canopy at a corner only.
    private void tree(String player) {
        run("player " + player, "fill 0 0 0 0 4 0 oak_log", "fill -2 5 -2 2 6 2 oak_leaves", "fill 1 0 0 1 3 0 birch_log",
                "fill 3 7 3 3 7 3 oak_leaves", "hold iron_axe 100");
    }

    private String menu() {
        return server.player.lastMessage.getString();
    }

    @Test
    void menuShowsBothBadgesOnWithTheirCommandsAndHovers() {
        run("player menu", "/timber");
        assertTrue(menu().contains("Felling  » §2[ §a✔ ON §2]\n §fFast Leaves   » §2[ §a✔ ON"));
        var badges = StandInServer.clickable(server.player.lastMessage).toList();
        assertEquals(new ClickEvent.RunCommand("/timber toggle_mod"), badges.get(0).clickEvent());
        assertEquals(new ClickEvent.RunCommand("/timber toggle_leaves"), badges.get(1).clickEvent());
        assertEquals("§eClick to §cDisable", ((HoverEvent.ShowText) badges.get(0).hoverEvent()).value().getString());
        assertEquals("§eClick to use §eNatural Decay", ((HoverEvent.ShowText) badges.get(1).hoverEvent()).value().getString());
    }

    @Test
    void toggleModIsPerPlayerFlipsBackAndDoesNothingFromTheConsole() {
        tree("mod_off");
        run("/timber", "click 1");
        assertTrue(menu().contains("Felling  » §4[ §c✖ OFF"));
        assertEquals(ONE_LOG, run("break 0 0 0"));
        tree("mod_on");
        assertEquals(FELLED, run("break 0 0 0"));
        tree("mod_off");
        // This player's last message is still the OFF menu, so click 1 turns felling back on.
        run("click 1");
        // The console has no entity, so the toggle returns 1 and changes nothing, as the fell on
        // the next line shows.
        assertEquals("returned 1", run("console timber toggle_mod"));
        assertEquals(FELLED, run("break 0 0 0"));
    }

    @Test
    void toggleLeavesLeavesTheCanopyStanding() {
        tree("natural_decay");
        run("/timber", "click 2");
        assertEquals("destroyed {oak_log=5}; iron_axe damage 4", run("break 0 0 0"));
    }

    @Test
    void fellsOneKindOfLogAndTheLeavesJoinedByFacesWearingTheAxeOutsideCreative() {
        tree("feller");
        assertEquals(FELLED, run("break 0 0 0"));
        tree("feller");
        // Creative fells the same blocks without wear, so the 4 becomes 0.
        assertEquals(FELLED.replace('4', '0'), run("creative on", "break 0 0 0"));
        tree("feller");
        // With two uses, the start log and 2 more fall, then the axe breaks and no leaves go.
        assertEquals("destroyed {oak_log=3}; iron_axe broke", run("creative off", "hold iron_axe 2", "break 0 0 0"));
    }

    @Test
    void sneakingANonAxeOrNoLeavesAboveBreakOneLog() {
        tree("standing");
        assertEquals(ONE_LOG, run("sneak on", "break 0 0 0"));
        assertEquals("destroyed {oak_log=1}; stick damage 0", run("sneak off", "hold stick", "break 0 1 0"));
        assertEquals(ONE_LOG, run("hold iron_axe 100", "fill 9 0 9 9 3 9 oak_log", "break 9 0 9"));
    }

    @Test
    void fellsAtMostMaxBlocksLogsBesidesTheStartLog() {
        run("player cap", "fill 0 0 0 6 6 6 oak_log", "fill 0 7 0 6 7 6 oak_leaves", "hold iron_axe 1000");
        // Of the 343 logs, only the start log and 256 more fall, along with all 49 leaves.
        assertEquals("destroyed {oak_leaves=49, oak_log=257}; iron_axe damage 256", run("break 0 0 0"));
    }
}
