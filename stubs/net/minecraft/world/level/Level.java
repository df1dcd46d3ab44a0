// Stand-in for Minecraft 1.20.1 (see README): a dimension's entities and clock.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    public final List<Entity> entities;
    public long dayTime;
    public long gameTime;
    private final ResourceKey<Level> dimension;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, List<Entity> entities) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.entities = entities;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public MinecraftServer m_7654_() {
        return null;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    public List<Entity> m_45933_(Entity except, AABB box) {
        // Scans the whole entity list, where Minecraft looks only in the entity sections the box
        // touches and also adds the parts of multipart entities.
        return entities.stream().filter(e -> e != except && e.m_20191_().m_82381_(box)).toList();
    }
}
