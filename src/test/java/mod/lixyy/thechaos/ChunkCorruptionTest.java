/*
 * Drives the /chaos_test command on a booted host with players Dev and Bob and checks what it does
 * to the chunks around spawn. Setup gives each of 81 chunks a distinct marker height, both as an
 * errblock in the chunk's corner column and as a number stored in a chest. A moved chunk can then
 * be spotted by its height, and its block entity data can be matched. The ordered tests check that
 * one run swaps exactly two chunks other than chunk (0,0), that Bob lacks the command, and that
 * chunks holding a player stay put.
 */
package mod.lixyy.thechaos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mod.lixyy.thechaos.init.ThechaosModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Order matters: the level, the markers and the logged-in players stay shared across tests, so the
 * permission test compares against the state the swap test left.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ChunkCorruptionTest extends HostTest {
    static ServerLevel level;

    /** Marks each chunk of the 9x9 around spawn with an errblock at a height of its own, and a chest holding that height. */
    @BeforeAll
    static void start() throws Exception {
        boot("{\"inGameVhsEnabled\": false}", "--username", "Dev", "--username", "Bob");
        level = host.server.m_129783_();
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                // The height runs from 0 at chunk (-4,-4) through 40 at (0,0) to 80 at (4,4), one
                // value per chunk; flag 3 makes the change update neighbours and reach clients.
                level.m_7731_(new BlockPos(x * 16, (x + 4) * 9 + z + 4, z * 16), ThechaosModBlocks.ERRBLOCK.get().m_49966_(), 3);
                BlockPos chest = new BlockPos(x * 16 + 1, 100, z * 16);
                level.m_7731_(chest, Blocks.f_50087_.m_49966_(), 3);
                CompoundTag marker = new CompoundTag();
                marker.m_128405_("Marker", (x + 4) * 9 + z + 4);
                level.m_7702_(chest).m_142466_(marker);
            }
        }
    }

    /**
     * Reads back, for every chunk, the height at which its corner column x*16, z*16 holds an
     * errblock between 0 and 80; if several are found, the highest wins.
     */
    static Map<List<Integer>, Integer> markers() {
        Map<List<Integer>, Integer> markers = new HashMap<>();
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                for (int y = 0; y < 81; y++) {
                    if (level.m_8055_(new BlockPos(x * 16, y, z * 16)).m_60734_() == ThechaosModBlocks.ERRBLOCK.get()) {
                        markers.put(List.of(x, z), y);
                    }
                }
            }
        }
        return markers;
    }

    @Test
    @Order(1)
    void chaosTestSwapsTwoChunksAroundThePlayerButNotHis() {
        Map<List<Integer>, Integer> before = markers();
        // Runs the command up to 50 times, stopping as soon as any marker moves.
        for (int i = 0; i < 50 && markers().equals(before); i++) {
            host.input("/chaos_test");
        }
        Map<List<Integer>, Integer> after = markers();
        List<List<Integer>> changed = before.keySet().stream().filter(chunk -> !before.get(chunk).equals(after.get(chunk))).toList();
        assertEquals(2, changed.size(), changed::toString);
        // The two changed chunks must have traded heights, not merely changed.
        assertEquals(before.get(changed.get(0)), after.get(changed.get(1)));
        assertEquals(before.get(changed.get(1)), after.get(changed.get(0)));
        assertFalse(changed.contains(List.of(0, 0)));
        // Each chest must still carry the same number as its chunk's errblock, which shows the
        // block entity data travelled with the blocks.
        after.forEach((chunk, y) -> assertEquals(y, level.m_7702_(new BlockPos(chunk.get(0) * 16 + 1, 100, chunk.get(1) * 16)).m_187482_().m_128451_("Marker"), chunk::toString));
    }

    @Test
    @Order(2)
    void withoutPermissionTwoTheCommandIsUnknown() {
        Map<List<Integer>, Integer> before = markers();
        skip();
        host.input("Bob> /chaos_test");
        // since() returns the lines after skip(). The only one must be Bob's unknown-command
        // message, and no marker may move.
        assertEquals(List.of("[Bob] Unknown or incomplete command"), since());
        assertEquals(before, markers());
    }

    /** With a player in every chunk of the 7x7 but two corners, only those corners may ever move. */
    @Test
    @Order(3)
    void aChunkWithAPlayerInItIsNeverSwapped() {
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                // Skips only (-3,-3) and (3,3). The other 47 chunks each get a player at their
                // centre, named P1 to P47 by (x+3)*7+z+3.
                if (Math.abs(x) != 3 || x != z) {
                    host.login("P" + ((x + 3) * 7 + z + 3)).m_7678_(x * 16 + 8, 64, z * 16 + 8, 0, 0);
                }
            }
        }
        Map<List<Integer>, Integer> before = markers();
        for (int i = 0; i < 40; i++) {
            host.input("/chaos_test");
        }
        Map<List<Integer>, Integer> after = markers();
        for (List<Integer> chunk : before.keySet()) {
            // A chunk may change only if it lies outside the 7x7 or is one of the two empty
            // corners.
            boolean free = Math.abs(chunk.get(0)) > 3 || Math.abs(chunk.get(1)) > 3 || Math.abs(chunk.get(0)) == 3 && chunk.get(0).equals(chunk.get(1));
            assertTrue(free || before.get(chunk).equals(after.get(chunk)), chunk::toString);
        }
    }
}
