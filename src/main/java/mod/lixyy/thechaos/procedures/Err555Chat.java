package mod.lixyy.thechaos.procedures;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import mod.lixyy.thechaos.entity.Cursed555StalkerEntity;
import mod.lixyy.thechaos.entity.Err555Entity;
import mod.lixyy.thechaos.init.ThechaosModEntities;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Handles the chat personality of err555.
 *
 * While writing messages, each player gets its own independent typing state.
 * If two players trigger messages at the same time, they are both scheduled
 * separately and can be delivered with a small overlap instead of one after
 * the other. The only strict rule: messages aimed at the SAME player never
 * overlap (they use their own quiet window per player).
 *
 * Honesty about fake messages: all text sent by this fake account MUST be
 * labelled "err555" when shown to the player. broadcastFakeMessage() and
 * sendPrivateFakeMessage() are the single choke points for this: nothing in
 * this file is allowed to carry another player's name on a message this fake
 * account sends.
 */
@Mod.EventBusSubscriber(modid = "thechaos")
public class Err555Chat {

    private static final String FAKE_NAME = "err555";

    // ---------------------------------------------------------------------
    // Trigger and question detection (regex, case-insensitive, whole-word)
    // ---------------------------------------------------------------------

    private static final Pattern ERR555_PATTERN = Pattern.compile("(?i)\\berr555\\b");
    private static final Pattern ARTIFICIALI_PATTERN = Pattern.compile("(?i)\\bartificiali\\b");
    private static final Random RANDOM = new Random();

    // ---------------------------------------------------------------------
    // Simulated emotional state (mood system)
    // ---------------------------------------------------------------------

    /**
     * A short-lived emotional state that shifts how err555 behaves on
     * top of (not instead of) the current phase rules. A mood never
     * unlocks response types that the current phase forbids: its only
     * job is to bend timing and likelihood within what the phase
     * already permits.
     */
    private enum Mood {
        /**
         * Columns are response chance, delay and spontaneous multipliers; NEUTRAL at all 1.0
         * leaves the base rules unchanged.
         */
        TALKATIVE(1.35, 0.75, 2.2),
        CURIOUS(1.1, 0.9, 1.4),
        NEUTRAL(1.0, 1.0, 1.0),
        IMPATIENT(0.9, 0.55, 1.0),
        NOSTALGIC(0.8, 1.5, 0.8),
        /**
         * Slows replies the most (x1.8) and cuts spontaneous messages to 30%.
         */
        SILENT_MOOD(0.4, 1.8, 0.3),
        AGGRESSIVE_MOOD(1.0, 0.85, 1.6);

        /** Multiplies how likely a small-talk/player-triggered reply is to engage. */
        final double responseChanceMultiplier;
        /** Multiplies the reaction/typing delay (higher = slower). */
        final double delayMultiplier;
        /** Multiplies how likely a spontaneous, unprompted message is to happen. */
        final double spontaneousMultiplier;

        Mood(double responseChanceMultiplier, double delayMultiplier, double spontaneousMultiplier) {
            this.responseChanceMultiplier = responseChanceMultiplier;
            this.delayMultiplier = delayMultiplier;
            this.spontaneousMultiplier = spontaneousMultiplier;
        }
    }

    /**
     * Shared by all players; one mood applies server-wide.
     */
    private static Mood activeMood = Mood.NEUTRAL;
    private static int moodRerollAtTick = 0;

    /** Rolls a fresh mood every few real-time minutes. Not tied to any phase. */
    private static Mood currentMood(MinecraftServer server) {
        int now = server.m_129921_();
        // moodRerollAtTick starts at 0, so the first call always rolls a mood.
        if (now >= moodRerollAtTick) {
            Mood[] values = Mood.values();
            activeMood = values[RANDOM.nextInt(values.length)];
            // Each mood lasts 180-599 seconds (3600 to 11980 ticks), roughly 3-10 real-time
            // minutes, before rolling again.
            moodRerollAtTick = now + 20 * (180 + RANDOM.nextInt(420));
        }
        return activeMood;
    }

    /**
     * Nudges the current mood toward a specific feeling as a direct
     * reaction to something that just happened in-game (e.g. a
     * jumpscare knocks him AGGRESSIVE_MOOD). Always a soft, temporary
     * nudge rather than a hard override.
     */
    private static void nudgeMood(Mood suggestion) {
        // Only applied sometimes, so the mood itself stays partly random rather
        // than being completely dictated by individual events.
        if (RANDOM.nextDouble() < 0.4) {
            // Overwritten again at the next scheduled re-roll in currentMood, which this does not
            // move. A nudge can therefore last anywhere from one tick to the rest of the current
            // mood window.
            activeMood = suggestion;
        }
    }

    // ---------------------------------------------------------------------
    // Per-player engagement tracking
    // ---------------------------------------------------------------------

    /**
     * How "in the mood to talk to err555" this particular player is,
     * based on how recently (if at all) they triggered him before.
     * Higher values = more likely to get a reply rather than be ignored.
     * Decays over time, not per-message.
     */
    private static final Map<UUID, Integer> engagementLevel = new HashMap<>();
    private static final Map<UUID, Integer> lastEngagementTick = new HashMap<>();
    /**
     * 6000 ticks; a longer gap since the last engagement resets the player's level to 0.
     */
    private static final int ENGAGEMENT_DECAY_TICKS = 20 * 60 * 5; // ~5 real-time minutes
    private static final int MAX_ENGAGEMENT = 5;

    /** Base chance that an already-triggered err555 decides to actually answer. */
    private static final double BASE_ENGAGEMENT_CHANCE = 0.55;

    /**
     * Small per-player memory of recent conversation topics. After a few
     * bursts of small talk, err555 can randomly bring up or answer an
     * older topic instead of the most recent one, which breaks the
     * "exactly one reply per message" pattern without needing a
     * full conversation tree.
     */
    private static final int MEMORY_CAPACITY = 6;
    /**
     * 12000 ticks.
     */
    private static final int MEMORY_MAX_AGE_TICKS = 20 * 60 * 10; // ignore topics older than ~10 real-time minutes
    private static final double RECALL_OLDER_TOPIC_CHANCE = 0.18;

    private static double engagementBonus(ServerPlayer player, int currentTick) {
        Integer lastTick = lastEngagementTick.get(player.m_20148_());
        // A decayed or unknown entry also resets the stored level to 0, so the next
        // registerEngagement starts again from 1, not from the old value.
        if (lastTick == null || currentTick - lastTick > ENGAGEMENT_DECAY_TICKS) {
            engagementLevel.put(player.m_20148_(), 0);
            return 0.0;
        }
        // Each level adds 7 percentage points, so MAX_ENGAGEMENT of 5 adds at most 0.35.
        return engagementLevel.getOrDefault(player.m_20148_(), 0) * 0.07;
    }

    private static void registerEngagement(ServerPlayer player, int currentTick) {
        // Capped at MAX_ENGAGEMENT. The timestamp is refreshed on every call, so a steady
        // conversation keeps the level from decaying.
        int next = Math.min(MAX_ENGAGEMENT, engagementLevel.getOrDefault(player.m_20148_(), 0) + 1);
        engagementLevel.put(player.m_20148_(), next);
        lastEngagementTick.put(player.m_20148_(), currentTick);
    }

    /** Rolls whether err555 answers now, based on engagement and mood (clamped to 5%-95%). */
    private static boolean shouldEngage(ServerPlayer player, MinecraftServer server) {
        Mood mood = currentMood(server);
        int currentTick = server.m_129921_();
        // Example: engagement level 3 in TALKATIVE gives (0.55 + 0.21) * 1.35 = 1.026, clamped to
        // 0.95. At level 0 in SILENT_MOOD it is 0.55 * 0.4 = 0.22.
        double chance = (BASE_ENGAGEMENT_CHANCE + engagementBonus(player, currentTick)) * mood.responseChanceMultiplier;
        chance = Math.min(0.95, Math.max(0.05, chance));
        return RANDOM.nextDouble() < chance;
    }

    private static final class Remembered {
        final String content;
        final int tick;
        Remembered(String content, int tick) {
            this.content = content;
            this.tick = tick;
        }
    }

    private static final Map<UUID, Deque<Remembered>> conversationMemory = new HashMap<>();

    private static void remember(ServerPlayer player, String content, int currentTick) {
        Deque<Remembered> memory = conversationMemory.computeIfAbsent(player.m_20148_(), k -> new ArrayDeque<>());
        memory.addLast(new Remembered(content, currentTick));
        // Keeps at most MEMORY_CAPACITY entries by dropping the oldest first.
        while (memory.size() > MEMORY_CAPACITY) {
            memory.removeFirst();
        }
    }

