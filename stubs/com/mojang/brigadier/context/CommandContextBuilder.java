// Stand-in for Mojang's brigadier (see README).
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;

import java.util.HashMap;
import java.util.Map;

public class CommandContextBuilder<S> {
    public final Map<String, Object> arguments = new HashMap<>();
    public Command<S> command;
    private final S source;

    public CommandContextBuilder(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }

    public CommandContext<S> build() {
        return new CommandContext<>(source, arguments);
    }
}
