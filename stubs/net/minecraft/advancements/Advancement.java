// Stand-in for Minecraft 1.20.1 (see README): an advancement read from data/*/advancements/**.json.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    /** Each criterion's JSON ("trigger", "conditions"); every one of them is required. */
    public final Map<String, JsonObject> criteria;
    public final String title;

    public Advancement(ResourceLocation id, Map<String, JsonObject> criteria, String title) {
        this.id = id;
        this.criteria = criteria;
        this.title = title;
    }

    public ResourceLocation m_138327_() {
        return id;
    }
}
