// Stand-in for Minecraft 1.20.1 (see README): unsigned chat only.
package net.minecraft.network.chat;

public record PlayerChatMessage(Component content) {
    public static PlayerChatMessage m_247306_(String text) {
        return new PlayerChatMessage(Component.m_237113_(text));
    }
}
