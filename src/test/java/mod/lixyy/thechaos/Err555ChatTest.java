/*
 * Exercises err555's chat behaviour on a booted host with players Dev and Bob, checking which
 * lines reach which player and when. skip() marks a point, and since() returns the chat lines seen
 * after it. await waits up to a limit for one of the given lines and gives null when none comes.
 * Several tests read or set private statics of Err555Chat by reflection. The last test calls its
 * two private resolvers directly to pin down which kind of answer wins when a message matches
 * several.
 */
package mod.lixyy.thechaos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import mod.lixyy.thechaos.procedures.Err555Chat;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Before the totem. Each test talks through players of its own; idle chatter is held off. */
class Err555ChatTest extends HostTest {
    @BeforeAll
    static void start() throws Exception {
        boot("{\"inGameVhsEnabled\": false}", "--username", "Dev", "--username", "Bob");
        // Setting this private counter to Integer.MIN_VALUE is how idle chatter is held off. The
        // spawn point 3, 64, 3 set below is the location the bed answers report.
        setStatic(Err555Chat.class, "spontaneousCheckCounter", Integer.MIN_VALUE);
        host.input("/time set 24000");
        host.input("/spawnpoint 3 64 3");
        ticks(1);
    }

    @Test
    void aMentionIsShownOnceAsTheirChatAndHisAnswerEarnsTalkToErr555() {
        skip();
        host.input("Ann> err555 ?");
        // The mention must be shown exactly once as Ann's own chat and then answered with "Yes?".
        // The advancement is checked with no extra wait.
        assertEquals(1, since().stream().filter("[Ann] <Ann> err555 ?"::equals).count());
        assertNotNull(await(LONGEST_REPLY, err("Ann", "Yes?")));
        assertNotNull(await(0, Set.of("[Ann] Ann has made the advancement [Talk to err555]")));
    }

    @Test
    void errchatShowsTheLineAndHeAnswersIt() {
        skip();
        host.input("Cid> /errchat null");
        // /errchat puts the bare line in chat under Cid's name.
        assertTrue(since().contains("[Cid] <Cid> null"));
        assertNotNull(await(LONGEST_REPLY, err("Cid", "broken")));
    }

    @Test
    void nothingLeftGetsMoonAndABareQuestionWordGetsSilence() throws Exception {
        assertNotNull(reply("Dee", "err555 nothing left", List.of("moon")));
        skip();
        for (int i = 0; i < 10; i++) {
            host.input("Dee> err555 who");
        }
        // Ten bare "who" mentions must draw none of the keyword answers for "who", even with 4000
        // added to the usual wait.
        assertNull(await(LONGEST_REPLY + 4000, err("Dee", pool("FRIENDLY_KEYWORD_RESPONSES", "who"))));
    }

    @Test
    void artificialiGetsHisTwoLines() {
        assertNotNull(reply("Eli", "who is artificiali", List.of("you already know.")));
        assertNotNull(reply("Eli", "artificiali?", List.of("it's been a while since i've read that name.")));
    }

