/*
 * Runs client-only effects tied to two entity types. It hides stalkers bound to another player,
 * and loops a heartbeat that fades with distance from the first entity found in phase 1. While an
 * entity jumpscares this player, it shakes the camera and field of view, and after a long stare it
 * may tug the camera and loop a force sound. Static fields hold the stare counter, the tug amounts
 * and the two live sound instances, and the tick and camera handlers share them. Sounds fade by
 * setting a target volume that each instance's m_7788_ eases toward, and are dropped once the
 * current volume is 0.05 or less.
 */
package mod.lixyy.thechaos.client;

import mod.lixyy.thechaos.entity.Cursed555StalkerEntity;
import mod.lixyy.thechaos.entity.Err5552Entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thechaos", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class Err555ClientEffects {
    
    /**
     * Counts calls of onComputeCameraAngles, not game ticks, while the phase-1 entity stays in
     * view; it is reset to 0 as soon as the stare breaks.
     */
    private static int clientStareTicks = 0;
    /**
     * Tug amounts per call, rolled in the range -0.25 to 0.25 whenever the level time is a
     * multiple of 20 while the pull is active.
     */
    private static float cameraPullYaw = 0f;
    private static float cameraPullPitch = 0f;
    /**
     * Rolled once per stare with a 50% chance; staredBefore keeps the roll from repeating until
     * the stare breaks.
     */
    private static boolean willForceStare = false;
    private static boolean staredBefore = false;
    
    /**
     * Null when no loop is playing; a stopped instance is replaced with a new one, not restarted.
     */
    private static ClientLoopSound activeHeartbeatSound = null;
    private static ClientPlayerLoopSound activeForceSound = null;

    /**
     * Looping sound that copies an entity's position on every update and stops itself once that
     * entity is null or fails m_6084_.
     */
    public static class ClientLoopSound extends AbstractTickableSoundInstance {
        private final Entity targetEntity;
        /**
         * Value the current volume eases toward; the tick handler sets it on every tick.
         */
        private float targetVolume = 0f;

        public ClientLoopSound(SoundEvent sound, SoundSource source, Entity entity) {
            super(sound, source, RandomSource.m_216327_());
            this.targetEntity = entity;
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119573_ = 0.0f;
            this.f_119582_ = false;
        }

        public void setTargetVolume(float vol) {
            this.targetVolume = vol;
        }

        public float getCurrentVolume() {
            return this.f_119573_;
        }

        // Starts at volume 0 and fades in, so it must not be skipped as silent when played.
        @Override
        public boolean m_7784_() {
            return true;
        }

        /**
         * Each call closes 10% of the gap to the target: from 0 toward 1 the volume goes 0.1,
         * 0.19, 0.271 and reaches about 0.65 after ten calls.
         */
        @Override
        public void m_7788_() {
            if (targetEntity == null || !targetEntity.m_6084_()) {
                this.stopLoop();
                return;
            }

            // Smoothly interpolate active volume over ticks to avoid abrupt snapping
            this.f_119573_ += (this.targetVolume - this.f_119573_) * 0.1f;
            this.f_119575_ = targetEntity.m_20185_();
            this.f_119576_ = targetEntity.m_20186_();
            this.f_119577_ = targetEntity.m_20189_();
        }

        public void stopLoop() {
            this.m_119609_();
        }
    }

    /**
     * Same fading loop as ClientLoopSound but with no entity to follow, and with f_119582_ set to
     * true instead of false.
     */
    public static class ClientPlayerLoopSound extends AbstractTickableSoundInstance {
        private float targetVolume = 0f;

        public ClientPlayerLoopSound(SoundEvent sound, SoundSource source) {
            super(sound, source, RandomSource.m_216327_());
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119573_ = 0.0f;
            this.f_119582_ = true; 
        }

        public void setTargetVolume(float vol) {
            this.targetVolume = vol;
        }

        public float getCurrentVolume() {
            return this.f_119573_;
        }

        // Starts at volume 0 and fades in, so it must not be skipped as silent when played.
        @Override
        public boolean m_7784_() {
            return true;
        }

        /**
         * Closes 15% of the gap per call, faster than the entity loop: from 0.8 toward 0 it goes
         * 0.68, 0.578, and reaches 0.05 or less after 18 calls.
         */
        @Override
        public void m_7788_() {
            this.f_119573_ += (this.targetVolume - this.f_119573_) * 0.15f;
        }

        public void stopLoop() {
            this.m_119609_();
        }
    }

    /**
     * Hides a stalker from this client when it is bound to a UUID string other than the local
     * player's; a stalker with a null or empty binding stays visible.
     */
    @SubscribeEvent
    public static void onRenderLivingPre(RenderLivingEvent.Pre<?, ?> event) {
        if (event.getEntity() instanceof Cursed555StalkerEntity stalker) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) {
                String boundUuidStr = stalker.getBoundPlayerUUID();
                if (boundUuidStr != null && !boundUuidStr.isEmpty() && !boundUuidStr.equals(mc.f_91074_.m_20148_().toString())) {
                    event.setCanceled(true);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Acts only in the END phase, so the heartbeat logic runs once per client tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // With no level or player, both sounds are cut at once instead of faded.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            stopAllSounds();
            return;
        }

        Err5552Entity activeBlinker = null;
        // Only the first entity found in phase 1 drives the heartbeat; any others are ignored.
        for (Entity e : mc.f_91073_.m_104735_()) {
            if (e instanceof Err5552Entity err && err.getPhase() == 1) {
                activeBlinker = err;
                break;
            }
        }

        if (activeBlinker != null && activeBlinker.m_6084_()) {
            // Calculate proximity radius fading: audible within 48 blocks
            double maxDist = 48.0;
            double dist = mc.f_91074_.m_20270_(activeBlinker);
            float volume = 0f;
            if (dist <= maxDist) {
                // Linear falloff: at 12 blocks the volume is 1 - 12/48 = 0.75, at 48 it is 0, and
                // beyond 48 it stays 0.
                volume = (float) (1.0 - (dist / maxDist));
                volume = Math.max(0.0f, Math.min(1.0f, volume));
            }

            // A new instance is made when none exists or the old one has stopped, for example
            // after its entity died; it starts at 0 and fades up.
            if (activeHeartbeatSound == null || activeHeartbeatSound.m_7801_()) {
                SoundEvent sound = SoundEvent.m_262824_(new ResourceLocation("thechaos", "heartbeat"));
                activeHeartbeatSound = new ClientLoopSound(sound, SoundSource.HOSTILE, activeBlinker);
                mc.m_91106_().m_120367_(activeHeartbeatSound);
            }
            activeHeartbeatSound.setTargetVolume(volume);
        } else {
            fadeAndStopHeartbeat(mc);
        }
    }

    /**
     * The loop is stopped and cleared only once its eased volume is 0.05 or less, so this must
     * keep being called each tick until then.
     */
    private static void fadeAndStopHeartbeat(Minecraft mc) {
        if (activeHeartbeatSound != null) {
            activeHeartbeatSound.setTargetVolume(0f);
            if (activeHeartbeatSound.getCurrentVolume() <= 0.05f) {
                activeHeartbeatSound.stopLoop();
                mc.m_91106_().m_120399_(activeHeartbeatSound);
                activeHeartbeatSound = null;
            }
        }
    }

    private static void fadeAndStopForceSound(Minecraft mc) {
        if (activeForceSound != null) {
            activeForceSound.setTargetVolume(0f);
            if (activeForceSound.getCurrentVolume() <= 0.05f) {
                activeForceSound.stopLoop();
                mc.m_91106_().m_120399_(activeForceSound);
                activeForceSound = null;
            }
        }
    }

    /**
     * Stops both loops at once, with no fade.
     */
    private static void stopAllSounds() {
        Minecraft mc = Minecraft.m_91087_();
        if (activeHeartbeatSound != null) {
            activeHeartbeatSound.stopLoop();
            mc.m_91106_().m_120399_(activeHeartbeatSound);
            activeHeartbeatSound = null;
        }
        if (activeForceSound != null) {
            activeForceSound.stopLoop();
            mc.m_91106_().m_120399_(activeForceSound);
            activeForceSound = null;
        }
    }

    /**
     * The jumpscare shake takes precedence over the stare logic, and its early return leaves the
     * stare counter and force sound untouched for that call.
     */
    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        Err5552Entity activeScaringEntity = null;
        // Searches only entities within 16 blocks of the player's bounding box for one whose
        // jumpscare target id matches this player.
        for (Entity e : mc.f_91073_.m_45933_(mc.f_91074_, mc.f_91074_.m_20191_().m_82400_(16.0))) {
            if (e instanceof Err5552Entity err && err.getJumpscareTimer() > 0 && err.getJumpscareTargetId() == mc.f_91074_.m_19879_()) {
                activeScaringEntity = err;
                break;
            }
        }

        if (activeScaringEntity != null) {
            long t = mc.f_91073_.m_46467_();
            // These sums give jitter of up to ±18 degrees of yaw, ±16.2 of pitch and ±12 of roll,
            // added to the angles the event already holds.
            double noiseYaw = (Math.sin(t * 1.8) + Math.sin(t * 3.8) * 0.8) * 10.0;
            double noisePitch = (Math.cos(t * 2.1) + Math.cos(t * 4.6) * 0.8) * 9.0;
            double noiseRoll = Math.sin(t * 1.2) * 12.0;

            event.setYaw((float) (event.getYaw() + noiseYaw));
            event.setPitch((float) (event.getPitch() + noisePitch));
            event.setRoll((float) (event.getRoll() + noiseRoll));
            return;
        }

        Err5552Entity activeBlinker = null;
        for (Entity e : mc.f_91073_.m_104735_()) {
            if (e instanceof Err5552Entity err && err.getPhase() == 1) {
                activeBlinker = err;
                break;
            }
        }

        // The stare counts only while the first phase-1 entity passes isInPlayerFOV; every other
        // case resets the stare state.
        if (activeBlinker != null && activeBlinker.isInPlayerFOV(mc.f_91074_)) {
            if (!staredBefore) {
                willForceStare = mc.f_91073_.f_46441_.m_188501_() < 0.50f;
                staredBefore = true;
            }

            clientStareTicks++;

            // The pull starts after more than 200 counted calls, and only when the 50% roll
            // succeeded.
            if (willForceStare && clientStareTicks > 200) {
                if (mc.f_91073_.m_46467_() % 20 == 0) {
                    cameraPullYaw = (mc.f_91073_.f_46441_.m_188501_() - 0.5f) * 0.5f;
                    cameraPullPitch = (mc.f_91073_.f_46441_.m_188501_() - 0.5f) * 0.5f;
                }

                // Strength ramps from 0 up to a cap of 3.5, reached at about count 253: at count
                // 230 it is 30 / 15 = 2, so a yaw pull of 0.25 adds 0.5 per call.
                float progressMultiplier = Math.min(3.5f, (clientStareTicks - 200) / 15.0f);
                float tugYaw = cameraPullYaw * progressMultiplier;
                float tugPitch = cameraPullPitch * progressMultiplier;

                // Reads the player's current value and writes the sum back, so the tugs add up
                // from call to call.
                mc.f_91074_.m_146922_(mc.f_91074_.m_146908_() + tugYaw);
                mc.f_91074_.m_146926_(mc.f_91074_.m_146909_() + tugPitch);

                if (activeForceSound == null || activeForceSound.m_7801_()) {
                    SoundEvent sound = SoundEvent.m_262824_(new ResourceLocation("thechaos", "blinkerforcesfx"));
                    activeForceSound = new ClientPlayerLoopSound(sound, SoundSource.HOSTILE);
                    mc.m_91106_().m_120367_(activeForceSound);
                }
                // Fixed target of 0.8, reached gradually through the easing in m_7788_.
                activeForceSound.setTargetVolume(0.8f);
            } else {
                fadeAndStopForceSound(mc);
            }
        } else {
            // Clearing staredBefore makes the next stare roll the 50% chance again.
            clientStareTicks = 0;
            staredBefore = false;
            willForceStare = false;
            fadeAndStopForceSound(mc);
        }
    }

    /**
     * Shifts the field of view by up to ±35 around the event's value, only while an entity within
     * 16 blocks is jumpscaring this player.
     */
    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        Err5552Entity activeScaringEntity = null;
        for (Entity e : mc.f_91073_.m_45933_(mc.f_91074_, mc.f_91074_.m_20191_().m_82400_(16.0))) {
            if (e instanceof Err5552Entity err && err.getJumpscareTimer() > 0 && err.getJumpscareTargetId() == mc.f_91074_.m_19879_()) {
                activeScaringEntity = err;
                break;
            }
        }

        if (activeScaringEntity != null) {
            long t = mc.f_91073_.m_46467_();
            // The angle advances 0.6 radians per unit of level time, so one full pulse spans about
            // 10.5 units.
            double pulse = Math.sin(t * 0.6) * 35.0;
            event.setFOV(event.getFOV() + (float) pulse);
        }
    }
}
