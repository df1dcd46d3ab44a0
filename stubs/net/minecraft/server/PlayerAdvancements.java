// Stand-in for Minecraft 1.20.1 (see README): one player's progress, announced to all when done.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

public class PlayerAdvancements {
    private final PlayerList playerList;
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(PlayerList playerList, ServerPlayer player) {
        this.playerList = playerList;
        this.player = player;
    }

    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress(a.criteria.keySet()));
    }

    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress advancementProgress = m_135996_(advancement);
        boolean wasDone = advancementProgress.m_8193_();
        if (!advancementProgress.m_8196_(criterion)) {
            return false;
        }
        // Announces on every completion, without checking the advancement's display settings or
        // the announcement game rule as Minecraft does.
        if (!wasDone && advancementProgress.m_8193_()) {
            playerList.m_240416_(Component.m_237113_(player.m_7755_().getString() + " has made the advancement [" + advancement.title + "]"), false);
        }
        return true;
    }
}
