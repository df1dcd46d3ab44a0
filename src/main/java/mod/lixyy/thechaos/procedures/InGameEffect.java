/*
 * Draws a VHS-style overlay over the client GUI and replaces the fog, both controlled by static
 * flags in MenuEtSettingProcedure. After the GUI renders, onRenderGui layers translucent ARGB
 * fills in this order: scanlines, two bands that scroll down with wall-clock time, random noise
 * lines, and at quality 2 RGB stripes, a tapered top fade and a dark border. A quality below 1
 * draws only sparse faint scanlines plus the two bands. Both handlers do nothing unless f_91073_
 * and f_91074_ of the client instance are non-null.
 */
package mod.lixyy.thechaos.procedures;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thechaos", value = Dist.CLIENT)
public class InGameEffect {
    private static final Random RANDOM = new Random();

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ != null && mc.f_91074_ != null && MenuEtSettingProcedure.inGameVhsEnabled) {
            GuiGraphics guiGraphics = event.getGuiGraphics();
            int width = mc.m_91268_().m_85445_();
            int height = mc.m_91268_().m_85446_();
            long time = System.currentTimeMillis();
            int quality = MenuEtSettingProcedure.vhsQuality;

            // Blending is enabled around all fills, so the high alpha byte of each colour blends
            // it over the frame instead of covering it.
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();

            if (quality >= 1) {
                // Quality 2 draws a 1-pixel line every 2 rows and quality 1 every 4. A 480-row
                // screen gets 240 or 120 lines.
                int scanlineStep = (quality == 2) ? 2 : 4;
                for (int y = 0; y < height; y += scanlineStep) {
                    guiGraphics.m_280509_(0, y, width, y + 1, 0x14FFFFFF);
                }
                if (quality == 2) {
                    // Each 3-pixel column group gets a faint red, green and blue stripe, which
                    // gives an aperture-grille look across the whole screen.
                    for (int x = 0; x < width; x += 3) {
                        guiGraphics.m_280509_(x, 0, x + 1, height, 0x0E990000);
                        guiGraphics.m_280509_(x + 1, 0, x + 2, height, 0x0E009900);
                        guiGraphics.m_280509_(x + 2, 0, x + 3, height, 0x0E000099);
                    }
                }
            } else {
                for (int y = 0; y < height; y += 6) {
                    guiGraphics.m_280509_(0, y, width, y + 1, 0x0AFFFFFF);
                }
            }

            // The band steps one row per 45 ms through height + 180 positions, shifted by -90 so
            // it enters from above and leaves below. A height of 480 gives a 660-step cycle
            // lasting 29.7 s. The 50-row band is clipped to the screen by max and min.
            int humBarY = (int) ((time / 45) % (height + 180)) - 90;
            if (humBarY >= -50 && humBarY < height) {
                guiGraphics.m_280509_(0, Math.max(0, humBarY), width, Math.min(height, humBarY + 50), 0x0FFFFFFF);
            }

            // This band is faster: one row per 25 ms over height + 250 positions. It is drawn only
            // while its top row is on screen, so with height 480 it shows for 480 of 730 steps, in
            // an 18.25 s cycle.
            int trackY = (int) ((time / 25) % (height + 250)) - 125;
            if (trackY >= 0 && trackY < height) {
                guiGraphics.m_280509_(0, trackY, width, Math.min(trackY + 8, height), 0x22FFFFFF);
            }

            if (quality >= 1) {
                int noiseLines = (quality == 2) ? 5 : 2;
                for(int i = 0; i < noiseLines; i++) {
                    // Rows are re-rolled every frame, which makes the lines flicker. nextInt needs
                    // height > 0.
                    int noiseY = RANDOM.nextInt(height);
                    int noiseH = RANDOM.nextInt(2) + 1;
                    guiGraphics.m_280509_(0, noiseY, width, noiseY + noiseH, 0x16FFFFFF);
                }
            }

            if (quality == 2) {
                for (int i = 0; i < 45; i++) {
                    int offset = i * 2;
                    int alpha = Math.max(0, 30 - i);
                    int color = (alpha << 24) | 0xFFFFFF;
                    guiGraphics.m_280509_(0, offset, width - (offset * 2), offset + 1, color);
                }

                int shadowSize = 16;
                for (int s = 0; s < shadowSize; s++) {
                    // Alpha falls linearly from 110 on the outer ring to 6 at s = 15. Each ring is
                    // a black frame one pixel thick, inset by s, which forms a 16-pixel vignette.
                    int shadowAlpha = (int)((1.0f - (float)s / shadowSize) * 110);
                    int shadowColor = (shadowAlpha << 24);
                    guiGraphics.m_280509_(s, s, width - s, s + 1, shadowColor); // Top
                    guiGraphics.m_280509_(s, height - s - 1, width - s, height - s, shadowColor); // Bottom
                    guiGraphics.m_280509_(s, s, s + 1, height - s, shadowColor); // Left
                    guiGraphics.m_280509_(width - s - 1, s, width - s, height - s, shadowColor); // Right
                }
            }

            RenderSystem.disableBlend();
        }
    }

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ != null && mc.f_91074_ != null && MenuEtSettingProcedure.fogEnabled) {
            // Cancelling the event is what makes these near, far and shape values replace the
            // defaults.
            event.setNearPlaneDistance(15);
            event.setFarPlaneDistance(45.0f);
            event.setFogShape(FogShape.SPHERE);
            event.setCanceled(true);
        }
    }
}
