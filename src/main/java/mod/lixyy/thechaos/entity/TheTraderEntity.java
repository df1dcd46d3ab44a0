/*
 * Declares a mob type that adds nothing to the inherited path-finding mob; its constructor passes
 * type and level up.
 */
package mod.lixyy.thechaos.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class TheTraderEntity extends PathfinderMob {
    public TheTraderEntity(EntityType<? extends TheTraderEntity> type, Level level) {
        super(type, level);
    }
}
