// Stand-in for Minecraft 1.20.1 (see README): only a type for registry keys; ForgeRegistry holds the entries.
package net.minecraft.core;

public interface Registry<T> {
}
