/*
 * Carries three synced integers for a mob: phase, jumpscare countdown and jumpscare target entity
 * id. The client side can read them through the getters, and they are saved and loaded under the
 * tags Phase, JumpscareTimer and JumpscareTargetId. Each tick lowers a positive countdown by one
 * until it rests at 0. isInPlayerFOV tests whether the mob's mid-height point lies within 35
 * degrees of a player's look direction.
 */
package mod.lixyy.thechaos.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Err5552Entity extends PathfinderMob {
    /**
     * All three start at 0. Apart from tick, which only lowers the timer, this class writes them
     * only when tag data is loaded; the target is an entity id, not a UUID.
     */
    private static final EntityDataAccessor<Integer> PHASE = SynchedEntityData.m_135353_(Err5552Entity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> JUMPSCARE_TIMER = SynchedEntityData.m_135353_(Err5552Entity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> JUMPSCARE_TARGET_ID = SynchedEntityData.m_135353_(Err5552Entity.class, EntityDataSerializers.f_135028_);
    /** Half of Minecraft's default 70 degree field of view. */
    private static final double FOV_HALF_ANGLE = 35.0;

    public Err5552Entity(EntityType<? extends Err5552Entity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(PHASE, 0);
        this.f_19804_.m_135372_(JUMPSCARE_TIMER, 0);
        this.f_19804_.m_135372_(JUMPSCARE_TARGET_ID, 0);
    }

    public int getPhase() {
        return this.f_19804_.m_135370_(PHASE);
    }

    public int getJumpscareTimer() {
        return this.f_19804_.m_135370_(JUMPSCARE_TIMER);
    }

    public int getJumpscareTargetId() {
        return this.f_19804_.m_135370_(JUMPSCARE_TARGET_ID);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The guard keeps the countdown from going negative: a timer of 20 reaches 0 after 20
        // ticks and then stays there.
        if (getJumpscareTimer() > 0) {
            this.f_19804_.m_135381_(JUMPSCARE_TIMER, getJumpscareTimer() - 1);
        }
    }

    /** True when the line from the player's eyes to this entity's centre is within their view. */
    public boolean isInPlayerFOV(Player player) {
        Vec3 look = player.m_20252_(1.0F);
        // Aims at the mob's centre, its position raised by half its height, and takes the unit
        // direction from the player's eye point. If the two points coincide, normalize yields the
        // zero vector, the dot product is 0 and the check fails at 90 degrees.
        Vec3 toEntity = m_20182_().m_82520_(0, m_20206_() / 2.0, 0).m_82546_(player.m_20299_(1.0F)).m_82541_();
        // Both vectors are unit length, so the dot product is the cosine of the angle between
        // them. Clamping guards against rounding just past plus or minus 1, where acos would
        // return NaN.
        double cos = Math.max(-1.0, Math.min(1.0, look.m_82526_(toEntity)));
        // For example, a cosine of 0.9 gives about 25.8 degrees and counts as seen, while 0.8
        // gives about 36.9 degrees and does not.
        return Math.toDegrees(Math.acos(cos)) < FOV_HALF_ANGLE;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Phase", getPhase());
        tag.m_128405_("JumpscareTimer", getJumpscareTimer());
        tag.m_128405_("JumpscareTargetId", getJumpscareTargetId());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Missing keys read as 0, so a summon tag such as {Phase:1} sets only the phase.
        this.f_19804_.m_135381_(PHASE, tag.m_128451_("Phase"));
        this.f_19804_.m_135381_(JUMPSCARE_TIMER, tag.m_128451_("JumpscareTimer"));
        this.f_19804_.m_135381_(JUMPSCARE_TARGET_ID, tag.m_128451_("JumpscareTargetId"));
    }
}
