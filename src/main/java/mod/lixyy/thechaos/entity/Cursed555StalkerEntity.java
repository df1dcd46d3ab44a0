/*
 * Ties a mob to one player through a synced UUID string, so the client side can read who it is
 * bound to, and saves that string with the entity. Calling triggerForcedManifestation arms a short
 * visit. The next tick teleports the mob onto the player and notifies Err555Chat, and later ticks
 * count the stay down and then remove it. Only the UUID survives saving; the target, the remaining
 * ticks and the arrival flag live in plain fields.
 */
package mod.lixyy.thechaos.entity;

import mod.lixyy.thechaos.procedures.Err555Chat;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Cursed555StalkerEntity extends PathfinderMob {
    /** The UUID of the only player who may see this stalker, "" while unbound. */
    private static final EntityDataAccessor<String> BOUND_PLAYER = SynchedEntityData.m_135353_(Cursed555StalkerEntity.class, EntityDataSerializers.f_135030_);
    /**
     * Set only by triggerForcedManifestation; while it is null, tick does nothing beyond the
     * inherited behaviour.
     */
    private ServerPlayer manifestTarget;
    /**
     * Remaining ticks of the stay, counted down only after arrival; with 3 the entity is removed
     * on the fourth tick after the trigger.
     */
    private int manifestTicks;
    private boolean arrived;

    public Cursed555StalkerEntity(EntityType<? extends Cursed555StalkerEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(BOUND_PLAYER, "");
    }

    public String getBoundPlayerUUID() {
        return this.f_19804_.m_135370_(BOUND_PLAYER);
    }

    /**
     * Binds the stalker to the player. On its next tick it moves to them and reports its arrival
     * once; it stays for the given ticks, then vanishes.
     */
    public void triggerForcedManifestation(ServerPlayer player, int ticks) {
        this.f_19804_.m_135381_(BOUND_PLAYER, player.m_20148_().toString());
        manifestTarget = player;
        manifestTicks = ticks;
        arrived = false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (manifestTarget == null) {
            return;
        }
        if (!arrived) {
            arrived = true;
            // Moves to the player's coordinates but keeps its own yaw and pitch. The flag is set
            // first, so the move and the chat event happen once per trigger.
            m_7678_(manifestTarget.m_20185_(), manifestTarget.m_20186_(), manifestTarget.m_20189_(), m_146908_(), m_146909_());
            Err555Chat.onEntityEvent(manifestTarget, "manifest_arrived");
        } else if (--manifestTicks <= 0) {
            m_146870_();
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("BoundPlayerUUID", getBoundPlayerUUID());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without the key reads as "", the same value as unbound, so summoning without
        // BoundPlayerUUID gives an unbound stalker.
        this.f_19804_.m_135381_(BOUND_PLAYER, tag.m_128461_("BoundPlayerUUID"));
    }
}
