/*
 * Checks what the mod's HUD overlay draws by reading pixels of the host's 640x360 GUI image after
 * each tick. Each test sets MenuEtSettingProcedure's static toggles itself, because all the tests
 * share one host. The jumpscare and the cinematic run on the wall clock, so they are driven by
 * sleeping or by moving TheBadHudOverlay's start time back.
 */
package mod.lixyy.thechaos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.shaders.FogShape;

import java.util.List;
import java.util.stream.IntStream;

import mod.lixyy.thechaos.client.TheBadHudOverlay;
import mod.lixyy.thechaos.procedures.MenuEtSettingProcedure;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HudOverlayTest extends HostTest {
    @BeforeAll
    static void start() throws Exception {
        boot("{\"inGameVhsEnabled\": false}");
    }

    static int rgb(int x, int y) {
        return host.gui.getRGB(x, y) & 0xFFFFFF;
    }

    static long redPixels() {
        // A pixel counts as red when its red channel is above zero; index i is the pixel (i % 640,
        // i / 640), so 641 is (1, 1).
        return IntStream.range(0, 640 * 360).filter(i -> rgb(i % 640, i / 640) >> 16 > 0).count();
    }

    @Test
    void theBadJumpscareStrobesRedWithTheBadInTheMiddleForTwoAndAHalfSeconds() throws Exception {
        MenuEtSettingProcedure.inGameVhsEnabled = false;
        TheBadHudOverlay.startJumpscare();
        boolean theBadSeen = false;
        for (int i = 0; i < 10; i++) {
            ticks(1);
            int corner = rgb(2, 357);
            // On every one of the ten ticks the corner must be red with no green or blue.
            assertTrue(corner >> 16 > 0 && (corner & 0xFFFF) == 0, Integer.toHexString(corner));
            theBadSeen |= rgb(320, 200) == 0xFF0D0D;
        }
        assertTrue(theBadSeen);
        // 2600 ms passes the two and a half seconds of strobing, so one more frame must hold no
        // red.
        Thread.sleep(2600);
        ticks(1);
        assertEquals(0, redPixels());
    }

    /** The sequence runs on the wall clock, so its start is moved back instead of waiting. */
    @Test
    void theCinematicScreamsFloodsWhyFlashesRedThenGoesBlack() throws Exception {
        MenuEtSettingProcedure.inGameVhsEnabled = false;
        TheBadHudOverlay.startCinematic();
        assertTrue(host.mc.m_91106_().playing.stream().anyMatch(s -> s.m_7904_().toString().equals("thechaos:the_badscream")));
        ticks(1);
        assertEquals(0, redPixels());
        setStatic(TheBadHudOverlay.class, "sequenceStartTime", System.currentTimeMillis() - 9000);
        ticks(1);
        assertTrue(redPixels() > 5000);
        setStatic(TheBadHudOverlay.class, "sequenceStartTime", System.currentTimeMillis() - 10700);
        // At 10700 ms the left edge must turn 0xAA0000 within three ticks.
        for (int i = 0; i < 3 && rgb(0, 180) != 0xAA0000; i++) {
            ticks(1);
        }
        assertEquals(0xAA0000, rgb(0, 180));
        setStatic(TheBadHudOverlay.class, "sequenceStartTime", System.currentTimeMillis() - 12000);
        ticks(1);
        assertEquals(0, redPixels());
    }

    /** Row y is lit by a scanline when it is brighter than the row under it. */
    static double litShare(int step, int offset) {
        // Rows 100 to 299 on the chosen phase: step 4 with offset 0 gives 100, 104 and so on up to
        // 296, which is 50 rows.
        int[] rows = IntStream.range(100, 300).filter(y -> y % step == offset).toArray();
        long lit = IntStream.of(rows).filter(y -> brightness(y) > brightness(y + 1)).count();
        return (double) lit / rows.length;
    }

    static int brightness(int y) {
        int c = rgb(320, y);
        return (c >> 16) + (c >> 8 & 0xFF) + (c & 0xFF);
    }

    @Test
    void vhsScanlinesFollowTheQualityAndFogIsASphereFrom15To45() {
        MenuEtSettingProcedure.inGameVhsEnabled = true;
        for (int[] qualityAndStep : new int[][] {{2, 2}, {1, 4}, {0, 6}}) {
            MenuEtSettingProcedure.vhsQuality = qualityAndStep[0];
            ticks(1);
            int step = qualityAndStep[1];
            // Rows on the step must be mostly lit and rows halfway between mostly not; quality 0
            // with step 6 tests rows 102, 108 and so on against 105, 111 and so on.
            assertTrue(litShare(step, 0) > 0.8 && litShare(step, step / 2) < 0.2, "quality " + qualityAndStep[0]);
        }
        MenuEtSettingProcedure.inGameVhsEnabled = false;
        ticks(1);
        // With VHS off, the whole column at x = 320 must be black.
        assertEquals(0, IntStream.range(0, 360).map(HudOverlayTest::brightness).sum());

        MenuEtSettingProcedure.fogEnabled = true;
        ticks(1);
        assertEquals(List.of(15.0F, 45.0F, FogShape.SPHERE), List.of(host.fog.getNearPlaneDistance(), host.fog.getFarPlaneDistance(), host.fog.getFogShape()));
        MenuEtSettingProcedure.fogEnabled = false;
        ticks(1);
        assertNull(host.fog);
    }
}
