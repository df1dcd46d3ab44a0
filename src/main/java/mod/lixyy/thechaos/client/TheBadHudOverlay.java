/*
 * Draws two timed full-screen overlays on the GUI. One is a cinematic that floods the screen with
 * flickering text and then goes black; the other is a short red jumpscare that draws a
 * TheBadEntity model. startCinematic and startJumpscare record a wall-clock start time, and each
 * one turns the other mode off. On each frame, onRenderGui measures elapsed milliseconds to choose
 * what to draw and clears a mode's flag once its time has run out.
 */
package mod.lixyy.thechaos.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mod.lixyy.thechaos.entity.TheBadEntity;
import mod.lixyy.thechaos.init.ThechaosModEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "thechaos", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class TheBadHudOverlay {
    /**
     * Each frame draws fresh random values from this shared generator, so the flicker changes
     * every frame.
     */
    private static final Random RANDOM = new Random();

    private static long sequenceStartTime = -1L;
    private static boolean sequenceActive = false;
    /**
     * During one cinematic the list only grows; it is emptied only when a new cinematic starts.
     */
    private static final List<WhyTextPosition> gridPositions = new ArrayList<>();

    private static long jumpscareStartTime = -1L;
    private static boolean jumpscareActive = false;
    private static TheBadEntity cachedTheBad = null;

    private static class WhyTextPosition {
        int x, y;
        float scale;

        WhyTextPosition(int x, int y, float scale) {
            this.x = x;
            this.y = y;
            this.scale = scale;
        }
    }

    /**
     * Resets the text list and cancels any jumpscare; the scream plays only when the player and
     * level exist and the sound is registered.
     */
    public static void startCinematic() {
        sequenceStartTime = System.currentTimeMillis();
        sequenceActive = true;
        jumpscareActive = false;
        gridPositions.clear();
        
        // Play scream sound at the player on the client
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91073_ != null) {
            SoundEvent screamSound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("thechaos:the_badscream"));
            if (screamSound != null) {
                mc.f_91073_.m_7785_(mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_(), mc.f_91074_.m_20189_(), screamSound, SoundSource.MASTER, 1.0f, 1.0f, false);
            }
        }
    }

    public static void startJumpscare() {
        jumpscareStartTime = System.currentTimeMillis();
        jumpscareActive = true;
        sequenceActive = false;
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is drawn while a screen is open or no player or level is loaded, but elapsed
        // time is wall-clock, so an overlay can run out while hidden.
        if (mc.f_91080_ != null || mc.f_91074_ == null || mc.f_91073_ == null) return;

        GuiGraphics gfx = event.getGuiGraphics();
        int width = event.getWindow().m_85445_();
        int height = event.getWindow().m_85446_();

        // The jumpscare
        if (jumpscareActive) {
            long elapsed = System.currentTimeMillis() - jumpscareStartTime;
            if (elapsed < 2500L) { // Display for 2.5 seconds
                // Created on the first jumpscare frame with the level current at that time. It is
                // then reused for every later jumpscare in that level.
                if (cachedTheBad == null || cachedTheBad.m_9236_() != mc.f_91073_) {
                    cachedTheBad = new TheBadEntity(ThechaosModEntities.THE_BAD.get(), mc.f_91073_);
                }

                // Red strobing filter
                int redAlpha = (RANDOM.nextInt(80) + 175);
                // Alpha is shifted into the top byte and OR-ed with the color, so 200 gives
                // 0xC8880000.
                gfx.m_280509_(0, 0, width, height, (redAlpha << 24) | 0x880000);

                // Very quick glitching dark slices
                if (RANDOM.nextInt(100) > 75) {
                    int sliceX = RANDOM.nextInt(width);
                    int sliceY = RANDOM.nextInt(height);
                    int sliceWidth = RANDOM.nextInt(width);
                    int sliceHeight = RANDOM.nextInt(height);
                    gfx.m_280509_(sliceX, sliceY, sliceWidth, sliceHeight, 0x99000000);
                }

                // Render The Bad mob at center bottom
                renderTheBadOnScreen(gfx, width / 2, height - (height / 6), 220, elapsed, cachedTheBad);
                // Returning here skips the cinematic branch for this frame.
                return;
            } else {
                // Cleared on the first frame past 2.5 seconds, and that frame falls through to the
                // cinematic check.
                jumpscareActive = false;
            }
        }

        // The chaos flood cinematic
        if (sequenceActive) {
            long elapsed = System.currentTimeMillis() - sequenceStartTime;
            if (elapsed < 10500L) {
                // Spawn increasing number of flashing texts based on time
                // From 0 to 800 texts in 10.5s
                int maxTexts = (int) (Math.pow(elapsed / 10500.0, 4.0) * 800);
                // Growth to the fourth power keeps the start sparse: at 5.25 s the target is 0.5^4
                // * 800 = 50 texts, at 9 s it is 431, and it nears 800 only at the end.
                if (gridPositions.size() < maxTexts) {
                    int toAdd = maxTexts - gridPositions.size();
                    for (int i = 0; i < toAdd; i++) {
                        // A position is fixed once it is added; only the jitter below moves it
                        // from frame to frame.
                        int px = RANDOM.nextInt(width);
                        int py = RANDOM.nextInt(height);
                        float scale = 0.5f + RANDOM.nextFloat() * 6.0f; // random sizes up to 6.5x scale
                        gridPositions.add(new WhyTextPosition(px, py, scale));
                    }
                }

                // Render 'Why?' strings across the screen
                for (WhyTextPosition text : gridPositions) {
                    // Stutter & Flash strobe phases: show text ~80% of frames
                    if (RANDOM.nextInt(100) > 80) continue; // Stutter effects

                    // Each shown text shakes by up to ±10 pixels on each axis, applied before
                    // scaling.
                    float glitchX = (RANDOM.nextFloat() - 0.5f) * 20.0f;
                    float glitchY = (RANDOM.nextFloat() - 0.5f) * 20.0f;
                    int colorChoice = RANDOM.nextInt(4);
                    int color = colorChoice == 0 ? 0xFFFF0000 : (colorChoice == 1 ? 0xFFAA0000 : (colorChoice == 2 ? 0xFF000000 : 0xFF330000));
                    
                    // About 9% of draws show W#y?, about 8% show ?yhw, and the rest show Why?.
                    String displayStr = RANDOM.nextInt(100) > 90 ? "W#y?" : (RANDOM.nextInt(100) > 90 ? "?yhw" : "Why?");
                    
                    // The push and the pop below keep this text's translation, rotation and scale
                    // from carrying into the next text.
                    gfx.m_280168_().m_85836_();
                    gfx.m_280168_().m_252880_(text.x + glitchX, text.y + glitchY, 0.0f);
                    
                    // Only about 4% of draws get a random rotation.
                    if (RANDOM.nextInt(100) > 95) {
                        gfx.m_280168_().m_252781_(Axis.f_252403_.m_252977_(RANDOM.nextInt(360)));
                    }

                    gfx.m_280168_().m_85841_(text.scale, text.scale, 1.0f);
                    gfx.m_280488_(mc.f_91062_, displayStr, 0, 0, color);
                    gfx.m_280168_().m_85849_();
                }
            } else if (elapsed >= 10500L && elapsed < 15000L) {
                // Starting the black VACUUM collapse
                if (elapsed < 11000L) {
                    // Flashing errors state before it collapses completely
                    gfx.m_280509_(0, 0, width, height, 0xAAFF0000);
                    // Fast screen tears
                    int tearX = RANDOM.nextInt(width);
                    // A black fill starting at a random x is drawn each frame during the
                    // half-second from 10.5 to 11 s.
                    gfx.m_280509_(tearX, 0, width, height, 0xFF000000);
                } else {
                    // Full black blackness effect for the remaining time
                    gfx.m_280509_(0, 0, width, height, 0xFF000000);
                }
            } else {
                // After 15 s the cinematic ends; gridPositions keeps its entries until the next
                // startCinematic.
                sequenceActive = false;
            }
        }
    }

    /**
     * Draws the entity through the render dispatcher at a screen point with the caller's scale
     * (220) and a red shader color, then restores the color to white.
     */
    private static void renderTheBadOnScreen(GuiGraphics gfx, int x, int y, int scale, long time, TheBadEntity entity) {
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_85837_(x, y, 50.0);
        // The x factor is negated while y and z keep the scale's sign.
        gfx.m_280168_().m_85841_(-scale, scale, scale);

        float shakeX = (RANDOM.nextFloat() - 0.5f) * 35.0f;
        float shakeY = (RANDOM.nextFloat() - 0.5f) * 35.0f;
        // The shake is divided by the scale because it comes after scaling, so it stays within
        // ±17.5 screen units.
        gfx.m_280168_().m_252880_(shakeX / scale, shakeY / scale, 0.0f);

        gfx.m_280168_().m_252781_(Axis.f_252403_.m_252977_(180f)); // Inverted orientation to render it upright on the 2D screen

        RenderSystem.setShaderColor(1.0f, 0.05f, 0.05f, 1.0f); // Tint the model red

        entity.idleAnimationState.m_216982_(entity.f_19797_);
        entity.hunterAnimationState.m_216973_();

        Minecraft mc = Minecraft.m_91087_();
        EntityRenderDispatcher dispatcher = mc.m_91290_();
        // Set to false only around this draw and restored to true right after it.
        dispatcher.m_114468_(false);
        RenderSystem.runAsFancy(() -> {
            dispatcher.m_114384_(entity, 0.0D, 0.0D, 0.0D, 0.0F, 1.0F, gfx.m_280168_(), gfx.m_280091_(), 15728880);
        });
        gfx.m_280091_().m_109911_();
        dispatcher.m_114468_(true);

        // Restoring white keeps the red tint out of later rendering.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        gfx.m_280168_().m_85849_();
    }
}
