/*
 * Holds client display settings as public static fields that the render handlers read directly.
 * The settings are stored as pretty-printed JSON in config/thechaos_menu.json, resolved against
 * f_91069_ of the client instance. The file is loaded once, from the static initializer, when the
 * class is first used: keys present in the file overwrite the defaults below, and missing keys
 * keep them. execute and save write every field back, and any I/O or parse error is printed and
 * ignored.
 */
package mod.lixyy.thechaos.procedures;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.minecraft.client.Minecraft;

public class MenuEtSettingProcedure {
    public static boolean guiVhsEnabled = true;
    public static boolean inGameVhsEnabled = true;
    /**
     * InGameEffect reads 2 as full effects and any value of 1 or more as at least the reduced set.
     * A loaded value of 5 therefore behaves like 1, and 0 or a negative value takes the lowest
     * path.
     */
    public static int vhsQuality = 2;

    public static boolean glitchEnabled = true;
    public static boolean backgroundGlitchEnabled = false;
    public static int backgroundDensityLevel = 1;
    public static boolean backgroundEnhanced = false;

    public static boolean fogEnabled = false;
    public static boolean dynamicLightingEnabled = true;

    /**
     * This field is set during class initialisation, so the client instance must exist before this
     * class is first used.
     */
    private static final File CONFIG_FILE = new File(Minecraft.m_91087_().f_91069_, "config/thechaos_menu.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    static {
        // The field initialisers above have already run at this point, so CONFIG_FILE and GSON are
        // ready and the defaults are in place for the file to override.
        load();
    }

    public static void execute() {
        save();
    }

    public static void save() {
        try {
            // Creates the config directory on the first save if it is missing.
            if (!CONFIG_FILE.getParentFile().exists()) {
                CONFIG_FILE.getParentFile().mkdirs();
            }
            JsonObject json = new JsonObject();

            json.addProperty("guiVhsEnabled", guiVhsEnabled);
            json.addProperty("inGameVhsEnabled", inGameVhsEnabled);
            json.addProperty("vhsQuality", vhsQuality);

            json.addProperty("glitchEnabled", glitchEnabled);
            json.addProperty("backgroundGlitchEnabled", backgroundGlitchEnabled);
            json.addProperty("backgroundDensityLevel", backgroundDensityLevel);
            json.addProperty("backgroundEnhanced", backgroundEnhanced);

            json.addProperty("fogEnabled", fogEnabled);
            json.addProperty("dynamicLightingEnabled", dynamicLightingEnabled);

            // FileWriter truncates any existing file, and try-with-resources closes it even when
            // serialisation throws.
            try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
                GSON.toJson(json, writer);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    public static void load() {
        try {
            if (CONFIG_FILE.exists()) {
                try (FileReader reader = new FileReader(CONFIG_FILE)) {
                    // Gson returns null for an empty file, so the null check leaves the defaults
                    // in place.
                    JsonObject json = GSON.fromJson(reader, JsonObject.class);
                    if (json != null) {
                        // Each key is applied only if present. A value that cannot convert, such
                        // as "abc" for vhsQuality, throws and skips every later key, while keys
                        // read before it stay applied.
                        if (json.has("guiVhsEnabled")) guiVhsEnabled = json.get("guiVhsEnabled").getAsBoolean();
                        if (json.has("inGameVhsEnabled")) inGameVhsEnabled = json.get("inGameVhsEnabled").getAsBoolean();
                        if (json.has("vhsQuality")) vhsQuality = json.get("vhsQuality").getAsInt();

                        if (json.has("glitchEnabled")) glitchEnabled = json.get("glitchEnabled").getAsBoolean();
                        if (json.has("backgroundGlitchEnabled")) backgroundGlitchEnabled = json.get("backgroundGlitchEnabled").getAsBoolean();
                        if (json.has("backgroundDensityLevel")) backgroundDensityLevel = json.get("backgroundDensityLevel").getAsInt();
                        if (json.has("backgroundEnhanced")) backgroundEnhanced = json.get("backgroundEnhanced").getAsBoolean();

                        if (json.has("fogEnabled")) fogEnabled = json.get("fogEnabled").getAsBoolean();
                        if (json.has("dynamicLightingEnabled")) dynamicLightingEnabled = json.get("dynamicLightingEnabled").getAsBoolean();
                    }
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
