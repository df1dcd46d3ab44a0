// Stand-in for Minecraft 1.20.1 (see README): awards each criterion of this trigger whose
// "location" conditions name the block now at the spot.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemUsedOnLocationTrigger {
    private final String id;

    public ItemUsedOnLocationTrigger(String id) {
        this.id = id;
    }

    public void m_285767_(ServerPlayer player, BlockPos pos, ItemStack stack) {
        String block = String.valueOf(ForgeRegistries.BLOCKS.getKey(player.m_284548_().m_8055_(pos).m_60734_()));
        for (Advancement advancement : player.m_20194_().m_129889_().advancements.values()) {
            for (Map.Entry<String, JsonObject> criterion : advancement.criteria.entrySet()) {
                JsonObject json = criterion.getValue();
                // Only each location entry's "block" is compared; the entry's other fields and
                // conditions such as the item are ignored, whereas Minecraft checks them all.
                if (id.equals(json.get("trigger").getAsString()) && matches(json.getAsJsonObject("conditions"), block)) {
                    player.m_8960_().m_135988_(advancement, criterion.getKey());
                }
            }
        }
    }

    private static boolean matches(JsonObject conditions, String block) {
        if (conditions == null || !conditions.has("location")) {
            return true;
        }
        for (JsonElement condition : conditions.getAsJsonArray("location")) {
            JsonElement wanted = condition.getAsJsonObject().get("block");
            if (wanted != null && !wanted.getAsString().equals(block)) {
                return false;
            }
        }
        return true;
    }
}
