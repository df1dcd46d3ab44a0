/*
 * Declares a mob type holding two per-instance animation states that other code may start and
 * stop; nothing in this class advances them.
 */
package mod.lixyy.thechaos.entity;

import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class TheBadEntity extends PathfinderMob {
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState hunterAnimationState = new AnimationState();

    public TheBadEntity(EntityType<? extends TheBadEntity> type, Level level) {
        super(type, level);
    }
}