    @Test
    void whereAreYouBringsErr555ToThePlayerOnceIn45SecondsButNotInErrland() throws Exception {
        // Eve is built directly in the errland dimension and added to the player list. Asking from
        // there gets an at-home line and spawns no err_555.
        ServerLevel errland = host.server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("thechaos", "errland")));
        ServerPlayer eve = new ServerPlayer(host.server, errland, "Eve");
        errland.m_7967_(eve);
        host.server.m_6846_().m_11314_().add(eve);
        assertNotNull(reply("Eve", "err555 where are you", pool("AT_HOME_RESPONSES")));
        assertEquals(0, entities("thechaos:err_555").size());

        skip();
        host.input("Fay> err555 where are you");
        // Gus asks 161 ticks after Fay: only one err_555 appears, at 0.5, 64, 0.5, and Gus is told
        // it can't come.
        ticks(161);
        host.input("Gus> err555 come here");
        List<Entity> err555 = entities("thechaos:err_555");
        assertEquals(1, err555.size());
        assertEquals(List.of(0.5, 64.0, 0.5), List.of(err555.get(0).m_20185_(), err555.get(0).m_20186_(), err555.get(0).m_20189_()));
        assertNotNull(await(LONGEST_REPLY, err("Fay", "okay, i'm coming.")));
        assertNotNull(await(LONGEST_REPLY, err("Gus", "can't show you right now.")));

        // At 20 ticks a second, 900 ticks is 45 seconds, so with the earlier 161 the wait has
        // passed. After an err_555 is summoned far off at x 40 and Fay asks again, exactly one
        // err_555 must remain, at x 0.5.
        ticks(900);
        host.input("/summon thechaos:err_555 40 64 40");
        host.input("Fay> err555 show yourself");
        ticks(161);
        err555 = entities("thechaos:err_555");
        assertEquals(1, err555.size());
        assertEquals(0.5, err555.get(0).m_20185_());
    }

    @Test
    void bareWhoRightAfterHisLineGetsShhAndHeAsksIfPlainChatWasForHim() throws Exception {
        assertNotNull(reply("Hal", "err555 ?", List.of("Yes?")));
        // A bare "who" right after his line counts as addressed to him and gets "shh".
        assertNotNull(reply("Hal", "who", List.of("shh")));

        Map<?, ?> pending = (Map<?, ?>) staticField(Err555Chat.class, "pendingConfirmation");
        UUID ivy = host.login("Ivy").m_20148_();
        skip();
        // Sends a bare "?" every 161 ticks, up to 500 times, until Ivy's UUID appears in the
        // private pendingConfirmation map; at that point he asks whether the message was for him.
        for (int i = 0; i < 500 && !pending.containsKey(ivy); i++) {
            host.input("Ivy> ?");
            ticks(161);
        }
        assertNotNull(await(LONGEST_REPLY, err("Ivy", "were you talking to me?")));
        // Answering "yes" is taken as a mention and gets "Yes?"; after the question comes again,
        // "no" must not get it.
        assertNotNull(reply("Ivy", "yes", List.of("Yes?")));
        for (int i = 0; i < 500 && !pending.containsKey(ivy); i++) {
            host.input("Ivy> ?");
            ticks(161);
        }
        assertNull(reply("Ivy", "no", List.of("Yes?")));
    }

    @Test
    void whisperingMakesHimAskTheRecipientWhyTheMessageIsHidden() {
        skip();
        // Both whispers go to Bob; only the one naming err555 gets the "about me" wording.
        host.input("/msg Bob is err555 real");
        host.input("/w Bob see you later");
        assertNotNull(await(LONGEST_REPLY, Set.of("[Bob] <err555> why do you hide the message about me, Bob?")));
        assertNotNull(await(LONGEST_REPLY, Set.of("[Bob] <err555> why do you hide the message, Bob?")));
    }

    @Test
    void bedCoordinatesGoToTheAskerAlone() {
        String bed = "<err555> your bed is at 3, 64, 3 (overworld).";
        skip();
        // Repeats the question up to 30 times until Dev receives the bed line; Bob must never see
        // it.
        for (int i = 0; i < 30 && await(2000, Set.of("[Dev] " + bed)) == null; i++) {
            host.input("err555 my bed");
        }
        assertTrue(since().contains("[Dev] " + bed));
        assertFalse(since().contains("[Bob] " + bed));
    }

    @Test
    void linesForOnePlayerComeAtLeast400TicksApart() {
        skip();
        for (int i = 0; i < 3; i++) {
            host.input("Jo> err555 ?");
        }
        Set<String> yes = err("Jo", "Yes?");
        List<Integer> delivered = new ArrayList<>();
        // Steps one tick at a time and records the server tick count at which each "Yes?" arrives.
        // The inner loop records every line that arrived in the same tick.
        for (int i = 0; i < LONGEST_REPLY + 800 && delivered.size() < 3; i++) {
            host.tick();
            while (delivered.size() < since().stream().filter(yes::contains).count()) {
                delivered.add(host.server.m_129921_());
            }
        }
        assertEquals(3, delivered.size());
        // Three mentions sent at once must be answered one by one, each answer at least 400 ticks
        // after the one before.
        assertTrue(delivered.get(1) - delivered.get(0) >= 400 && delivered.get(2) - delivered.get(1) >= 400, delivered::toString);
    }

    @Test
    void repliesGoTotemRumourBedLoreKeywordsThenQuestionOrFiller() throws Exception {
        Method friendly = Err555Chat.class.getDeclaredMethod("resolveFriendlyResponse", ServerPlayer.class, String.class);
        Method aggressive = Err555Chat.class.getDeclaredMethod("resolveAggressiveResponse", String.class);
        friendly.setAccessible(true);
        aggressive.setAccessible(true);
        ServerPlayer dev = host.server.m_6846_().m_11255_("Dev");
        // Friendly order: a totem question wins even with a rumour word and "bed" in it, a rumour
        // beats bed, and a bed line beats lore.
        assertTrue(pool("TOTEM_WARNING_RESPONSES").contains(friendly.invoke(null, dev, "does microsoft own the totem near my bed")));
        assertEquals("in your mind.", friendly.invoke(null, dev, "did notch sell my bed"));
        assertEquals("your bed is at 3, 64, 3 (overworld).", friendly.invoke(null, dev, "my bed is by the mimic"));
        // Lore alone answers with the mimic line and a keyword draws from its own pool. A question
        // may get an unknown-answer line or null, and anything else gets default filler.
        assertTrue(((String) friendly.invoke(null, dev, "the mimic can help")).startsWith("they love blending"));
        assertTrue(pool("FRIENDLY_KEYWORD_RESPONSES", "help").contains(friendly.invoke(null, dev, "help me")));
        Object question = friendly.invoke(null, dev, "is it raining?");
        assertTrue(question == null || pool("FRIENDLY_UNKNOWN_RESPONSES").contains(question));
        assertTrue(pool("FRIENDLY_DEFAULT_RESPONSES").contains(friendly.invoke(null, dev, "nice weather")));
        // The aggressive resolver puts the rumour first even when the totem is named, answers
        // totem together with mimic with one fixed line, and otherwise falls back to keyword
        // pools.
        assertEquals("in your mind.", aggressive.invoke(null, "does microsoft own the totem"));
        assertEquals("too late to worry about that now.", aggressive.invoke(null, "the totem and the mimic"));
        assertTrue(pool("AGGRESSIVE_KEYWORD_RESPONSES", "stop").contains(aggressive.invoke(null, "stop it")));
    }
}
