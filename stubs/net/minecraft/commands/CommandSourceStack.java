// Stand-in for Minecraft 1.20.1 (see README): a command's player and permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public Entity m_81373_() {
        return player;
    }

    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        if (player != null) {
            // broadcastToOps is ignored; Minecraft also tells operators when it is true.
            player.m_213846_(message.get());
        }
    }

    public void m_81352_(Component message) {
        if (player != null) {
            // Sent unstyled; Minecraft colours failures red.
            player.m_213846_(message);
        }
    }
}
