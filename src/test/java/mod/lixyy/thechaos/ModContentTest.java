/*
 * Checks the mod's registered content through host commands: 'E' prints the creative tabs, and
 * 'use <id> x y z' applies an item at a position, which the tests then read back from the world
 * and from the printed lines.
 */
package mod.lixyy.thechaos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mod.lixyy.thechaos.init.ThechaosModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModContentTest extends HostTest {
    @BeforeAll
    static void start() throws Exception {
        boot("{\"inGameVhsEnabled\": false}");
    }

    @Test
    void creativeTabsHoldTheModsEntriesAndEveryEggSpawnsItsOwnMob() {
        skip();
        host.input("E");
        List<String> tabs = since();
        assertTrue(tabs.contains("Th3 Cha0s (icon thechaos:errblock): thechaos:zilurg_book_item, thechaos:computer, thechaos:totem_core, thechaos:errblock"), tabs::toString);
        assertTrue(tabs.contains("Ingredients: thechaos:totem_of_chaos"), tabs::toString);
        // substring(12) drops the 12-character 'Spawn Eggs: ' prefix, leaving the comma-separated
        // ids.
        String eggs = tabs.stream().filter(line -> line.startsWith("Spawn Eggs: ")).findFirst().orElseThrow().substring(12);
        assertEquals(7, eggs.split(", ").length);
        for (String egg : eggs.split(", ")) {
            host.input("use " + egg + " 5 64 5");
            // Each egg's entity id is its own id without '_spawn_egg', so thechaos:x_spawn_egg
            // must spawn one thechaos:x.
            assertEquals(1, entities(egg.replace("_spawn_egg", "")).size(), egg);
        }
    }

    @Test
    void placingTheTotemPutsItInTheWorldAndEarnsTotemPlaced() {
        skip();
        host.input("use thechaos:errblock 3 64 3");
        host.input("use thechaos:totem_of_chaos 4 64 4");
        BlockPos pos = new BlockPos(4, 64, 4);
        BlockState state = host.server.m_129783_().m_8055_(pos);
        assertEquals(ThechaosModBlocks.TOTEM_OF_CHAOS.get(), state.m_60734_());
        // m_5940_ and m_5909_ are called with null as their second and fourth arguments.
        assertTrue(state.m_60734_().m_5940_(state, null, pos, null).m_83281_());
        assertTrue(state.m_60734_().m_5909_(state, null, pos, null).m_83281_());
        // Only the advancement line may be printed since skip, so placing the errblock must print
        // nothing.
        assertEquals(List.of("[Dev] Dev has made the advancement [Totem placed]"), since());
    }
}
