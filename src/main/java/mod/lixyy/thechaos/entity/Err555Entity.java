/*
 * Lets a mob be sent to a player. triggerForcedManifestation stores the target and a stay length;
 * the next tick moves the mob onto the player and tells Err555Chat it arrived, and later ticks
 * count the stay down before removing it. None of this state is saved with the entity.
 */
package mod.lixyy.thechaos.entity;

import mod.lixyy.thechaos.procedures.Err555Chat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Err555Entity extends PathfinderMob {
    private ServerPlayer manifestTarget;
    private int manifestTicks;
    private boolean arrived;

    public Err555Entity(EntityType<? extends Err555Entity> type, Level level) {
        super(type, level);
    }

    /**
     * On its next tick the entity moves to the player and reports its arrival once; it stays for
     * the given ticks, then vanishes.
     */
    public void triggerForcedManifestation(ServerPlayer player, int ticks) {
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
            m_7678_(manifestTarget.m_20185_(), manifestTarget.m_20186_(), manifestTarget.m_20189_(), m_146908_(), m_146909_());
            Err555Chat.onEntityEvent(manifestTarget, "manifest_arrived");
        } else if (--manifestTicks <= 0) {
            m_146870_();
        }
    }
}
