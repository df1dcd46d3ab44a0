/*
 * Checks err555's joins, hints and spontaneous lines through one booted host, judged only by the
 * lines players are printed. The tests share that host and run in @Order order, so later ones rely
 * on what earlier ones left, such as Bob already having spoken. Hidden state is forced by
 * reflection on Err555Chat's static fields.
 */
package mod.lixyy.thechaos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mod.lixyy.thechaos.procedures.Err555Chat;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppedEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class Err555JoinTest extends HostTest {
    static final String HINT = "<err555> type /errchat <message>, or just mention \"err555\" anywhere in your message, if you want to talk to me.";

    @BeforeAll
    static void start() throws Exception {
        boot("{\"inGameVhsEnabled\": false}");
    }

    @Test
    @Order(1)
    void err555JoinsOnDayZeroHintsThreeSecondsLaterAndHintsLaterLogins() {
        host.input("/time set 23000");
        assertNotNull(await(1000, Set.of("[Dev] err555 joined the game")));
        int joined = host.server.m_129921_();
        // Restarting the view here keeps the join line out of the hint search, and the m_129921_
        // readings around the hint must differ by exactly 60.
        skip();
        assertNotNull(await(100, Set.of("[Dev] " + HINT)));
        assertEquals(joined + 60, host.server.m_129921_());
        host.input("Bob> hi");
        int login = host.server.m_129921_();
        skip();
        assertNotNull(await(600, Set.of("[Bob] " + HINT)));
        // Bob's hint is checked against a window of 300 to 500 m_129921_ steps after his first
        // line, not an exact delay.
        int delay = host.server.m_129921_() - login;
        assertTrue(delay >= 300 && delay <= 500, "hint after " + delay);
    }

    /** The check runs every 3600 ticks; its counter is put just before the check to roll it each tick. */
    @Test
    @Order(2)
    void spontaneousLinesComeFromTheDefaultPoolButNeverInTheSilentPhase() throws Exception {
        List<?> tasks = (List<?>) staticField(Err555Chat.class, "pendingTasks");
        // The live list is emptied so that any entry means a newly queued spontaneous line, and
        // the loop stops at the first one.
        tasks.clear();
        for (int i = 0; i < 2000 && tasks.isEmpty(); i++) {
            setStatic(Err555Chat.class, "spontaneousCheckCounter", 3599);
            host.tick();
        }
        skip();
        List<String> pool = pool("FRIENDLY_DEFAULT_RESPONSES");
        Set<String> toEither = new HashSet<>(err("Dev", pool));
        // Dev sees the line whether it names Dev or Bob, so both fillings of {player} are
        // accepted.
        pool.forEach(line -> toEither.add("[Dev] <err555> " + line.replace("{player}", "Bob")));
        assertNotNull(await(LONGEST_REPLY, toEither));

        host.input("/time set 30000");
        host.input("use thechaos:totem_of_chaos 3 64 3");
        tasks.clear();
        // With the world time past the first day and the totem placed, 2000 forced checks must
        // queue nothing.
        for (int i = 0; i < 2000; i++) {
            setStatic(Err555Chat.class, "spontaneousCheckCounter", 3599);
            host.tick();
        }
        assertTrue(tasks.isEmpty());
    }

    /** Leaving the world stops its server; the next world opened in the same game is this host with its clocks put back. */
    @Test
    @Order(3)
    void aWorldOpenedAfterTheLastOneStoppedSeesHimJoinAgain() {
        // The stop event goes through Forge's event bus so the mod's listeners for it run.
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
        host.server.tickCount = 0;
        host.server.m_129783_().m_8615_(23000);
        skip();
        assertNotNull(await(1000, Set.of("[Dev] err555 joined the game")));
    }
}
