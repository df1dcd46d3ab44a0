// Stand-in for Minecraft 1.20.1 (see README).
package net.minecraft.network.chat;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public record ChatType() {
    public static final ResourceKey<ChatType> f_130598_ = ResourceKey.m_135785_(null, new ResourceLocation("chat"));

    public static Bound m_240980_(ResourceKey<ChatType> type, Entity entity) {
        return new Bound(type, entity.m_7755_());
    }

    public record Bound(ResourceKey<ChatType> type, Component name) {
        /** The chat line as a player sees it: "<name> text". */
        public Component m_240977_(Component content) {
            return Component.m_237113_("<" + name.getString() + "> " + content.getString());
        }
    }
}
