// Stand-in for Minecraft 1.20.1 (see README): an advancement read from data/*/advancements/**.json.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

import java.util.Map;

public class Advancement {
    /** Each criterion's JSON ("trigger", "conditions"); every one of them is required. */
    public final Map<String, JsonObject> criteria;
    public final String title;

    public Advancement(Map<String, JsonObject> criteria, String title) {
        this.criteria = criteria;
        this.title = title;
    }
}
