// Stand-in for Minecraft 1.20.1 (see README): a block's extra data, kept as a tag.
package net.minecraft.world.level.block.entity;

import net.minecraft.nbt.CompoundTag;

public class BlockEntity {
    protected CompoundTag data = new CompoundTag();

    public CompoundTag m_187482_() {
        return data;
    }

    public void m_142466_(CompoundTag tag) {
        data = tag;
    }
}
