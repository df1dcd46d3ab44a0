/*
 * Declares a mob type that adds nothing to the inherited path-finding mob; the constructor only
 * passes its type and level up.
 */
package mod.lixyy.thechaos.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class CaveHunterEntity extends PathfinderMob {
    public CaveHunterEntity(EntityType<? extends CaveHunterEntity> type, Level level) {
        super(type, level);
    }
}
