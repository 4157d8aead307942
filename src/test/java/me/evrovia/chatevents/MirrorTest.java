/*
 * Runs mirror chat from the console and checks that chat comes back reversed for the set time,
 * counted at 20 ticks a second.
 */
package me.evrovia.chatevents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 6: mirror chat. */
class MirrorTest extends PluginTest {
    @Test void mirrorReversesChatUntilItEnds() throws Exception {
        start();
        run("join Alex");
        // The console started it, yet the notice goes to Alex.
        assertEquals("[Alex] ChatEvents » Mirror chat is on for 5 seconds!\n", run("chatevents mirror 5"));
        assertEquals("<Alex> !olleh\n", run("chat Alex hello!"));
        assertEquals("", ticks(97));
        // The command's tick and the chat's tick plus 97 make 99, and the 100th tick, five seconds
        // in, ends it.
        assertEquals("[Alex] ChatEvents » Mirror chat is over.\n", ticks(1));
        assertEquals("<Alex> hello!\n", run("chat Alex hello!"));
    }

    @Test void stopEndsItAndShortOrWrongTimesAreHandled() throws Exception {
        start();
        run("join Alex");
        assertTrue(run("chatevents mirror x").contains("[console] ChatEvents » Usage: /chatevents mirror [seconds|stop]"));
        assertEquals("<Alex> hello\n", run("chat Alex hello"));
        // Two seconds is raised to five.
        assertEquals("[Alex] ChatEvents » Mirror chat is on for 5 seconds!\n", run("chatevents mirror 2"));
        assertEquals("", ticks(98));
        assertEquals("[Alex] ChatEvents » Mirror chat is over.\n", ticks(1));
        // With no time given, it runs for 60 seconds.
        assertEquals("[Alex] ChatEvents » Mirror chat is on for 60 seconds!\n", run("chatevents mirror"));
        assertEquals("[Alex] ChatEvents » Mirror chat is over.\n", run("chatevents mirror stop"));
        assertEquals("<Alex> hello\n", run("chat Alex hello"));
    }
}
