// Stand-in for Minecraft 1.20.1 (see README).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    float m_188501_();

    static RandomSource m_216327_() {
        return new Random()::nextFloat;
    }
}
