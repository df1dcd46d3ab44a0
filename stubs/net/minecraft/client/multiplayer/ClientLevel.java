// Stand-in for Minecraft 1.20.1 (see README): shows the entities and the clock of the server level
// the client's player is in.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

public class ClientLevel extends net.minecraft.world.level.Level {
    public final ServerLevel shown;

    public ClientLevel(ServerLevel shown) {
        super(shown.m_46472_(), true, shown.entities);
        this.shown = shown;
    }

    public Iterable<Entity> m_104735_() {
        return List.copyOf(entities);
    }

    @Override
    public long m_46467_() {
        return shown.m_46467_();
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        // distanceDelay is ignored and the sound starts at once; Minecraft delays it beyond ten
        // blocks from the camera.
        Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(sound, source, volume, RandomSource.m_216327_(), x, y, z));
    }
}
