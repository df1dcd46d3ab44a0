/*
 * Declares a mob type with only inherited path-finding behaviour and a pass-through constructor.
 */
package mod.lixyy.thechaos.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class TheGoodEntity extends PathfinderMob {
    public TheGoodEntity(EntityType<? extends TheGoodEntity> type, Level level) {
        super(type, level);
    }
}
