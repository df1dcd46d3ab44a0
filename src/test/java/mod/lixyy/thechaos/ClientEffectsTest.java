/*
 * Checks, through the host's client hooks, how the client presents the mod's mobs: which entities
 * are skipped when drawing, which sounds play and how loud, and how camera angles and field of
 * view change. Before each test, every non-player entity in the overworld is cleared and Dev is
 * put back at 0.5, 64, 0.5 facing yaw 0. Then 60 ticks pass so effects from the previous test can
 * settle.
 */
package mod.lixyy.thechaos;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;


import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Dev (entity 1) is the client's player, looking along +z; Bob is entity 2. */
class ClientEffectsTest extends HostTest {
    @BeforeAll
    static void start() throws Exception {
        boot("{\"inGameVhsEnabled\": false}", "--username", "Dev", "--username", "Bob");
    }

    @BeforeEach
    void clear() {
        host.server.m_129783_().entities.removeIf(e -> !(e instanceof Player));
        host.input("/tp Dev 0.5 64 0.5 0 0");
        ticks(60);
    }

    /**
     * Returns the volume of the first playing client sound whose location string matches, or null
     * when no such sound plays; the tests read null as "not playing".
     */
    static Float volume(String sound) {
        return host.mc.m_91106_().playing.stream().filter(s -> s.m_7904_().toString().equals(sound)).map(SoundInstance::m_7769_).findFirst().orElse(null);
    }

    @Test
    void aStalkerBoundToAnotherPlayerIsNotDrawnForThisClient() {
        String bob = host.server.m_6846_().m_11255_("Bob").m_20148_().toString();
        String dev = host.server.m_6846_().m_11255_("Dev").m_20148_().toString();
        host.input("/summon thechaos:cursed_555_stalker ~ ~ ~3 {BoundPlayerUUID:\"" + bob + "\"}");
        host.input("/summon thechaos:cursed_555_stalker ~1 ~ ~3");
        host.input("/summon thechaos:cursed_555_stalker ~-1 ~ ~3 {BoundPlayerUUID:\"" + dev + "\"}");
        ticks(1);
        // Only the stalker bound to Bob is skipped; the unbound one and the one bound to Dev are
        // both drawn.
        assertEquals(List.of(entities("thechaos:cursed_555_stalker").get(0)), host.notDrawn);
    }

    @Test
    void aPhaseOneBlinkerBeatsLouderWhenNearerAndFadesOutWhenNoneIsLeft() {
        host.input("/summon thechaos:err_5552 ~ ~ ~5");
        ticks(40);
        // A phase-0 blinker gives no heartbeat.
        assertNull(volume("thechaos:heartbeat"));
        host.input("/summon thechaos:err_5552 ~ ~ ~5 {Phase:1}");
        ticks(60);
        // At five blocks the expected volume is 1 - 5/48, about 0.896.
        assertEquals(1 - 5 / 48.0, volume("thechaos:heartbeat"), 0.01);
        Entity blinker = entities("thechaos:err_5552").get(1);
        blinker.m_7678_(0.5, 64, 24.5, 0, 0);
        ticks(60);
        // Moved to z 24.5, it is 24 blocks off, and the expected volume drops to 1 - 24/48 = 0.5.
        assertEquals(0.5, volume("thechaos:heartbeat"), 0.01);
        // Loading an empty tag reads Phase back as 0, so no phase-one blinker is left; the
        // heartbeat must fade out rather than stop at once.
        blinker.m_20258_(new CompoundTag());
        ticks(5);
        float fading = volume("thechaos:heartbeat");
        assertTrue(fading > 0.05 && fading < 0.4, () -> "volume " + fading);
        ticks(40);
        assertNull(volume("thechaos:heartbeat"));
    }

    /** The 50% roll is made once per sighting, so the player looks away and back until it comes. */
    @Test
    void keepingAPhaseOneBlinkerInViewPullsTheViewAndLoopsTheForceSound() {
        host.input("/summon thechaos:err_5552 ~ ~ ~5 {Phase:1}");
        // Each try turns away for one tick and back, then waits 240 ticks, for up to 20 tries.
        for (int i = 0; i < 20 && volume("thechaos:blinkerforcesfx") == null; i++) {
            host.input("/tp Dev 0.5 64 0.5 180 0");
            ticks(1);
            host.input("/tp Dev 0.5 64 0.5 0 0");
            ticks(240);
        }
        assertNotNull(volume("thechaos:blinkerforcesfx"));
        // A nonzero server-side yaw for Dev shows the effect turned his view.
        assertNotEquals(0.0F, host.server.m_6846_().m_11255_("Dev").m_146908_());
        // Looking away must stop the looped sound within 40 ticks.
        host.input("/tp Dev 0.5 64 0.5 180 0");
        ticks(40);
        assertNull(volume("thechaos:blinkerforcesfx"));
    }

    @Test
    void aJumpscareNearbyAimedAtThisPlayerShakesTheCameraAndPulsesTheFov() {
        host.input("/summon thechaos:err_5552 ~ ~ ~20 {JumpscareTimer:100,JumpscareTargetId:1}");
        host.input("/summon thechaos:err_5552 ~ ~ ~3 {JumpscareTimer:100,JumpscareTargetId:2}");
        ticks(5);
        // Neither the blinker 20 blocks off aimed at Dev nor the near one aimed at Bob may shake
        // the camera or move the field of view off 70.
        assertEquals(List.of(0.0F, 0.0F, 70.0), List.of(host.cameraYaw, host.cameraRoll, host.fov));
        // A near blinker aimed at Dev with a 20-tick timer starts the shake on the next tick.
        // Twenty ticks later its countdown has run out and all values are back at rest.
        host.input("/summon thechaos:err_5552 ~ ~ ~3 {JumpscareTimer:20,JumpscareTargetId:1}");
        ticks(1);
        assertNotEquals(0.0F, host.cameraYaw);
        assertNotEquals(0.0F, host.cameraPitch);
        assertNotEquals(0.0F, host.cameraRoll);
        assertNotEquals(70.0, host.fov);
        ticks(20);
        assertEquals(List.of(0.0F, 0.0F, 70.0), List.of(host.cameraYaw, host.cameraRoll, host.fov));
    }

    @Test
    void theTraderIsDrawnOnlyAsABlackQuadThatGrowsWhenLookedAt() {
        host.input("/summon thechaos:the_trader ~ ~ ~3");
        ticks(1);
        // The trader is left out of normal drawing and replaced by exactly four vertices whose
        // colour fields, indices 3 to 6, are 0, 0, 0, 255.
        assertEquals(entities("thechaos:the_trader"), host.notDrawn);
        assertEquals(4, host.vertices.size());
        for (float[] vertex : host.vertices) {
            assertArrayEquals(new float[] {0, 0, 0, 255}, Arrays.copyOfRange(vertex, 3, 7));
        }
        double lookedAt = quadWidth();
        // Turning away from it must shrink the quad.
        host.input("/tp Dev 0.5 64 0.5 180 0");
        ticks(1);
        assertTrue(quadWidth() < lookedAt);
    }

    /**
     * Straight-line distance between the positions of the first two vertices, used as the quad's
     * width.
     */
    static double quadWidth() {
        float[] a = host.vertices.get(0);
        float[] b = host.vertices.get(1);
        return Math.sqrt((a[0] - b[0]) * (a[0] - b[0]) + (a[1] - b[1]) * (a[1] - b[1]) + (a[2] - b[2]) * (a[2] - b[2]));
    }

}
