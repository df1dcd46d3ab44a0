// Stand-in host for Minecraft 1.20.1 and Forge 47 (see README): it loads the mod as FML does, runs the
// integrated server and the client one tick at a time, and reads the console. No real counterpart.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.joml.Quaternionf;

public class Launcher {
    private static final Pattern NAMED_LINE = Pattern.compile("(\\w+)> (.*)");
    private static final Pattern NBT_ENTRY = Pattern.compile("(\\w+):(?:\"([^\"]*)\"|(-?\\d+))");
    private static final Pattern RESOURCE = Pattern.compile("(?:data|assets)/([^/]+)/(.+)\\.json");

    public final MinecraftServer server = new MinecraftServer();
    public final Minecraft mc;
    /** What the last frame showed. */
    public float cameraYaw, cameraPitch, cameraRoll;
    public double fov;
    public ViewportEvent.RenderFog fog;
    public final List<Entity> notDrawn = new ArrayList<>();
    public final List<float[]> vertices = new ArrayList<>();
    public final BufferedImage gui = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);

    private final int tps;
    private final IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
    private final BlockingQueue<String> console = new LinkedBlockingQueue<>();
    private volatile boolean running = true;

    private Launcher(List<String> names, File gameDir, int tps) throws Exception {
        this.tps = tps;
        this.mc = new Minecraft(gameDir);
        Path root = Path.of(Launcher.class.getClassLoader().getResource("META-INF/mods.toml").toURI()).getParent().getParent();
        loadResources(root);
        loadMod(root);
        register();
        startServer(names);
    }

    /** Boots the host without the console: --username NAME (repeatable), --gameDir DIR, --tps N. */
    public static Launcher boot(String... args) throws Exception {
        List<String> names = new ArrayList<>();
        File gameDir = new File(".");
        int tps = 20;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--username" -> names.add(args[i + 1]);
                case "--gameDir" -> gameDir = new File(args[i + 1]);
                case "--tps" -> tps = Integer.parseInt(args[i + 1]);
                default -> throw new IllegalArgumentException("Unknown argument " + args[i]);
            }
        }
        return new Launcher(names.isEmpty() ? List.of("Dev") : names, gameDir, tps);
    }

    public static void main(String[] args) throws Exception {
        Launcher host = boot(args);
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines().forEach(host.console::add));
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (host.running) {
            host.tick();
            next += 1_000_000_000L / host.tps;
            Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000));
        }
        // Only ServerStoppedEvent is posted once the loop ends, while Forge posts its server
        // stopping event before it.
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
        System.exit(0);
    }

    // ---- loading, as FML and Minecraft do it ----

    private void loadResources(Path root) throws IOException {
        server.levels.put(Level.f_46428_, new ServerLevel(server, Level.f_46428_));
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Matcher m = RESOURCE.matcher(root.relativize(file).toString().replace('\\', '/'));
                if (!m.matches()) {
                    continue;
                }
                String namespace = m.group(1);
                String path = m.group(2);
                JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                // Only the en_us lang file, sound names, advancements and dimension files take
                // effect; other JSON under data or assets, such as recipes or models, is parsed
                // and then dropped.
                if (path.equals("lang/en_us")) {
                    json.entrySet().forEach(e -> Language.m_128107_().entries.put(e.getKey(), e.getValue().getAsString()));
                } else if (path.equals("sounds")) {
                    json.keySet().forEach(name -> mc.m_91106_().registry.add(new ResourceLocation(namespace, name)));
                } else if (path.startsWith("advancements/")) {
                    ResourceLocation id = new ResourceLocation(namespace, path.substring("advancements/".length()));
                    Map<String, JsonObject> criteria = new LinkedHashMap<>();
                    json.getAsJsonObject("criteria").entrySet().forEach(e -> criteria.put(e.getKey(), e.getValue().getAsJsonObject()));
                    String title = json.getAsJsonObject("display").get("title").getAsString();
                    server.m_129889_().advancements.put(id, new Advancement(criteria, title));
                } else if (path.startsWith("dimension/")) {
                    ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(namespace, path.substring("dimension/".length())));
                    server.levels.put(key, new ServerLevel(server, key));
                }
            }
        }
    }

    /** Constructs the @Mod class that mods.toml names, then registers every @Mod.EventBusSubscriber. */
    private void loadMod(Path root) throws Exception {
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"(\\w+)\"").matcher(Files.readString(root.resolve("META-INF/mods.toml")));
        modId.find();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString().replace('\\', '/');
                if (name.endsWith(".class")) {
                    classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, Launcher.class.getClassLoader()));
                }
            }
        }
        for (Class<?> clazz : classes) {
            Mod mod = clazz.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId.group(1))) {
                clazz.getConstructor().newInstance();
            }
        }
        for (Class<?> clazz : classes) {
            Mod.EventBusSubscriber subscriber = clazz.getAnnotation(Mod.EventBusSubscriber.class);
            // FML registers a subscriber only when its Dist list holds the running side and its
            // modid matches; both are ignored here, so client-only subscribers are registered too.
            if (subscriber != null) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(clazz);
            }
        }
    }

    private void register() {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("air"), Blocks.f_50016_);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("player"), EntityType.f_20532_);
        ForgeRegistry<CreativeModeTab> tabs = ForgeRegistry.of(Registries.f_279569_);
        tabs.register(CreativeModeTabs.f_256731_.m_135782_(), CreativeModeTab.builder().m_257941_(Component.m_237113_("Spawn Eggs")).m_257652_());
        tabs.register(CreativeModeTabs.f_256968_.m_135782_(), CreativeModeTab.builder().m_257941_(Component.m_237113_("Ingredients")).m_257652_());
        // Forge posts RegisterEvent for every registry, but here only these five get it, in this
        // order, so a DeferredRegister for any other registry is never filled and its objects
        // throw on get.
        List<ResourceKey<? extends Registry<?>>> order = List.of(Registries.f_256840_, Registries.f_256747_,
                Registries.f_256939_, Registries.f_256913_, Registries.f_279569_);
        for (ResourceKey<? extends Registry<?>> key : order) {
            modBus.post(new RegisterEvent(key));
        }
        modBus.post(new EntityAttributeCreationEvent(DefaultAttributes.SUPPLIERS));
        // Only the two tabs registered above exist, and each is filled once at startup, generator
        // output first and the event's additions after it, rather than whenever Minecraft rebuilds
        // tab contents.
        for (CreativeModeTab tab : tabs.getValues()) {
            tab.generator.accept(new CreativeModeTab.ItemDisplayParameters(), tab.displayItems::add);
            modBus.post(new BuildCreativeModeTabContentsEvent(ResourceKey.m_135785_(Registries.f_279569_, tabs.getKey(tab)), tab.displayItems::add));
        }
    }

    private void startServer(List<String> names) {
        ServerLifecycleHooks.handleServerAboutToStart(server);
        CommandDispatcher<CommandSourceStack> dispatcher = server.m_129892_().getDispatcher();
        // Each of these takes all words after its name as one string split on spaces, not
        // vanilla's typed arguments, and stop needs level 2 here where vanilla asks for 4.
        for (String name : List.of("setblock", "time", "tp", "summon", "spawnpoint", "execute", "stop", "msg", "tell", "w")) {
            int permission = Set.of("msg", "tell", "w").contains(name) ? 0 : 2;
            dispatcher.register(Commands.m_82127_(name).requires(source -> source.m_6761_(permission))
                    .executes(c -> vanilla(name, c.getSource(), new String[0]))
                    .then(Commands.m_82129_("args", StringArgumentType.greedyString())
                            .executes(c -> vanilla(name, c.getSource(), StringArgumentType.getString(c, "args").split(" +")))));
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        names.forEach(this::login);
    }

    public ServerPlayer login(String name) {
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), name);
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        server.m_129783_().m_7967_(player);
        server.m_6846_().m_11314_().add(player);
        server.m_6846_().m_240416_(Component.m_237113_(name + " joined the game").m_130940_(ChatFormatting.YELLOW), false);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    // ---- the console ----

    /** One console line: chat, "NAME> ..." from another player, a /command, use, E, F2 or F3. */
    public void input(String line) {
        ServerPlayer player = server.m_6846_().m_11314_().get(0);
        Matcher named = NAMED_LINE.matcher(line);
        if (named.matches()) {
            ServerPlayer known = server.m_6846_().m_11255_(named.group(1));
            player = known != null ? known : login(named.group(1));
            line = named.group(2);
        }
        String trimmed = line.trim();
        if (trimmed.isEmpty()) {
            return;
        }
        switch (trimmed) {
            case "E" -> printTabs();
            case "F2" -> screenshot();
            case "F3" -> printDebug();
            default -> {
                if (trimmed.startsWith("/")) {
                    server.m_129892_().m_230957_(new CommandSourceStack(player, player == server.m_6846_().m_11314_().get(0) ? 4 : 0), trimmed);
                } else if (trimmed.startsWith("use ")) {
                    use(player, trimmed.split(" +"));
                } else if (!MinecraftForge.EVENT_BUS.post(new ServerChatEvent(player, Component.m_237113_(trimmed)))) {
                    server.m_6846_().m_243049_(PlayerChatMessage.m_247306_(trimmed), player, ChatType.m_240980_(ChatType.f_130598_, player));
                }
            }
        }
    }

    /** "use item x y z": a block item places its block, a spawn egg spawns its mob. */
    private void use(ServerPlayer player, String[] words) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(words[1]));
        BlockPos pos = blockPos(player, words, 2);
        ServerLevel level = player.m_284548_();
        // The block is set outright, without BlockItem's checks that the spot can be replaced, and
        // no item is used up.
        if (item instanceof BlockItem blockItem) {
            level.m_7731_(pos, blockItem.m_40614_().m_49966_(), 3);
            CriteriaTriggers.f_10591_.m_285767_(player, pos, new ItemStack(item));
        } else if (item instanceof ForgeSpawnEggItem egg) {
            Entity entity = egg.m_43228_(null).m_20615_(level);
            entity.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
            level.m_7967_(entity);
        } else {
            System.out.println("Nothing happens: " + words[1]);
        }
    }

    private int vanilla(String command, CommandSourceStack source, String[] a) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ServerLevel level = player.m_284548_();
        String message = switch (command) {
            case "setblock" -> {
                BlockPos pos = blockPos(player, a, 0);
                level.m_7731_(pos, block(a[3]).m_49966_(), 3);
                yield "Changed the block at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_();
            }
            case "time" -> {
                long time = Long.parseLong(a[1]);
                for (ServerLevel each : server.levels.values()) {
                    each.m_8615_(a[0].equals("add") ? each.m_46468_() + time : time);
                }
                yield "Set the time to " + level.m_46468_();
            }
            case "tp" -> {
                // Vanilla also takes selectors and a destination entity; here an odd count (x y z,
                // or x y z yaw pitch) gives i 0 and moves the sender, an even count gives i 1 and
                // moves the named player.
                int i = 1 - a.length % 2;
                ServerPlayer target = i == 1 ? player(a[0]) : player;
                target.m_7678_(coord(target.m_20185_(), a[i]), coord(target.m_20186_(), a[i + 1]), coord(target.m_20189_(), a[i + 2]),
                        a.length > i + 3 ? Float.parseFloat(a[i + 3]) : target.m_146908_(), a.length > i + 4 ? Float.parseFloat(a[i + 4]) : target.m_146909_());
                yield "Teleported " + target.m_7755_().getString();
            }
            case "summon" -> {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(a[0]));
                if (type == null || type == EntityType.f_20532_) {
                    throw new CommandSyntaxException("Unable to summon entity");
                }
                Entity entity = type.m_20615_(level);
                boolean at = a.length > 3;
                entity.m_7678_(at ? coord(player.m_20185_(), a[1]) : player.m_20185_(), at ? coord(player.m_20186_(), a[2]) : player.m_20186_(),
                        at ? coord(player.m_20189_(), a[3]) : player.m_20189_(), 0, 0);
                CompoundTag tag = new CompoundTag();
                // Only flat key:"text" and key:integer pairs after the position are read, not full
                // SNBT, so {Age:-3,Tag:"a"} gives an int and a string entry, and a nested tag's
                // pairs land at the top level.
                Matcher entry = NBT_ENTRY.matcher(String.join(" ", Arrays.copyOfRange(a, Math.min(4, a.length), a.length)));
                while (entry.find()) {
                    if (entry.group(2) != null) {
                        tag.m_128359_(entry.group(1), entry.group(2));
                    } else {
                        tag.m_128405_(entry.group(1), Integer.parseInt(entry.group(3)));
                    }
                }
                entity.m_20258_(tag);
                level.m_7967_(entity);
                yield "Summoned new " + a[0];
            }
            case "spawnpoint" -> {
                ServerPlayer target = a.length == 1 || a.length == 4 ? player(a[0]) : player;
                BlockPos pos = a.length >= 3 ? blockPos(target, a, a.length - 3) : BlockPos.m_274561_(target.m_20185_(), target.m_20186_(), target.m_20189_());
                target.m_9158_(target.m_284548_().m_46472_(), pos, 0, true, false);
                yield "Set spawn point to " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_() + " for " + target.m_7755_().getString();
            }
            case "execute" -> {
                // Only the form if block X Y Z BLOCK is understood, with no run part and no block
                // states or tags.
                if (!a[0].equals("if") || !a[1].equals("block") || level.m_8055_(blockPos(player, a, 2)).m_60734_() != block(a[5])) {
                    throw new CommandSyntaxException("Test failed");
                }
                yield "Test passed";
            }
            case "stop" -> {
                running = false;
                yield "Stopping the server";
            }
            default -> {
                ServerPlayer target = player(a[0]);
                String text = String.join(" ", Arrays.copyOfRange(a, 1, a.length));
                target.m_213846_(Component.m_237113_(player.m_7755_().getString() + " whispers to you: " + text));
                yield "You whisper to " + target.m_7755_().getString() + ": " + text;
            }
        };
        source.m_288197_(() -> Component.m_237113_(message), true);
        return 1;
    }

    private ServerPlayer player(String name) throws CommandSyntaxException {
        ServerPlayer player = server.m_6846_().m_11255_(name);
        if (player == null) {
            throw new CommandSyntaxException("No player was found");
        }
        return player;
    }

    private static Block block(String id) throws CommandSyntaxException {
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id));
        if (block == null) {
            throw new CommandSyntaxException("Unknown block type '" + id + "'");
        }
        return block;
    }

    private static BlockPos blockPos(Entity origin, String[] a, int i) {
        return BlockPos.m_274561_(coord(origin.m_20185_(), a[i]), coord(origin.m_20186_(), a[i + 1]), coord(origin.m_20189_(), a[i + 2]));
    }

    /** "~" and "~N" are relative to the origin's coordinate. */
    private static double coord(double origin, String value) {
        // Caret coordinates are not understood, and a whole number is kept as is, so tp 10 64 10
        // lands at x 10.0 here but at 10.5 in vanilla, which centres it.
        return value.startsWith("~") ? origin + (value.length() > 1 ? Double.parseDouble(value.substring(1)) : 0) : Double.parseDouble(value);
    }

    private void printTabs() {
        for (CreativeModeTab tab : ForgeRegistry.of(Registries.f_279569_).getValues()) {
            String icon = tab.icon == null ? "" : " (icon " + ForgeRegistries.ITEMS.getKey(tab.icon.get().m_41720_()) + ")";
            System.out.println(tab.title.getString() + icon + ": " + tab.displayItems.stream()
                    .map(stack -> String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_()))).collect(Collectors.joining(", ")));
        }
    }

    private void screenshot() {
        File file = new File(mc.f_91069_, "screenshots/" + server.tickCount + ".png");
        file.getParentFile().mkdirs();
        try {
            ImageIO.write(gui, "png", file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.println("Saved screenshot as " + file.getPath());
    }

    private void printDebug() {
        LocalPlayer p = mc.f_91074_;
        System.out.printf("Player %d at %.2f %.2f %.2f, yaw %.1f pitch %.1f%n", p.m_19879_(), p.m_20185_(), p.m_20186_(), p.m_20189_(), p.m_146908_(), p.m_146909_());
        System.out.printf("Camera yaw %.1f pitch %.1f roll %.1f, fov %.1f%n", cameraYaw, cameraPitch, cameraRoll, fov);
        if (fog != null) {
            System.out.printf("Fog %.0f to %.0f blocks, %s%n", fog.getNearPlaneDistance(), fog.getFarPlaneDistance(), fog.getFogShape());
        }
        for (SoundInstance sound : mc.m_91106_().playing) {
            System.out.printf("Sound %s volume %.2f%n", sound.m_7904_(), sound.m_7769_());
        }
        for (Entity e : mc.f_91073_.m_104735_()) {
            System.out.printf("Entity %d %s at %.2f %.2f %.2f%n", e.m_19879_(), ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()), e.m_20185_(), e.m_20186_(), e.m_20189_());
        }
        for (Entity e : notDrawn) {
            System.out.printf("Not drawn: entity %d%n", e.m_19879_());
        }
        for (float[] v : vertices) {
            System.out.printf("Vertex %.2f %.2f %.2f colour %.0f %.0f %.0f %.0f%n", v[0], v[1], v[2], v[3], v[4], v[5], v[6]);
        }
    }

    // ---- ticking ----

    /** Runs the console lines that came in, then one server tick, then one client tick and frame. */
    public void tick() {
        for (String line; (line = console.poll()) != null; ) {
            try {
                input(line);
            } catch (RuntimeException e) {
                System.out.println("Could not run '" + line + "': " + e);
            }
        }
        tickServer();
        tickClient();
    }

    private void tickServer() {
        server.tickCount++;
        for (TickTask task; (task = dueTask()) != null; ) {
            task.run();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel level : server.levels.values()) {
            level.dayTime++;
            level.gameTime++;
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof Player player) {
                    MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                }
                entity.m_8119_();
                if (entity instanceof Player player) {
                    MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
                }
            }
            level.entities.removeIf(Entity::m_213877_);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    private TickTask dueTask() {
        for (TickTask task : server.tasks) {
            if (task.m_136254_() <= server.tickCount) {
                server.tasks.remove(task);
                return task;
            }
        }
        return null;
    }

    /** The client mirrors the first player; the view it turns goes back to that player. */
    private void tickClient() {
        ServerPlayer player = server.m_6846_().m_11314_().get(0);
        if (mc.f_91073_ == null || mc.f_91073_.shown != player.m_284548_()) {
            mc.f_91073_ = new ClientLevel(player.m_284548_());
            mc.f_91074_ = new LocalPlayer(mc.f_91073_, player);
        }
        LocalPlayer local = mc.f_91074_;
        local.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        mc.m_91106_().m_120389_(false);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        renderFrame(local);
        // The rotation the local player holds after the client tick and frame is copied to the
        // server player, where Minecraft would carry it in movement packets.
        player.m_146922_(local.m_146908_());
        player.m_146926_(local.m_146909_());
    }

    private void renderFrame(LocalPlayer local) {
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(local.m_146908_(), local.m_146909_(), 0);
        MinecraftForge.EVENT_BUS.post(angles);
        cameraYaw = angles.getYaw();
        cameraPitch = angles.getPitch();
        cameraRoll = angles.getRoll();
        mc.m_91290_().cameraOrientation = new Quaternionf().rotationYXZ((float) Math.toRadians(-cameraYaw), (float) Math.toRadians(cameraPitch), 0);
        // The base field of view is always 70 before listeners change it, whatever the options or
        // status effects say.
        ViewportEvent.ComputeFov computeFov = new ViewportEvent.ComputeFov(70);
        MinecraftForge.EVENT_BUS.post(computeFov);
        fov = computeFov.getFOV();
        ViewportEvent.RenderFog renderFog = new ViewportEvent.RenderFog(0, 192, FogShape.CYLINDER);
        fog = MinecraftForge.EVENT_BUS.post(renderFog) ? renderFog : null;

        notDrawn.clear();
        vertices.clear();
        MultiBufferSource.BufferSource world = new MultiBufferSource.BufferSource(vertices::addAll);
        Vec3 camera = local.m_20299_(1.0F);
        for (Entity entity : mc.f_91073_.m_104735_()) {
            // Only living entities other than the local player whose position is within 64 blocks
            // of the camera reach RenderLivingEvent.Pre, no model is drawn for any of them, and
            // cancelling only adds the entity to notDrawn.
            if (entity instanceof LivingEntity living && entity.m_19879_() != local.m_19879_() && entity.m_20182_().m_82554_(camera) <= 64) {
                PoseStack poseStack = new PoseStack();
                poseStack.m_85837_(entity.m_20185_() - camera.f_82479_, entity.m_20186_() - camera.f_82480_, entity.m_20189_() - camera.f_82481_);
                if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(living, poseStack, world))) {
                    notDrawn.add(entity);
                }
            }
        }
        world.m_109911_();

        GuiGraphics graphics = new GuiGraphics(gui);
        graphics.m_280509_(0, 0, gui.getWidth(), gui.getHeight(), 0xFF000000);
        // No vanilla HUD is drawn, so the image holds only the black fill and what Post listeners
        // draw.
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(mc.m_91268_(), graphics));
        graphics.m_280091_().m_109911_();
    }
}
