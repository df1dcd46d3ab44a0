// Stand-in for Minecraft 1.20.1 (see README): plays no audio, but keeps what is playing. A sound that
// sounds.json does not list is not played, with a warning, nor one at volume 0 that cannot start
// silent, as in Minecraft.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;

public class SoundManager {
    /** The sound events that the sounds.json files list, filled by the host. */
    public final Set<ResourceLocation> registry = new HashSet<>();
    public final List<SoundInstance> playing = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        if (!registry.contains(sound.m_7904_())) {
            System.err.println("WARN: Unable to play unknown soundEvent: " + sound.m_7904_());
            return;
        }
        if (sound.m_7769_() == 0.0F && !sound.m_7784_()) {
            return;
        }
        playing.add(sound);
    }

    public void m_120399_(SoundInstance sound) {
        playing.remove(sound);
    }

    /** Ticks the tickable sounds and drops the stopped ones; any other sound is done after its tick. */
    public void m_120389_(boolean paused) {
        for (SoundInstance sound : List.copyOf(playing)) {
            if (sound instanceof TickableSoundInstance tickable) {
                tickable.m_7788_();
                if (tickable.m_7801_()) {
                    playing.remove(sound);
                }
            } else {
                playing.remove(sound);
            }
        }
    }
}
