// Stand-in for Minecraft 1.20.1 (see README): names a value type; the stand-in never serializes.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
