// Stand-in for Minecraft 1.20.1 (see README): a chest's items, kept as a tag.
package net.minecraft.world.level.block.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Clearable;

public class ChestBlockEntity extends BlockEntity implements Clearable {
    @Override
    public void m_6211_() {
        data = new CompoundTag();
    }
}
