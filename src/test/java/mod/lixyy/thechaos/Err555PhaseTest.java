/*
 * Walks err555 through his phases on one booted host: a friendly arrival comment, silence once the
 * totem is placed, then aggression that spawns a stalker bound to a player. The two tests run in
 * @Order order, and the second builds on world times set one after another.
 */
package mod.lixyy.thechaos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import mod.lixyy.thechaos.entity.Cursed555StalkerEntity;
import mod.lixyy.thechaos.procedures.Err555Chat;

import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class Err555PhaseTest extends HostTest {
    @BeforeAll
    static void start() throws Exception {
        boot("{\"inGameVhsEnabled\": false}");
        // Integer.MIN_VALUE keeps the spontaneous check counter far from firing, so no unprompted
        // line mixes into the replies awaited here.
        setStatic(Err555Chat.class, "spontaneousCheckCounter", Integer.MIN_VALUE);
        host.input("/time set 24000");
        ticks(1);
    }

    /** He may stay quiet on an arrival, so he is called again once each cooldown is over. */
    @Test
    @Order(1)
    void onArrivalHeCommentsFromTheFriendlyEventLines() throws Exception {
        Set<String> arrived = err("Dev", pool("FRIENDLY_EVENT_LINES", "manifest_arrived"));
        skip();
        // await(0, …) only scans the lines printed so far, without ticking; each round asks again
        // and then waits 901 ticks.
        for (int i = 0; i < 20 && await(0, arrived) == null; i++) {
            host.input("err555 where are you");
            ticks(901);
        }
        assertNotNull(await(LONGEST_REPLY + 16000, arrived));
    }

    @Test
    @Order(2)
    void theTotemSilencesHimThenHeTurnsAggressiveAndSendsTheStalker() throws Exception {
        assertNotNull(reply("Lou", "err555 the totem", pool("TOTEM_WARNING_RESPONSES")));
        host.input("/time set 48000");
        host.input("use thechaos:totem_of_chaos 3 64 3");
        skip();
        host.input("Lou> err555 ?");
        host.input("May> err555 where are you");
        host.input("Ned> artificiali");
        Set<String> silence = err("Lou", "...");
        // Three speakers, one of whom never says err555, must each bring a '...' shown to Lou; the
        // loop stops once all three are seen.
        for (int i = 0; i < LONGEST_REPLY && since().stream().filter(silence::contains).count() < 3; i++) {
            host.tick();
        }
        assertEquals(3, since().stream().filter(silence::contains).count());
        assertTrue(entities("thechaos:cursed_555_stalker").isEmpty());

        host.input("/time add 72000");
        assertNotNull(reply("Lou", "err555 the totem", List.of("too late to worry about that now.")));
        skip();
        host.input("Lou> err555 where are you");
        // Two asks 161 ticks apart must bring exactly one stalker, checked straight after the
        // second input.
        ticks(161);
        host.input("Lou> err555 where r u");
        List<Entity> stalkers = entities("thechaos:cursed_555_stalker");
        assertEquals(1, stalkers.size());
        assertEquals(host.server.m_6846_().m_11255_("Lou").m_20148_().toString(), ((Cursed555StalkerEntity) stalkers.get(0)).getBoundPlayerUUID());
        assertNotNull(await(LONGEST_REPLY, err("Lou", "coming.")));
        // 'not yet.' may follow 'coming.' by up to 400 further ticks.
        assertNotNull(await(LONGEST_REPLY + 400, err("Lou", "not yet.")));
    }
}
