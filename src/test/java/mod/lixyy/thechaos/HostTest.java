package mod.lixyy.thechaos;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import mod.lixyy.thechaos.procedures.Err555Chat;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;

import standin.Launcher;

/** Boots the stand-in host in-process, as its README starts it, and reads what the players are shown. */
abstract class HostTest {
    /** The longest receive delay, typing delay (269 s slowed 1.8 times by mood) and one per-player spacing. */
    static final int LONGEST_REPLY = 160 + 9684 + 400;
    static final List<String> printed = new ArrayList<>();
    static Launcher host;
    static Path gameDir;
    private static int mark;

    static void boot(String settings, String... args) throws Exception {
        gameDir = Files.createTempDirectory("thechaos");
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/thechaos_menu.json"), settings);
        StringBuilder line = new StringBuilder();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                if (b == '\n') {
                    printed.add(line.toString());
                    line.setLength(0);
                } else {
                    line.append((char) b);
                }
            }
        }, true));
        List<String> all = new ArrayList<>(List.of("--gameDir", gameDir.toString()));
        all.addAll(List.of(args));
        host = Launcher.boot(all.toArray(String[]::new));
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            host.tick();
        }
    }

    /** Starts a fresh view of the printed lines. */
    static void skip() {
        mark = printed.size();
    }

    static List<String> since() {
        return List.copyOf(printed.subList(mark, printed.size()));
    }

    /** Ticks until one of the wanted lines is printed; returns it, or null after max ticks. */
    static String await(int max, Collection<String> wanted) {
        for (int i = 0; ; i++) {
            for (String line : since()) {
                if (wanted.contains(line)) {
                    return line;
                }
            }
            if (i == max) {
                return null;
            }
            host.tick();
        }
    }

    /** The chat lines err555 sends that the player sees, {player} filled in. */
    static Set<String> err(String player, Collection<String> texts) {
        return texts.stream().map(t -> "[" + player + "] <err555> " + t.replace("{player}", player)).collect(Collectors.toSet());
    }

    static Set<String> err(String player, String... texts) {
        return err(player, List.of(texts));
    }

    /** A player's line and err555's answer from the wanted texts, or null. */
    static String reply(String player, String line, Collection<String> wanted) {
        skip();
        host.input(player + "> " + line);
        return await(LONGEST_REPLY, err(player, wanted));
    }

    static Object staticField(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    static void setStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** One of err555's reply lists, or a keyword's list when a key is given. */
    @SuppressWarnings("unchecked")
    static List<String> pool(String name, String... key) throws ReflectiveOperationException {
        Object value = staticField(Err555Chat.class, name);
        return key.length == 0 ? (List<String>) value : ((Map<String, List<String>>) value).get(key[0]);
    }

    static List<Entity> entities(String type) {
        return host.server.levels.values().stream().flatMap(level -> level.entities.stream())
                .filter(e -> type.equals(String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_())))).toList();
    }
}
