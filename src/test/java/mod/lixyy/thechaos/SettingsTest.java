/*
 * Checks how MenuEtSettingProcedure loads and saves the menu settings file: boot writes four keys,
 * one tick loads them into its static fields, and execute() writes the file back.
 */
package mod.lixyy.thechaos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;

import mod.lixyy.thechaos.procedures.MenuEtSettingProcedure;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The file is read on the first frame, when the VHS overlay first uses the settings. */
class SettingsTest extends HostTest {
    @BeforeAll
    static void start() throws Exception {
        // backgroundDensityLevel is given as a string, not a number, and fogEnabled comes after
        // it.
        boot("{\"inGameVhsEnabled\": false, \"vhsQuality\": 1, \"backgroundDensityLevel\": \"many\", \"fogEnabled\": true}");
        ticks(1);
    }

    @Test
    void theGameReadsTheFileKeepsDefaultsForMissingKeysAndExecuteWritesAllNine() throws Exception {
        assertFalse(MenuEtSettingProcedure.inGameVhsEnabled);
        assertEquals(1, MenuEtSettingProcedure.vhsQuality);
        // guiVhsEnabled is not in the file, so its default of true is kept.
        assertTrue(MenuEtSettingProcedure.guiVhsEnabled);
        MenuEtSettingProcedure.backgroundEnhanced = true;
        MenuEtSettingProcedure.execute();
        JsonObject saved = JsonParser.parseString(Files.readString(gameDir.resolve("config/thechaos_menu.json"))).getAsJsonObject();
        // Nine keys are written, five more than the file held.
        assertEquals(9, saved.size());
        assertTrue(saved.get("backgroundEnhanced").getAsBoolean());
        assertEquals(1, saved.get("vhsQuality").getAsInt());
    }

    @Test
    void aKeyOfTheWrongTypeLeavesItAndTheKeysAfterItAsTheyWere() {
        assertEquals(1, MenuEtSettingProcedure.backgroundDensityLevel);
        // fogEnabled stays false although the file says true, and the host has no fog.
        assertFalse(MenuEtSettingProcedure.fogEnabled);
        assertNull(host.fog);
    }
}
