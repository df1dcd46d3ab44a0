// Stand-in for Mojang's brigadier (see README).
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContextBuilder;

public class ParseResults<S> {
    private final CommandContextBuilder<S> context;
    private final StringReader reader;

    public ParseResults(CommandContextBuilder<S> context, StringReader reader) {
        this.context = context;
        this.reader = reader;
    }

    public CommandContextBuilder<S> getContext() {
        return context;
    }

    /**
     * Holds the whole command with no cursor; brigadier's reader shows where parsing stopped.
     */
    public StringReader getReader() {
        return reader;
    }
}
