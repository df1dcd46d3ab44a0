// Stand-in for Mojang's brigadier (see README): a command tree of literals and greedy arguments.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    /** Walks the tree word by word; a node whose requirement fails for the source is not seen. */
    public ParseResults<S> parse(String command, S source) {
        CommandContextBuilder<S> context = new CommandContextBuilder<>(source);
        List<ArgumentBuilder<S, ?>> nodes = roots;
        String rest = command.trim();
        while (!rest.isEmpty()) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> node : nodes) {
                if (!node.getRequirement().test(source)) {
                    continue;
                }
                // Any argument node met first in list order takes all the remaining text;
                // brigadier tries a matching literal child before arguments, and only a greedy
                // string consumes the rest of the line there.
                if (node instanceof RequiredArgumentBuilder<?, ?> argument) {
                    context.arguments.put(argument.getName(), argument.getType().parse(new StringReader(rest)));
                    rest = "";
                    next = node;
                    break;
                }
                String word = rest.split(" ", 2)[0];
                if (word.equals(((LiteralArgumentBuilder<S>) node).getLiteral())) {
                    rest = rest.substring(word.length()).trim();
                    next = node;
                    break;
                }
            }
            if (next == null) {
                context.command = null;
                break;
            }
            context.command = next.getCommand();
            nodes = next.getArguments();
        }
        return new ParseResults<>(context, new StringReader(command));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        CommandContextBuilder<S> context = parse.getContext();
        if (context.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return context.command.run(context.build());
    }
}
