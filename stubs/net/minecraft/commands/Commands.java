// Stand-in for Minecraft 1.20.1 (see README): the server's command dispatcher, with Forge's CommandEvent.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CommandEvent;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    public int m_230957_(CommandSourceStack source, String command) {
        String withoutSlash = command.startsWith("/") ? command.substring(1) : command;
        return m_242674_(dispatcher.parse(withoutSlash, source), withoutSlash);
    }

    public int m_242674_(ParseResults<CommandSourceStack> parse, String command) {
        CommandEvent event = new CommandEvent(parse);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return 0;
        }
        try {
            return dispatcher.execute(event.getParseResults());
        } catch (CommandSyntaxException e) {
            // Only the message is sent; Minecraft also sends the input near the error, marked
            // <--[HERE].
            parse.getContext().getSource().m_81352_(Component.m_237113_(e.getMessage()));
        } catch (RuntimeException e) {
            // Minecraft sends this as a translated text whose hover shows the exception's message.
            parse.getContext().getSource().m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }
}