    /**
     * Decides which topic err555 is going to respond to: usually the
     * message he just received, but occasionally (if enough fresh
     * history exists) a different, slightly older topic, so
     * conversations can wander instead of being strictly one-for-one.
     */
    private static String pickTopicToAnswer(ServerPlayer player, String latestContent, int currentTick) {
        // Most calls return the latest message here; only RECALL_OLDER_TOPIC_CHANCE of them look
        // at memory at all.
        if (RANDOM.nextDouble() >= RECALL_OLDER_TOPIC_CHANCE) {
            return latestContent;
        }
        Deque<Remembered> memory = conversationMemory.get(player.m_20148_());
        if (memory == null || memory.size() < 2) {
            return latestContent;
        }
        List<Remembered> candidates = new ArrayList<>(memory);
        candidates.remove(candidates.size() - 1); // exclude the most recent, which is just the current one
        // Topics older than MEMORY_MAX_AGE_TICKS are skipped, so with capacity 6 there are at most
        // 5 candidates.
        candidates.removeIf(r -> currentTick - r.tick > MEMORY_MAX_AGE_TICKS);
        if (candidates.isEmpty()) {
            return latestContent;
        }
        return candidates.get(RANDOM.nextInt(candidates.size())).content;
    }

    // ---------------------------------------------------------------------
    // Human reaction delay
    // ---------------------------------------------------------------------

    // Real-time milestones converted to ticks: 1 second is ~20 ticks.
    private static final int REACTION_MIN_TICKS = 3 * 20;   // at least 3 seconds
    private static final int REACTION_MAX_TICKS = 5 * 20;   // up to 5 seconds

    private static final int TICKS_PER_CHAR_MIN = 2;        // simulate human typing speed
    private static final int TICKS_PER_CHAR_MAX = 3;

    /**
     * Simulates the time it takes for a human to read, understand and respond
     * to a message. Also, occasionally simulates realistic human behavior
     * (replying almost instantly, or coming back much later).
     */
    private static int rollTypingDelay(String message) {
        return rollTypingDelay(message, 1.0);
    }

    /**
     * Same as rollTypingDelay(String), but scaled by the mood's delay
     * multiplier; never shorter than one second.
     */
    private static int rollTypingDelay(String message, double moodDelayMultiplier) {
        double roll = RANDOM.nextDouble();
        int base;
        // Branch shares: 12% quick (20-60 ticks), 68% reaction plus typing, 15% at 600-1780 ticks,
        // 5% at 1800-5380 ticks.
        if (roll < 0.12) {
            // Sometimes replies almost right away (1-3 seconds).
            base = (20 + RANDOM.nextInt(41));
        } else if (roll < 0.80) {
            // Distribute the delay across two phases: small initial delay + fast typing.
            int reaction = REACTION_MIN_TICKS
                    + RANDOM.nextInt(REACTION_MAX_TICKS - REACTION_MIN_TICKS + 1);
            int perChar = TICKS_PER_CHAR_MIN
                    + RANDOM.nextInt(TICKS_PER_CHAR_MAX - TICKS_PER_CHAR_MIN + 1);
            // Example: 20 characters at 3 ticks each after an 80 tick reaction gives 140 ticks.
            base = reaction + (message.length() * perChar);
        } else if (roll < 0.95) {
            // Sometimes delete the message and write it again after a while (30-89 seconds).
            base = 20 * (30 + RANDOM.nextInt(60));
        } else {
            // Occasionally too busy/distracted and come back much later (90-269 seconds).
            base = 20 * (90 + RANDOM.nextInt(180));
        }
        // Applied after the branch choice, so NOSTALGIC (1.5) turns 140 into 210. The 20 tick
        // floor holds for any multiplier, however small.
        return Math.max((int) Math.round(base * moodDelayMultiplier), 20);
    }

    /**
     * Small random delay before err555's chat hook even "receives" a
     * player's message.
     */
    private static final int RECEIVE_DELAY_MIN_TICKS = 3 * 20;
    private static final int RECEIVE_DELAY_MAX_TICKS = 8 * 20;
    private static int rollReceiveDelay() {
        // Inclusive range: 60 to 160 ticks.
        return RECEIVE_DELAY_MIN_TICKS + RANDOM.nextInt(RECEIVE_DELAY_MAX_TICKS - RECEIVE_DELAY_MIN_TICKS + 1);
    }

    // ---------------------------------------------------------------------
    // Behavior phase (decided by advancements + elapsed time)
    // ---------------------------------------------------------------------

    private enum Phase {
        /** Before the Totem of cha0s is ever placed: friendly but flat, basic/non-intelligent replies. */
        BEFORE_TOTEM,
        /** Totem just placed this session: silent for a random 1-2 days. */
        SILENT,
        /** After the silent phase: slightly darker/colder tone. */
        AGGRESSIVE
    }

    /**
     * -1 means the totem has not been seen yet in this session.
     */
    private static long totemPlacedDay = -1L;
    private static long silentPhaseDurationDays = -1L;
    private static final long TICKS_PER_DAY = 24000L;

