// Stand-in for Minecraft 1.20.1 (see README): the client's copy of the first player, kept in step by
// the host.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, ServerPlayer player) {
        super(level, player.m_7755_().getString());
        m_20234_(player.m_19879_());
    }
}