    private static boolean isTotemPlaced(ServerLevel level) {
        Advancement advancement = level.m_7654_().m_129889_()
                .m_136041_(new ResourceLocation("thechaos", "totem_placed"));
        // A missing advancement keeps every player in BEFORE_TOTEM.
        if (advancement == null) {
            return false;
        }
        for (ServerPlayer player : level.m_6907_()) {
            // The totem counts as placed as soon as any one listed player has the advancement
            // done. With nobody listed, this stays false.
            if (player.m_8960_().m_135996_(advancement).m_8193_()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits the "after totem" period into one silent phase followed by the
     * aggressive phase. The first time it's called after the advancement
     * is found during the session, the duration is randomly set to 1 or 2
     * days of game time, counted from that moment.
     */
    private static Phase resolvePhase(ServerLevel level) {
        // Checked before the day bookkeeping, so the silent window starts only once the
        // advancement is seen, not at world creation.
        if (!isTotemPlaced(level)) {
            return Phase.BEFORE_TOTEM;
        }
        // Whole days as the m_46468_ value divided by 24000. Example: 50000 gives day 2; with a
        // 2-day silence, days 2 and 3 are SILENT and day 4 onward is AGGRESSIVE.
        long currentDay = level.m_46468_() / TICKS_PER_DAY;
        if (totemPlacedDay < 0L) {
            // Held in static fields only, so after a restart the silent window is counted again
            // from the first day this is reached.
            totemPlacedDay = currentDay;
            silentPhaseDurationDays = 1 + RANDOM.nextInt(2); // 1 or 2 day
        }
        long elapsed = currentDay - totemPlacedDay;
        return elapsed < silentPhaseDurationDays ? Phase.SILENT : Phase.AGGRESSIVE;
    }

    // ---------------------------------------------------------------------
    // Per-player concurrency
    // ---------------------------------------------------------------------

    /**
     * Earliest tick a new message can be scheduled FOR the same player,
     * so messages aimed at the same player never overlap.
     * Messages sent to other players are not affected by this.
     */
    private static final Map<UUID, Integer> nextAvailableTick = new HashMap<>();
    /**
     * 400 ticks, the minimum gap between the delivery ticks of consecutive lines for one player.
     */
    private static final int PER_PLAYER_SPACING = 20 * 20; // ~20 seconds between consecutive lines FOR the same player
    /**
     * Delayed tasks, run by onServerTick on the first tick at or after their tick. The server's
     * own task queue runs a TickTask as soon as it has spare time, whatever its tick.
     */
    private static final List<TickTask> pendingTasks = new ArrayList<>();
    private static String personalize(String message, ServerPlayer player) {
        return message.replace("{player}", player.m_7755_().getString());
    }

    /**
     * Schedules one fake chat message for one player, accounting for reaction +
     * typing delay, with the ONLY constraint that we don't already have another message
     * for that same player still pending.
     * Messages for different players can be scheduled at the same time.
     *
     * Every queued message feeds that player's engagement level right away,
     * regardless of which caller sent it (talk reply, manifestation line,
     * event reaction, idle chatter).
     */
    private static void queueReply(MinecraftServer server, ServerPlayer player, String message) {
        // Substituted before the typing delay is rolled, so the length of the player's name counts
        // toward the per-character delay.
        message = personalize(message, player);
        UUID uuid = player.m_20148_();
        final String finalMessage = message;
        Mood mood = currentMood(server);
        int currentTick = server.m_129921_();
        // Start is the later of the rolled delay and the player's reserved slot. Example: tick
        // 1000, delay 140, slot 1300 gives 1300, and the next slot becomes 1700. With no slot yet,
        // the default of currentTick lets the delay win.
        int startTick = Math.max(currentTick + rollTypingDelay(finalMessage, mood.delayMultiplier),
                nextAvailableTick.getOrDefault(uuid, currentTick));
        // Reserved at queue time, before delivery, so a second call in the same tick already sees
        // this slot.
        nextAvailableTick.put(uuid, startTick + PER_PLAYER_SPACING);

        // Counted when queued, not when delivered. Every line from any caller, including "..." and
        // cooldown replies, raises the level, even if the player leaves before it arrives.
        registerEngagement(player, currentTick);

        pendingTasks.add(new TickTask(startTick, () -> {
            // Looked up again by UUID at delivery, since the player may have left; a broadcast
            // still goes out either way. Bed coordinates go to that player alone.
            ServerPlayer fresh = server.m_6846_().m_11259_(uuid);
            if (!finalMessage.startsWith(BED_LOCATION_PREFIX)) {
                broadcastFakeMessage(server, finalMessage);
            } else if (fresh != null) {
                sendPrivateFakeMessage(fresh, finalMessage);
            }
            // Recorded at delivery, and the bare "who" follow-up window is measured from this
            // tick.
            lastReplyDeliveredTick.put(uuid, startTick);
            // Grant the advancement only when he actually answers with a chat line, not when he shows up as an entity.
            if (fresh != null) {
                grantTalkAdvancement(fresh);
            }
        }));
    }

    /**
     * Grants the "talk_toerr_555" advancement to the player if available.
     * Idempotent: if it is already done, does nothing.
     * Called only when err555 actually delivers a chat line.
     */
    private static void grantTalkAdvancement(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        Advancement advancement = server.m_129889_()
                .m_136041_(new ResourceLocation("thechaos", "talk_toerr_555"));
        if (advancement == null) {
            return;
        }
        AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
        if (progress.m_8193_()) {
            return;
        }
        for (String criterion : progress.m_8219_()) {
            player.m_8960_().m_135988_(advancement, criterion);
        }
    }

    // ---------------------------------------------------------------------
    // Manifestation triggered by "where are you?" type questions
    // ---------------------------------------------------------------------

    private static final int MANIFEST_DURATION_TICKS = 20 * 30;   // 30 seconds, same for both phases
    /**
     * 900 ticks, measured from the start, against a 600 tick manifestation duration.
     */
    private static final int MANIFEST_COOLDOWN_TICKS = 20 * 45;   // flat 45 second cooldown after a manifestation begins
    /**
     * Starts one full cooldown in the past, so the first request is never refused.
     */
    private static int lastManifestTick = -MANIFEST_COOLDOWN_TICKS;
    private static final List<String> MANIFEST_TRIGGERS = List.of(
            "where are you", "where r u", "where you at",
            "show yourself", "come here", "are you here", "come out"
    );

    private static final ResourceLocation ERRLAND_DIMENSION =
            new ResourceLocation("thechaos", "errland");

    private static final List<String> AT_HOME_RESPONSES = List.of(
            "at home.",
            "somewhere familiar.",
            "you wouldn't understand where.",
            "close to where it all started.",
            "somewhere only i know.",
            "right where i belong.",
            "not far, not that it matters.",
            "here. always here.",
            "does it matter where, exactly?"
    );

    private static boolean isManifestTrigger(String lowerContent) {
        for (String trigger : MANIFEST_TRIGGERS) {
            if (lowerContent.contains(trigger)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Spawns (or reuses, if already present) the right entity
     * for the current phase at the player, tells him it's coming,
     * and forces a manifestation for a fixed duration. Reuses an
     * existing entity instead of spawning duplicates, so repeated calls
     * never stack entity copies.
     */
    private static void tryTriggerManifestation(MinecraftServer server, ServerPlayer player, ServerLevel level, Phase phase) {
        int now = server.m_129921_();
        // The cooldown is shared by all players, not kept per player, and starts when a
        // manifestation begins. Example: begun at tick 1000, requests before tick 1900 get the
        // refusal line.
        if (now - lastManifestTick < MANIFEST_COOLDOWN_TICKS) {
            // Answer during the cooldown rather than entirely ignoring the player.
            queueReply(server, player, phase == Phase.AGGRESSIVE ? "not yet." : "can't show you right now.");
            return;
        }
        // Stamped before spawning, so a second request in the same tick falls into the cooldown.
        lastManifestTick = now;

        if (phase == Phase.AGGRESSIVE) {
            // Reuses the first matching entity anywhere in this level, even far from the player,
            // and points its forced manifestation at this player.
            Cursed555StalkerEntity existing = findExisting(level, Cursed555StalkerEntity.class);
            if (existing != null) {
                existing.triggerForcedManifestation(player, MANIFEST_DURATION_TICKS);
            } else {
                Cursed555StalkerEntity spawned = new Cursed555StalkerEntity(ThechaosModEntities.CURSED_555_STALKER.get(), level);
                spawned.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), spawned.m_146908_(), spawned.m_146909_());
                level.m_7967_(spawned);
                spawned.triggerForcedManifestation(player, MANIFEST_DURATION_TICKS);
            }
            queueReply(server, player, "coming.");
        } else {
            // Same reuse rule as the aggressive branch, for the friendly entity type.
            Err555Entity existing = findExisting(level, Err555Entity.class);
            if (existing != null) {
                existing.triggerForcedManifestation(player, MANIFEST_DURATION_TICKS);
            } else {
                Err555Entity spawned = new Err555Entity(ThechaosModEntities.ERR_555.get(), level);
                spawned.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), spawned.m_146908_(), spawned.m_146909_());
                level.m_7967_(spawned);
                spawned.triggerForcedManifestation(player, MANIFEST_DURATION_TICKS);
            }
            queueReply(server, player, "okay, i'm coming.");
        }
    }

    /**
     * Returns the first instance met while iterating m_8583_, or null when none exists.
     */
    private static <T extends Entity> T findExisting(ServerLevel level, Class<T> type) {
        for (Entity entity : level.m_8583_()) {
            if (type.isInstance(entity)) {
                return type.cast(entity);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------
    // Reactions to special in-game events (torments, first manifestation, etc.)
    // ---------------------------------------------------------------------

    /**
     * Short, friendly (pre-totem) reactions to special in-game events,
     * keyed by an internal event id. Kept out of the generic fallback
     * lists so these lines only fire when the matching event actually
     * happened. Always routed through queueReply, so never two at the
     * same time for one player.
     */
    private static final Map<String, List<String>> FRIENDLY_EVENT_LINES = new HashMap<>();

    private static final Map<String, List<String>> AGGRESSIVE_EVENT_LINES = new HashMap<>();

    static {
        FRIENDLY_EVENT_LINES.put("peek", List.of("did you feel that, {player}?", "just checking on you.", "hm.", "just me."));
        FRIENDLY_EVENT_LINES.put("cave", List.of("careful down there, {player}.", "dark down here, isn't it.", "not alone down there.", "watch your step."));
        FRIENDLY_EVENT_LINES.put("jumpscare", List.of("sorry about that, {player}.", "didn't mean to startle you.", "you're okay.", "a bit much, maybe."));
        // Phase changes are reported as events too
        FRIENDLY_EVENT_LINES.put("phase_observation", List.of(
                "i've just been watching you for a while, {player}.",
                "quiet observation, that's all.",
                "just taking things in.",
                "don't mind me, just looking."
        ));
        FRIENDLY_EVENT_LINES.put("phase_surveillance", List.of(
                "you keep coming back here, don't you.",
                "i noticed you passing by again, {player}.",
                "seems like our paths keep crossing.",
                "you're getting predictable."
        ));
        FRIENDLY_EVENT_LINES.put("phase_harassment", List.of(
                "getting a little bolder now, {player}.",
                "can't help getting closer.",
                "hope you don't mind me being around more.",
                "i'm not as far as before, am i."
        ));
        FRIENDLY_EVENT_LINES.put("phase_manifestation", List.of(
                "let's get a little closer, {player}.",
                "time to actually show myself.",
                "no more hiding for now.",
                "there, now you can see me."
        ));

        FRIENDLY_EVENT_LINES.put("manifest_arrived", List.of("there you are.", "found you.", "hi."));

        AGGRESSIVE_EVENT_LINES.put("torment", List.of("that was something, {player}.", "you felt that, didn't you.", "there's more where that came from.", "consider that a taste."));
        AGGRESSIVE_EVENT_LINES.put("teleport", List.of("closer now, {player}.", "you can't outrun this.", "not far.", "getting warmer."));
        AGGRESSIVE_EVENT_LINES.put("peek", List.of("still there, {player}?", "look behind you.", "i was right there.", "did you see me that time?"));
        AGGRESSIVE_EVENT_LINES.put("cave", List.of("no light down here, {player}.", "you shouldn't have come down.", "this isn't really your place.", "quiet down here, isn't it."));
        AGGRESSIVE_EVENT_LINES.put("jumpscare", List.of("that's what happens, {player}.", "there might be more.", "run.", "did that hurt?"));
        AGGRESSIVE_EVENT_LINES.put("manifest_arrived", List.of("found you.", "there you are.", "got you."));
    }

    /** Mood some events push him toward (see nudgeMood). */
    private static final Map<String, Mood> EVENT_MOOD_HINTS = Map.of(
            "torment", Mood.AGGRESSIVE_MOOD,
            "jumpscare", Mood.AGGRESSIVE_MOOD,
            "teleport", Mood.IMPATIENT,
            "manifest_arrived", Mood.CURIOUS
    );

    /**
     * Base chance that an eligible in-game event actually triggers a
     * chat comment at all, so some repetitions stay silent.
     */
    private static final double EVENT_COMMENT_BASE_CHANCE = 0.6;

    /**
     * Public, simple way for other classes to report an in-game
     * event (e.g. from the entity's own logic) for a specific
     * player. In the SILENT phase, all events are ignored.
     */
    public static void onEntityEvent(ServerPlayer player, String eventType) {
        // Events before the join moment are dropped entirely, mood hints included.
        if (player == null || !err555HasJoined) {
            return;
        }
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        if (player.m_9236_() instanceof ServerLevel level) {
            Phase phase = resolvePhase(level);
            if (phase == Phase.SILENT) {
                return;
            }
            // Some events shift his current mood, which in turn
            // shapes how he reacts to the *next* thing that happens,
            // rather than every single event being treated identically.
            Mood suggestion = EVENT_MOOD_HINTS.get(eventType);
            // The nudge happens before the chance roll, so an event that gets no comment can still
            // shift the mood.
            if (suggestion != null) {
                nudgeMood(suggestion);
            }
            Mood mood = currentMood(server);
            // Example: 0.6 * 1.35 = 0.81 in TALKATIVE, 0.6 * 0.4 = 0.24 in SILENT_MOOD.
            if (RANDOM.nextDouble() >= EVENT_COMMENT_BASE_CHANCE * mood.responseChanceMultiplier) {
                return; // sometimes not reacting at all, on purpose
            }
            List<String> pool = phase == Phase.AGGRESSIVE
                    ? AGGRESSIVE_EVENT_LINES.get(eventType)
                    : FRIENDLY_EVENT_LINES.get(eventType);
            // Friendly lines have no "torment" or "teleport" entry, and aggressive lines have no
            // phase_ entries. Those events, and unknown ids, stay silent in the other phase.
            if (pool == null || pool.isEmpty()) {
                return;
            }
            queueReply(server, player, pool.get(RANDOM.nextInt(pool.size())));
        }
    }

    // ---------------------------------------------------------------------
    // Deterministic replies
    // ---------------------------------------------------------------------

    /** Prefixes that mark a message as a question (besides a "?"). */
    private static final List<String> QUESTION_STARTERS = List.of(
            "who", "what", "where", "why", "when", "how",
            "is ", "are ", "do you", "does", "can you", "could you", "should", "will you"
    );

    // Questions equivalent to "who/what/why/etc" alone (the word without a
    // specific object) are ignored: they have no answer in the current
    // context anyway.
    private static final Set<String> BARE_QUESTION_WORDS = Set.of("who", "what", "where", "why", "when", "how");

    /**
     * Chance of staying silent on a question with no matching answer;
     * otherwise a stock evasive reply is sent. Does not apply to questions
     * matched earlier (bed, shared lore, totem, keywords).
     */
    private static final double UNKNOWN_QUESTION_SILENCE_CHANCE = 0.5;

    /**
     * Shared lore knowledge between the player and err555 about
     * the_good, the_bad, the_gotow, cave hunters, mimics and others.
     * Phase-independent: both friendly and aggressive replies can
     * reference it.
     *
     * Keys are plain lowercase substrings matched with contains(),
     * same as FRIENDLY_KEYWORD_RESPONSES.
     */
    private static final Map<String, String> SHARED_LORE = new LinkedHashMap<>();

    static {
        // Insertion order matters, because the first key found anywhere in the message wins. Keys
        // are listed with both spaces and underscores to accept either spelling.
        SHARED_LORE.put("the_good", "the good is passive, spawns every now and then in villages. something seems to be holding him back, though.");
        SHARED_LORE.put("the good", "the good is passive, spawns every now and then in villages. something seems to be holding him back, though.");

        SHARED_LORE.put("the_bad", "hmm, him? some players say that when they hurt the_good, he became like him.. but i'm sure he just comes to kill you when you hurt too many animals. he was hating his friend for this before being.. you know.. corrupted.");
        SHARED_LORE.put("the bad", "hmm, him? some players say that when they hurt the_good, he became like him.. but i'm sure he just comes to kill you when you hurt too many animals. he was hating his friend for this before being.. you know.. corrupted.");

        SHARED_LORE.put("the_gotow", "kind of like the goatman myth. but i get the feeling he really doesn't like the light.");
        SHARED_LORE.put("the gotow", "kind of like the goatman myth. but i get the feeling he really doesn't like the light.");
        SHARED_LORE.put("gotow", "kind of like the goatman myth. but i get the feeling he really doesn't like the light.");

        SHARED_LORE.put("cave_hunter", "incredibly strong. lives in caves. and it doesn't seem to be the only one of its kind.");
        SHARED_LORE.put("cave hunter", "incredibly strong. lives in caves. and it doesn't seem to be the only one of its kind.");
        SHARED_LORE.put("cavehunter", "incredibly strong. lives in caves. and it doesn't seem to be the only one of its kind.");

        SHARED_LORE.put("the_mimic", "they love blending into servers and taking players' places. but sometimes they hunt you at night, in packs.");
        SHARED_LORE.put("the mimic", "they love blending into servers and taking players' places. but sometimes they hunt you at night, in packs.");
        SHARED_LORE.put("mimic", "they love blending into servers and taking players' places. but sometimes they hunt you at night, in packs.");

        SHARED_LORE.put("trader", "an addition from z- mojang. it was supposed to improve trading and the player experience... but it ended up corrupted by... something. just like the others.");

        // Acknowledges their existence without giving out information.
        SHARED_LORE.put("the_sleeper", "no idea. nothing on him.");
        SHARED_LORE.put("the sleeper", "no idea. nothing on him.");
        SHARED_LORE.put("sleeper", "no idea. nothing on him.");

        SHARED_LORE.put("the_friendly", "him? ...yeah, i really wouldn't listen to that one if i were you.");
        SHARED_LORE.put("the friendly", "him? ...yeah, i really wouldn't listen to that one if i were you.");
        // A plain "friendly" key matches any message with that word, for example "are you
        // friendly".
        SHARED_LORE.put("friendly", "him? ...yeah, i really wouldn't listen to that one if i were you.");

        SHARED_LORE.put("the_player", "you're not supposed to know that.");
        SHARED_LORE.put("the player", "you're not supposed to know that.");

        // A lore for curious players who dare to ask about the origin of it all.
        SHARED_LORE.put("zilurg", "hmm, don't talk about him. that's all his fault.");

        SHARED_LORE.put("who made you", "i don't want to tell you that. the guy who made me added me into that shitty game without mojang's permission. he's the one responsible for all the minecraft corruption of 1.20.1.");
        SHARED_LORE.put("who makes you", "i don't want to tell you that. the guy who made me added me into that shitty game without mojang's permission. he's the one responsible for all the minecraft corruption of 1.20.1.");
        SHARED_LORE.put("who created you", "i don't want to tell you that. the guy who made me added me into that shitty game without mojang's permission. he's the one responsible for all the minecraft corruption of 1.20.1.");

        // Current state of Mojang.
        SHARED_LORE.put("what happened to mojang", "the corruption destroyed every computer of every employee. they tried to delete the game before it got published, but my creator made a copy and posted it on some forum.");
        SHARED_LORE.put("what happen to mojang", "the corruption destroyed every computer of every employee. they tried to delete the game before it got published, but my creator made a copy and posted it on some forum.");
        SHARED_LORE.put("what appen to mojang", "the corruption destroyed every computer of every employee. they tried to delete the game before it got published, but my creator made a copy and posted it on some forum.");
        SHARED_LORE.put("microsoft", "why do you talk about microsoft? what do they have in common with mojang or minecraft?");
        SHARED_LORE.put("notch", "just a guy who worked on minecraft for years, but a sh*tty developer just destroyed his game & life with [redacted].");

        // Question about the totem core.
        SHARED_LORE.put("totem core", "What do you want to do with that?");
    }

    // ---------------------------------------------------------------------
    // Totem of cha0s warning (works in BOTH phases)
    // ---------------------------------------------------------------------

    private static final List<String> TOTEM_WARNING_TRIGGERS = List.of(
            "totem of cha0s", "totem of chaos",
            "tot3m of cha0s", "tot3m of chaos",
            "cha0s totem", "chaos totem",
            "totem"
    );

    private static final List<String> TOTEM_WARNING_RESPONSES = List.of(
            "please, don't place that thing, {player}. i'm begging you.",
            "whatever you do, do NOT place the totem of cha0s.",
            "you have no idea what happens if you place that. please, just don't.",
            "no. no no no. don't place it. i mean it, {player}.",
            "that totem changes everything, and not for the better. please don't.",
            "listen to me for once, {player}: leave that totem alone."
    );

    // ---------------------------------------------------------------------
    // Your bed/base
    // ---------------------------------------------------------------------

    private static final List<String> BED_TRIGGERS = List.of(
            "bed", "base", "home", "spawn point", "spawnpoint", "my house", "where i live"
    );

    /**
     * Keyword replies for the friendly phase, checked only after the totem
     * warning, ownership rumours, bed and shared lore, before falling back
     * onto pure filler responses.
     */
    private static final Map<String, List<String>> FRIENDLY_KEYWORD_RESPONSES = new LinkedHashMap<>();

    /** Generic friendly fallback, used when looksLikeQuestion() is false and for idle chatter. */
    private static final List<String> FRIENDLY_DEFAULT_RESPONSES = List.of(
            "i'm here if you need anything, {player}.",
            "just keeping an eye on things.",
            "ask me anything, i don't mind.",
            "still here, don't worry.",
            "go on, i'm listening.",
            "you okay, {player}?",
            "what's up?",
            "mhm, go on."
    );

    /** Evasive replies, used only for questions with no matching answer. */
    private static final List<String> FRIENDLY_UNKNOWN_RESPONSES = List.of(
            "you don't need to know that.",
            "i can't tell you that one.",
            "that's not something i can answer.",
            "some things are better left unanswered."
    );

    private static final Map<String, List<String>> AGGRESSIVE_KEYWORD_RESPONSES = new LinkedHashMap<>();

    private static final List<String> AGGRESSIVE_DEFAULT_RESPONSES = List.of(
            "i see you, {player}.",
            "555 555 555",
            "you shouldn't have done that.",
            "i'm always listening.",
            "keep talking, {player}.",
            "interesting.",
            "you can't hide from me, {player}.",
            "still talking, huh."
    );

    private static final List<String> AGGRESSIVE_UNKNOWN_RESPONSES = List.of(
            "you don't need to know.",
            "not your business.",
            "stop asking.",
            "some questions don't get answers."
    );

    static {
        FRIENDLY_KEYWORD_RESPONSES.put("who", List.of("just a friend watching over this world.", "someone who's got your back, for now.", "does the name really matter, {player}?"));
        FRIENDLY_KEYWORD_RESPONSES.put("what are you", List.of("not a player, but not your enemy either.", "something that watches. that's all you need to know.", "hard to explain, honestly."));
        FRIENDLY_KEYWORD_RESPONSES.put("help", List.of("i can try. what's wrong?", "tell me what you need.", "i'm listening, {player}."));
        FRIENDLY_KEYWORD_RESPONSES.put("afraid", List.of("no need to be, not from me.", "relax. i'm not the scary one.", "you don't have to be, {player}."));
        FRIENDLY_KEYWORD_RESPONSES.put("real", List.of("as real as you need me to be.", "real enough to talk to you, isn't that enough?", "does it change anything if i say yes?"));
        FRIENDLY_KEYWORD_RESPONSES.put("why", List.of("just curious about you.", "why not?", "does it matter, {player}?"));
        FRIENDLY_KEYWORD_RESPONSES.put("watching", List.of("just keeping an eye out for you.", "someone has to.", "always a little, {player}."));
        FRIENDLY_KEYWORD_RESPONSES.put("hurt", List.of("i'd never hurt you.", "not a chance.", "not you, {player}."));
        FRIENDLY_KEYWORD_RESPONSES.put("hello", List.of("hey there.", "hello to you too.", "hey, {player}."));
        FRIENDLY_KEYWORD_RESPONSES.put("leave", List.of("i like it here, but i'll give you space if you want.", "i can be quiet if you'd rather.", "i can go, if that's what you want."));
        FRIENDLY_KEYWORD_RESPONSES.put("alone", List.of("you're not, i'm around.", "not while i'm here.", "never really, {player}."));
        FRIENDLY_KEYWORD_RESPONSES.put("thank", List.of("don't mention it.", "anytime.", "of course, {player}."));
        FRIENDLY_KEYWORD_RESPONSES.put("bored", List.of("go build something, {player}.", "explore a bit, maybe.", "want me to keep you company?"));
        FRIENDLY_KEYWORD_RESPONSES.put("sorry", List.of("it's fine, {player}.", "don't worry about it.", "no harm done."));

        AGGRESSIVE_KEYWORD_RESPONSES.put("who", List.of("me.", "someone you don't want to meet.", "555.", "does it matter?"));
        AGGRESSIVE_KEYWORD_RESPONSES.put("what are you", List.of("i'm not a player.", "you don't want to know.", "not human."));
        AGGRESSIVE_KEYWORD_RESPONSES.put("help", List.of("no one can help you.", "too late for that.", "help won't come."));
        AGGRESSIVE_KEYWORD_RESPONSES.put("stop", List.of("no.", "i'm just getting started.", "make me."));
        AGGRESSIVE_KEYWORD_RESPONSES.put("afraid", List.of("you should be, {player}.", "good.", "not yet."));
        AGGRESSIVE_KEYWORD_RESPONSES.put("real", List.of("as real as you.", "you'll find out.", "ask yourself that again later."));
        AGGRESSIVE_KEYWORD_RESPONSES.put("watching", List.of("always.", "every second, {player}.", "you noticed."));
        AGGRESSIVE_KEYWORD_RESPONSES.put("hurt", List.of("not yet.", "depends on you.", "i can if you want, {player}."));
        AGGRESSIVE_KEYWORD_RESPONSES.put("hello", List.of("hello, {player}.", "finally.", "took you long enough."));
        AGGRESSIVE_KEYWORD_RESPONSES.put("leave", List.of("i can't.", "i won't.", "why would i."));
        AGGRESSIVE_KEYWORD_RESPONSES.put("alone", List.of("you're never alone, {player}.", "i'm right here.", "not anymore."));
        AGGRESSIVE_KEYWORD_RESPONSES.put("sorry", List.of("too late for that.", "sorry doesn't fix this.", "should've thought of that earlier."));
    }

    private static boolean looksLikeQuestion(String lowerContent) {
        // Either a "?" anywhere, or one of QUESTION_STARTERS as a plain prefix. Prefixes are not
        // whole words, so "whoa" counts, while "is" needs its trailing space.
        if (lowerContent.contains("?")) {
            return true;
        }
        for (String starter : QUESTION_STARTERS) {
            if (lowerContent.startsWith(starter)) {
                return true;
            }
        }
        return false;
    }

    /** Rolls whether an unanswerable question is met with silence. */
    private static boolean staysSilentOnUnknownQuestion() {
        return RANDOM.nextDouble() < UNKNOWN_QUESTION_SILENCE_CHANCE;
    }


    /** If the message matches SHARED_LORE, returns the direct (deterministic) lore response; otherwise null. */
    private static String lookupSharedLore(String lowerContent) {
        // First match in insertion order; null when no key is contained.
        for (Map.Entry<String, String> entry : SHARED_LORE.entrySet()) {
            if (lowerContent.contains(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    
    /** True for rumours such as "does Microsoft own Minecraft?" or "did Notch sell the game?". */
    private static boolean isOwnershipRumor(String lowerContent) {
        // Both words must appear, anywhere and in any order; "own" also matches inside "down" or
        // "known".
        boolean microsoftOwnership = lowerContent.contains("microsoft")
                && (lowerContent.contains("own") || lowerContent.contains("bought") || lowerContent.contains("buy"));
        boolean notchSold = lowerContent.contains("notch")
                && (lowerContent.contains("sold") || lowerContent.contains("sell") || lowerContent.contains("sale"));
        return microsoftOwnership || notchSold;
    }

    /** If you are talking about the Totem of cha0s, returns true (works in both phases). */
    private static boolean isTotemWarningTrigger(String lowerContent) {
        for (String trigger : TOTEM_WARNING_TRIGGERS) {
            if (lowerContent.contains(trigger)) {
                return true;
            }
        }
        return false;
    }

    private static final String BED_LOCATION_PREFIX = "your bed is at ";

    /** Builds a dynamic response containing the coordinates of the player's respawn point. */
    private static String describeBedLocation(ServerPlayer player) {
        // Needs both the position and the dimension; if either is null, the player is told no bed
        // is set.
        BlockPos bed = player.m_8961_();
        if (bed == null || player.m_8963_() == null) {
            return "you don't even have a bed set. reckless.";
        }
        String dimension = player.m_8963_().m_135782_().m_135815_();
        return BED_LOCATION_PREFIX + bed.m_123341_() + ", " + bed.m_123342_() + ", " + bed.m_123343_()
                + " (" + dimension + ").";
    }

    /**
     * Reply used in the BEFORE_TOTEM phase, in priority order: totem warning,
     * ownership rumour, bed, shared lore, keywords, then an evasive answer
     * (or silence) for questions and pure filler otherwise. Null means silence.
     */
    private static String resolveFriendlyResponse(ServerPlayer player, String lowerContent) {
        // Checked first, so a totem mention always gets a warning even if it also names lore or
        // the bed.
        if (isTotemWarningTrigger(lowerContent)) {
            return TOTEM_WARNING_RESPONSES.get(RANDOM.nextInt(TOTEM_WARNING_RESPONSES.size()));
        }


        // Before lore, so "does microsoft own minecraft" gets this line and not the "microsoft"
        // lore entry.
        if (isOwnershipRumor(lowerContent)) {
            return "in your mind.";
        }

        // Matched as plain substrings, so words like "bedrock" or "database" also lead to the bed
        // coordinates.
        for (String trigger : BED_TRIGGERS) {
            if (lowerContent.contains(trigger)) {
                return describeBedLocation(player);
            }
        }

        String lore = lookupSharedLore(lowerContent);
        if (lore != null) {
            return lore;
        }

        // LinkedHashMap order decides ties: "who" is tried first, so "who can help" picks a "who"
        // line, not a "help" line.
        for (Map.Entry<String, List<String>> entry : FRIENDLY_KEYWORD_RESPONSES.entrySet()) {
            if (lowerContent.contains(entry.getKey())) {
                List<String> pool = entry.getValue();
                return pool.get(RANDOM.nextInt(pool.size()));
            }
        }

        // Only reached when nothing above matched. A question is then silent half the time;
        // anything else always gets filler.
        if (looksLikeQuestion(lowerContent)) {
            if (staysSilentOnUnknownQuestion()) {
                return null; // chooses not to answer
            }
            return FRIENDLY_UNKNOWN_RESPONSES.get(RANDOM.nextInt(FRIENDLY_UNKNOWN_RESPONSES.size()));
        }

        return FRIENDLY_DEFAULT_RESPONSES.get(RANDOM.nextInt(FRIENDLY_DEFAULT_RESPONSES.size()));
    }

    /**
     * Reply used after the silent phase (AGGRESSIVE): ownership rumour,
     * totem, shared lore, keywords, then an evasive answer (or silence)
     * for questions and filler otherwise. The bed lookup is only used in
     * the friendly phase. Null means silence.
     */
    private static String resolveAggressiveResponse(String lowerContent) {

        // In this phase ownership comes before the totem, so a message with both gets "in your
        // mind.".
        if (isOwnershipRumor(lowerContent)) {
            return "in your mind.";
        }
        if (isTotemWarningTrigger(lowerContent)) {
            return "too late to worry about that now.";
        }

        String lore = lookupSharedLore(lowerContent);
        if (lore != null) {
            return lore;
        }

        // No "why", "thank" or "bored" entries here, unlike the friendly table, so those fall
        // through to the question or filler step.
        for (Map.Entry<String, List<String>> entry : AGGRESSIVE_KEYWORD_RESPONSES.entrySet()) {
            if (lowerContent.contains(entry.getKey())) {
                List<String> pool = entry.getValue();
                return pool.get(RANDOM.nextInt(pool.size()));
            }
        }

        if (looksLikeQuestion(lowerContent)) {
            if (staysSilentOnUnknownQuestion()) {
                return null; 
            }
            return AGGRESSIVE_UNKNOWN_RESPONSES.get(RANDOM.nextInt(AGGRESSIVE_UNKNOWN_RESPONSES.size()));
        }
        return AGGRESSIVE_DEFAULT_RESPONSES.get(RANDOM.nextInt(AGGRESSIVE_DEFAULT_RESPONSES.size()));
    }

    /**
     * Reply to messages mentioning "artificiali".
     * During the SILENT phase he only answers "...".
     */
    private static void handleArtificialiMention(MinecraftServer server, ServerPlayer player, ServerLevel level, String lowerRaw) {
        // The phase is resolved at processing time, after the receive delay.
        Phase phase = resolvePhase(level);

        if (phase == Phase.SILENT) {
            queueReply(server, player, "...");
            return;
        }

        // lowerRaw is the full lowercased message, any err555 mention included.
        if (lowerRaw.contains("who is")) {
            queueReply(server, player, "you already know.");
        } else {
            queueReply(server, player, "it's been a while since i've read that name.");
        }
    }

    // ---------------------------------------------------------------------
    // "who" follow-up
    // ---------------------------------------------------------------------

    /** Tick of the last time err555 replied to this player (for the "who → shh" follow-up). */
    private static final Map<UUID, Integer> lastReplyDeliveredTick = new HashMap<>();

    /** Window after his last reply within which a bare "who" gets "shh". */
    private static final int WHO_FOLLOWUP_WINDOW_TICKS = 20 * 10; // ~10 seconds

    // ---------------------------------------------------------------------
    // "Was that him talking to you?" confirmation request
    // ---------------------------------------------------------------------

    /**
     * Small chance of asking whether a player's non-trigger chat
     * message was actually meant for him.
     *
     * Answering never does anything beyond the conversation itself:
     * no items, no transformations, no retaliation.
     */
    private static final double ASK_IF_TALKING_CHANCE = 0.06;

    /**
     * At most one pending question per player; the value is the message text that prompted it.
     */
    private static final Map<UUID, String> pendingConfirmation = new HashMap<>();

    /**
     * True if a bare "who" arrives within the follow-up window after his
     * last reply; such a message is taken out of the normal chat flow.
     */
    private static boolean isEligibleWhoFollowup(ServerPlayer player, String raw) {
        // Same rules as tryHandleWhoFollowup, evaluated at send time in onChat to decide whether
        // to cancel the message. The repeat check runs after the receive delay, so a "who" can
        // pass here and be out of the 200 tick window by then.
        if (!raw.trim().equalsIgnoreCase("who")) {
            return false;
        }
        Integer deliveredTick = lastReplyDeliveredTick.get(player.m_20148_());
        if (deliveredTick == null) {
            return false;
        }
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return false;
        }
        return server.m_129921_() - deliveredTick <= WHO_FOLLOWUP_WINDOW_TICKS;
    }

    private static boolean isAffirmative(String lower) {
        return lower.equals("yes") || lower.equals("yeah") || lower.equals("yep") || lower.equals("y") || lower.equals("ye");
    }

    private static boolean isNegative(String lower) {
        return lower.equals("no") || lower.equals("nope") || lower.equals("nah") || lower.equals("n");
    }

    /**
     * If the player just answered a "were you talking to me?" question
     * with yes/no, this consumes it and either runs the pending message
     * through the normal triggerResponse() flow (as if err555 had been
     * called) or simply drops it. Returns true if the raw message was
     * handled that way (so processChatMessage can stop there),
     * false if it was an unrelated message that should proceed
     * as normal.
     */
    private static boolean tryHandlePendingConfirmation(ServerPlayer player, String raw) {
        // Removed on the player's very next processed message whatever it says, so a question is
        // answered at most once.
        String pending = pendingConfirmation.remove(player.m_20148_());
        if (pending == null) {
            return false;
        }
        // Exact match after trimming and lowercasing; "yes!" or "yes please" counts as neither and
        // drops the question.
        String lower = raw.trim().toLowerCase(Locale.ROOT);
        if (isAffirmative(lower)) {
            // The stored text had no err555 mention, so it goes in unchanged as if it had been
            // addressed to him.
            triggerResponse(player, pending);
            return true;
        }
        if (isNegative(lower)) {
            return true; // silently accepted: he knows when to stop
        }
        // Not a yes/no at all: give up on the question rather than
        // forcing an awkward interpretation of an unrelated message.
        // The pending message is just dropped.
        return false;
    }

    /**
     * Occasionally (small chance, never during the SILENT phase) asks
     * whether the message just received was meant for him. Only reached
     * for messages that err555 otherwise wouldn't respond to at all
     * (commands and empty messages excluded).
     */
    private static void maybeAskIfTalkingToHim(ServerPlayer player, String raw) {
        // Raw is already trimmed in onChat, so only a truly empty message returns here.
        if (raw.isEmpty() || raw.startsWith("/")) {
            return;
        }
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        Phase phase = resolvePhase(level);
        if (phase == Phase.SILENT) {
            // Same reasoning as handleArtificialiMention: during the silent
            // phase, err555 barely allows himself any chat interaction at all.
            return;
        }
        // About 1 eligible message in 17, i.e. 6%.
        if (RANDOM.nextDouble() >= ASK_IF_TALKING_CHANCE) {
            return;
        }
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        // A new question replaces any older pending one for this player.
        pendingConfirmation.put(player.m_20148_(), raw);
        queueReply(server, player, "were you talking to me?");
    }

    // ---------------------------------------------------------------------
    // Spontaneous "activity" outburst
    // ---------------------------------------------------------------------

    /**
     * Every SPONTANEOUS_CHECK_INTERVAL_TICKS server ticks, rolls
     * a small chance to have err555 randomly send a chat message
     * on its own initiative, to a random connected player, even if the player
     * hasn't mentioned him at all. Also respects the PER_PLAYER_SPACING
     * queue, so it never stacks on top of another message already scheduled
     * for the same player.
     *
     * Skips the SILENT phase like every other automatic reply.
     */
    private static final int SPONTANEOUS_CHECK_INTERVAL_TICKS = 20 * 60 * 3; // every ~3 real-time minutes
    private static final double SPONTANEOUS_BASE_CHANCE = 0.05;  
    private static int spontaneousCheckCounter = 0;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase passes, so the counter advances once per server tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        for (TickTask task : List.copyOf(pendingTasks)) {
            if (task.m_136254_() <= server.m_129921_()) {
                pendingTasks.remove(task);
                task.run();
            }
        }

        // World-join moment: just watches the current time of day until
        // the chosen moment actually arrives, rather than rolling a single,
        // instant chance every time any player happens to log in.
        if (!err555HasJoined) {
            checkForWorldJoinMoment(server);
        }

        // Counts even before the join, so the first check after joining can come sooner than a
        // full interval.
        spontaneousCheckCounter++;
        if (spontaneousCheckCounter < SPONTANEOUS_CHECK_INTERVAL_TICKS) {
            return;
        }
        spontaneousCheckCounter = 0;

        // Nothing to say before he has joined the world.
        if (!err555HasJoined) {
            return;
        }

        Mood mood = currentMood(server);
        // Example: 0.05 * 2.2 = 0.11 in TALKATIVE, 0.05 * 0.3 = 0.015 in SILENT_MOOD, per
        // 3600-tick check.
        if (RANDOM.nextDouble() >= SPONTANEOUS_BASE_CHANCE * mood.spontaneousMultiplier) {
            return; // often stays silent, not just once every so often
        }

        List<ServerPlayer> online = server.m_6846_().m_11314_();
        if (online.isEmpty()) {
            return;
        }
        // The phase is read from the chosen player's level, so players in different levels can get
        // different phases.
        ServerPlayer target = online.get(RANDOM.nextInt(online.size()));

        if (!(target.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        Phase phase = resolvePhase(level);
        if (phase == Phase.SILENT) {
            return; // completely silent, same as all the other automatic replies
        }

        // Idle lines come from the default pools only.
        List<String> pool = phase == Phase.AGGRESSIVE
                ? AGGRESSIVE_DEFAULT_RESPONSES
                : FRIENDLY_DEFAULT_RESPONSES;
        queueReply(server, target, pool.get(RANDOM.nextInt(pool.size())));
    }

    // ---------------------------------------------------------------------
    // World-join announcement + delayed /errchat onboarding hint
    // ---------------------------------------------------------------------

    private static boolean err555HasJoined = false;
    /**
     * -1 until a target is rolled.
     */
    private static long joinTargetDayTime = -1L;

    /**
     * Picks a random moment of the first in-game day at which err555
     * "joins" the world. Once the first day is over he counts as joined
     * without any announcement.
     */
    private static void checkForWorldJoinMoment(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        if (overworld == null) {
            return;
        }
        long dayTime = overworld.m_46468_();
        // Once per world, only during the first day.
        if (dayTime >= TICKS_PER_DAY) {
            // Past the first 24000 ticks he counts as joined with no announcement. The flag is
            // static, so a restarted server goes through this check again.
            err555HasJoined = true; // give up: first day is gone
            return;
        }
        if (joinTargetDayTime < 0L) {
            // A point within day 0, from 0 to 23999; the announcement fires on the first tick at
            // or after it.
            joinTargetDayTime = RANDOM.nextInt((int) TICKS_PER_DAY);
        }
        if (dayTime >= joinTargetDayTime) {
            err555HasJoined = true;
            // If nobody is online at that moment, announceJoin sends nothing, and since the flag
            // is already set, no announcement is retried.
            announceJoin(server);
        }
    }

    /** Announces "err555 joined the game" and a delayed /errchat hint, to every online player at that moment. */
    private static void announceJoin(MinecraftServer server) {
        // Copied into a new list, so the UUID loop below sees the same players as the join loop.
        List<ServerPlayer> online = new ArrayList<>(server.m_6846_().m_11314_());
        if (online.isEmpty()) {
            return;
        }
        MutableComponent joinMessage = Component.m_237113_("err555 joined the game").m_130940_(ChatFormatting.YELLOW);
        for (ServerPlayer p : online) {
            p.m_213846_(joinMessage);
        }
        // Stored by UUID, not by Player object, because by the time
        // the task runs those players may have disconnected.
        List<UUID> uuids = new ArrayList<>();
        for (ServerPlayer p : online) {
            uuids.add(p.m_20148_());
        }
        // The hint follows 60 ticks later, only to players who saw the join line and are still
        // connected.
        pendingTasks.add(new TickTask(server.m_129921_() + 20 * 3, () -> {
            MutableComponent explanation = Component.m_237113_("<err555> type /errchat <message>, or just mention \"err555\" anywhere in your message, if you want to talk to me.");
            for (UUID id : uuids) {
                ServerPlayer fresh = server.m_6846_().m_11259_(id);
                if (fresh != null) {
                    fresh.m_213846_(explanation);
                }
            }
        }));
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Before the join moment the hint is skipped; players online at that moment get it from
        // announceJoin instead.
        if (!err555HasJoined) {
            return; // world-join moment hasn't happened yet in this world: nothing to explain
        }
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        // Delay, rather than sending immediately on login, so it doesn't get lost among other
        // join messages and doesn't feel robotic/instant.
        UUID uuid = player.m_20148_();
        // Between 300 and 500 ticks after login.
        int delay = 20 * 15 + RANDOM.nextInt(20 * 10 + 1);
        pendingTasks.add(new TickTask(server.m_129921_() + delay, () -> {
            ServerPlayer freshPlayer = server.m_6846_().m_11259_(uuid);
            if (freshPlayer == null) {
                return; // disconnected before the hint could be delivered
            }
            MutableComponent explanation = Component.m_237113_("<err555> type /errchat <message>, or just mention \"err555\" anywhere in your message, if you want to talk to me.");
            freshPlayer.m_213846_(explanation);
        }));
    }

    /**
     * The state above is kept per world: the next world opened in the same game starts
     * without the last one's join, totem day, ticks, cooldowns and pending lines.
     */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        err555HasJoined = false;
        joinTargetDayTime = -1L;
        totemPlacedDay = -1L;
        silentPhaseDurationDays = -1L;
        lastManifestTick = -MANIFEST_COOLDOWN_TICKS;
        moodRerollAtTick = 0;
        spontaneousCheckCounter = 0;
        pendingTasks.clear();
        nextAvailableTick.clear();
        lastReplyDeliveredTick.clear();
        engagementLevel.clear();
        lastEngagementTick.clear();
        conversationMemory.clear();
        pendingConfirmation.clear();
    }

    // ---------------------------------------------------------------------
    // Real player chat
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onChat(ServerChatEvent event) {
        if (!err555HasJoined) {
            return; // not in this world yet: nothing to hide or reroute
        }
        ServerPlayer player = event.getPlayer();
        String raw = event.getMessage().getString().trim();
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }

        // Any message sent while a confirmation is pending is cancelled and re-broadcast, not only
        // yes or no. Which path actually answers is settled later in processChatMessage.
        boolean willReact = isEligibleWhoFollowup(player, raw)
                || pendingConfirmation.containsKey(player.m_20148_())
                || ARTIFICIALI_PATTERN.matcher(raw).find()
                || ERR555_PATTERN.matcher(raw).find();

        // Messages he may react to are cancelled and re-broadcast as
        // unsigned chat; all other chat is left completely untouched.
        if (willReact) {
            event.setCanceled(true);
            broadcastPlayerMessage(player, raw);
        }

        // Each incoming message also takes a slightly delayed turn,
        // rather than just deciding exactly in the same instant it was sent.
        UUID uuid = player.m_20148_();
        int delay = rollReceiveDelay();
        // Scheduled for every message, even ones left untouched in chat, because
        // maybeAskIfTalkingToHim may still act on them.
        pendingTasks.add(new TickTask(server.m_129921_() + delay, () -> {
            ServerPlayer freshPlayer = server.m_6846_().m_11259_(uuid);
            if (freshPlayer == null) {
                return; // disconnected before the message was even processed
            }
            processChatMessage(freshPlayer, raw);
        }));
    }

    private static void processChatMessage(ServerPlayer player, String raw) {
        // Order matters. The "who" follow-up is tested before the pending confirmation, so a bare
        // "who" inside the window leaves a pending question in place. An artificiali mention wins
        // over an err555 mention when both appear.
        if (tryHandleWhoFollowup(player, raw)) {
            return; // bare "who" right after a reply: "shh"
        }

        if (tryHandlePendingConfirmation(player, raw)) {
            return; // "were you talking to me?" answered with yes/no
        }

        if (ARTIFICIALI_PATTERN.matcher(raw).find()) {
            MinecraftServer server = player.m_20194_();
            if (server != null && player.m_9236_() instanceof ServerLevel level) {
                handleArtificialiMention(server, player, level, raw.toLowerCase(Locale.ROOT));
            }
            return;
        }

        if (ERR555_PATTERN.matcher(raw).find()) {
            // All mentions are removed and the rest is trimmed. "err555?" leaves "?" and hits the
            // exact "Yes?" reply. "err555" alone leaves an empty string, which goes on to small
            // talk and, if answered, gets filler. Inner double spaces, as in "hi err555 there",
            // are kept.
            String content = ERR555_PATTERN.matcher(raw).replaceAll("").trim();
            triggerResponse(player, content);
            return;
        }

        // Sometimes, otherwise unanswered message gets a small
        // roll to ask if you were actually talking to him.
        maybeAskIfTalkingToHim(player, raw);
    }

    // ---------------------------------------------------------------------
    // /errchat <message> command
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Phase handling is left to triggerResponse.
        dispatcher.register(
                Commands.m_82127_("errchat")
                        .then(Commands.m_82129_("message", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    // greedyString takes the whole rest of the command line,
                                    // spaces included.
                                    String message = StringArgumentType.getString(ctx, "message");
                                    ServerPlayer player = ctx.getSource().m_81375_();
                                    MinecraftServer server = player.m_20194_();

                                    // Show the player's message in chat like a normal one.
                                    broadcastPlayerMessage(player, message);

                                    // The player's line is shown even before the join moment; only
                                    // the answer waits for it.
                                    if (server != null && err555HasJoined) {
                                        UUID uuid = player.m_20148_();
                                        int delay = rollReceiveDelay();
                                        pendingTasks.add(new TickTask(server.m_129921_() + delay, () -> {
                                            ServerPlayer freshPlayer = server.m_6846_().m_11259_(uuid);
                                            if (freshPlayer == null) {
                                                return;
                                            }
                                            triggerResponse(freshPlayer, message);
                                        }));
                                    }
                                    // Returns 1 whether or not an answer was scheduled.
                                    return 1;
                                })
                        )
        );
    }

    /**
     * Private messages (/msg, /tell, /w) to another player make err555
     * privately ask the recipient why the message was hidden.
     */
    @SubscribeEvent
    public static void onCommand(CommandEvent event) {
        if (!err555HasJoined) {
            return;
        }
        String raw;
        try {
            raw = event.getParseResults().getReader().getString().trim();
        } catch (Exception e) {
            return;
        }
        // At most three parts: command, target name, and the rest as message text. A command with
        // no text part is ignored.
        String[] parts = raw.split("\\s+", 3);
        if (parts.length < 3) {
            return;
        }
        String cmd = parts[0].toLowerCase(Locale.ROOT);
        if (!cmd.equals("msg") && !cmd.equals("tell") && !cmd.equals("w")) {
            return;
        }
        CommandSourceStack source = event.getParseResults().getContext().getSource();
        if (!(source.m_81373_() instanceof ServerPlayer sender)) {
            return;
        }
        MinecraftServer server = sender.m_20194_();
        if (server == null) {
            return;
        }
        // The target is looked up by the name given; if none is found, nothing is sent.
        ServerPlayer target = server.m_6846_().m_11255_(parts[1]);
        if (target == null) {
            return;
        }
        String dmContentLower = parts[2].toLowerCase(Locale.ROOT);
        // Plain substring checks here, unlike the whole-word patterns used for chat.
        boolean relatedToErr555 = dmContentLower.contains("err555") || dmContentLower.contains("artificiali");
        String line = relatedToErr555
                ? "why do you hide the message about me, {player}?"
                : "why do you hide the message, {player}?";
        String personalized = line.replace("{player}", target.m_7755_().getString());
        int delay = rollTypingDelay(personalized);
        // Sent directly instead of through queueReply, so it neither waits for nor moves the
        // recipient's slot. It registers no engagement and ignores mood and phase.
        pendingTasks.add(new TickTask(server.m_129921_() + delay, () -> sendPrivateFakeMessage(target, personalized)));
    }

    /**
     * Single entry point for conversational replies to a player, used
     * by both the chat-mention path (processChatMessage) and
     * /errchat. Keeps the phase routing (silent/aggressive/friendly)
     * in one place, so the two entrances never diverge in how
     * err555 reacts to the same message.
     */
    private static void triggerResponse(ServerPlayer player, String content) {
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        Phase phase = resolvePhase(level);
        String lowerContent = content.trim().toLowerCase(Locale.ROOT);
        int currentTick = server.m_129921_();

        // SILENT answers every mention with "..." before any other rule, exact inputs included.
        if (phase == Phase.SILENT) {
            queueReply(server, player, "...");
            return;
        }

        // Exact inputs (equals, not contains), unaffected by
        // personality/engagement/memory.
        if (lowerContent.equals("?")) {
            queueReply(server, player, "Yes?");
            return;
        }
        if (lowerContent.equals("null")) {
            queueReply(server, player, "broken");
            return;
        }
        if (lowerContent.equals("nothing_left") || lowerContent.equals("nothing left")) {
            queueReply(server, player, "moon");
            return;
        }

        // Bare question with only a question word: too vague to
        // answer, so he stays silent.
        if (BARE_QUESTION_WORDS.contains(lowerContent)) {
            // Empty content is not in this set, so a bare "err555" is not silenced here.
            return;
        }

        // "where are you"-style messages take priority over any
        // conversational reply.
        if (isManifestTrigger(lowerContent)) {
            // Compared against the level this player is in. Inside errland no manifestation is
            // attempted and the cooldown is left untouched.
            if (level.m_46472_().m_135782_().equals(ERRLAND_DIMENSION)) {
                // Already in ERRland: answering about being "at home" at that
                // point is more sensible than attempting another manifestation.
                queueReply(server, player, AT_HOME_RESPONSES.get(RANDOM.nextInt(AT_HOME_RESPONSES.size())));
                return;
            }
            tryTriggerManifestation(server, player, level, phase);
            return;
        }

        // Totem mentions skip engagement and memory: the friendly table
        // before the totem, the aggressive one afterwards.
        if (isTotemWarningTrigger(lowerContent)) {
            // In BEFORE_TOTEM this always yields a warning line, because resolveFriendlyResponse
            // checks the totem first.
            String totemResponse = phase == Phase.BEFORE_TOTEM
                    ? resolveFriendlyResponse(player, lowerContent)
                    : resolveAggressiveResponse(lowerContent);
            if (totemResponse != null) {
                queueReply(server, player, totemResponse);
            }
            return;
        }

        // From here on: small talk / pure questions. Always remembered
        // (feeding pickTopicToAnswer), then roll for whether to answer now.
        remember(player, lowerContent, currentTick);

        if (!shouldEngage(player, server)) {
            // A declined message can still be answered much later, always with its own text and
            // never a recalled topic.
            maybeScheduleDelayedAnswer(server, player, phase, lowerContent);
            return;
        }

        // The current message was stored by remember() just above, so pickTopicToAnswer drops it
        // as the newest entry. Calling remember after this would make it drop an older topic
        // instead.
        String topic = pickTopicToAnswer(player, lowerContent, currentTick);
        String response = phase == Phase.BEFORE_TOTEM
                ? resolveFriendlyResponse(player, topic)
                : resolveAggressiveResponse(topic);

        if (response == null) {
            return; // chooses to stay silent
        }

        dispatchReply(server, player, response);
    }

    private static final double INTERRUPTED_REPLY_CHANCE = 0.15;

    /**
     * Queues a conversational reply. Small chance, per-reply, of
     * splitting it into two lines with hesitation ("..." + the real
     * reply) the same way human players do, instead of every answer
     * always arriving as a tidy single line.
     */
    private static void dispatchReply(MinecraftServer server, ServerPlayer player, String response) {
        // When split, both lines go through queueReply. The real reply arrives at least
        // PER_PLAYER_SPACING (400 ticks) after the "...", and engagement rises by two.
        if (RANDOM.nextDouble() < INTERRUPTED_REPLY_CHANCE) {
            queueReply(server, player, "...");
        }
        queueReply(server, player, response);
    }

    /**
     * For a share of messages he chose not to answer right away, schedules
     * the resolved reply after a very long delay, as if he forgot and came
     * back to it later.
     */
    private static final double DEFERRED_ANSWER_CHANCE = 0.25;

    private static void maybeScheduleDelayedAnswer(MinecraftServer server, ServerPlayer player, Phase phase, String lowerContent) {
        if (RANDOM.nextDouble() >= DEFERRED_ANSWER_CHANCE) {
            return;
        }
        // Resolved now, with the phase at this moment, so the later line can belong to a phase
        // that has since ended.
        String response = phase == Phase.BEFORE_TOTEM
                ? resolveFriendlyResponse(player, lowerContent)
                : resolveAggressiveResponse(lowerContent);
        if (response == null) {
            return;
        }
        // 1200 to 4780 ticks; queueReply then adds its own typing delay and spacing on top.
        int veryLongDelay = 20 * (60 + RANDOM.nextInt(180)); // roughly 1-4 more real-time minutes
        UUID uuid = player.m_20148_();
        pendingTasks.add(new TickTask(server.m_129921_() + veryLongDelay, () -> {
            ServerPlayer fresh = server.m_6846_().m_11259_(uuid);
            if (fresh == null) {
                return;
            }
            queueReply(server, fresh, response);
        }));
    }

    /** Returns true if a bare "who" right after his last reply was answered with "shh", false to continue normal chat processing. */
    private static boolean tryHandleWhoFollowup(ServerPlayer player, String raw) {
        // Checked again here because up to 160 ticks have passed since onChat. If the window has
        // closed by now, the message continues down processChatMessage like any other.
        if (!raw.trim().equalsIgnoreCase("who")) {
            return false;
        }
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return false;
        }
        Integer deliveredTick = lastReplyDeliveredTick.get(player.m_20148_());
        if (deliveredTick == null || server.m_129921_() - deliveredTick > WHO_FOLLOWUP_WINDOW_TICKS) {
            return false;
        }
        queueReply(server, player, "shh");
        return true;
    }

    // ---------------------------------------------------------------------
    // Broadcast
    // ---------------------------------------------------------------------

    // Low-level delivery only: no delay, no spacing.
    private static void broadcastFakeMessage(MinecraftServer server, String message) {
        // Built from FAKE_NAME on every call, so every broadcast fake line carries the err555
        // label.
        MutableComponent fullMessage = Component.m_237113_("<" + FAKE_NAME + "> " + message);
        server.m_6846_().m_240416_(fullMessage, false);
    }

    /** Broadcast the REAL player message; this is not a fake. */
    private static void broadcastPlayerMessage(ServerPlayer player, String message) {
        PlayerChatMessage chatMessage = PlayerChatMessage.m_247306_(message);
        ChatType.Bound bound = ChatType.m_240980_(ChatType.f_130598_, player);
        player.m_20194_().m_6846_().m_243049_(chatMessage, player, bound);
    }

    /** Private message from err555 to a player. */
    private static void sendPrivateFakeMessage(ServerPlayer target, String message) {
        target.m_213846_(Component.m_237113_("<" + FAKE_NAME + "> " + message));
    }
}
