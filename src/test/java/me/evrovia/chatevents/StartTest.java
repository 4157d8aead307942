/*
 * Checks the plugin's life from enable to stop, its help text, reload and tab completion, all
 * through the same test server.
 */
package me.evrovia.chatevents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 1 to 3 and 15: start and stop, help, reload and tab completion. */
class StartTest extends PluginTest {
    @Test void enablesWritesItsFilesAndStops() throws Exception {
        assertTrue(start().contains("[INFO] [ChatEvents] ChatEvents enabled by SampleDev."));
        // Enabling writes the default config, the questions and all four language files.
        for (String name : new String[]{"config.yml", "questions.yml", "lang/en_US.yml", "lang/it_IT.yml", "lang/es_ES.yml", "lang/fr_FR.yml"}) assertTrue(file(name).isFile(), name);
        // An event, a mirror and an add-question session are all left open before stop.
        run("join Alex", "op Alex", "chatevents start number", "chatevents mirror 60", "as Alex chatevents gui", "click Alex 10");
        run("stop");
        // The event, the mirror and the setup session ended with the plugin: nothing is announced
        // later and chat is plain again.
        assertEquals("", ticks(2000));
        assertEquals("<Alex> hello\n", run("chat Alex hello"));
    }

    @Test void helpNeedsNoPermission() throws Exception {
        start();
        run("join Bob");
        for (String line : new String[]{"as Bob chatevents", "as Bob chatevents help", "as Bob chatevents whatever"}) {
            String out = run(line);
            // No arguments, help and an unknown subcommand all print the same six help lines, even
            // to a player without permission.
            assertEquals(6, out.lines().count(), out);
            assertTrue(out.contains("[Bob] /chatevents mirror [seconds|stop] - mirror the chat"), out);
        }
        // Only help is free, and reload needs the permission.
        assertTrue(run("as Bob chatevents reload").contains("[Bob] ChatEvents » You do not have permission"));
    }

    @Test void reloadReadsConfigAndWritesMissingKeys() throws Exception {
        start();
        run("join Alex");
        write("config.yml", "settings:\n  start-delay-seconds: 1\n");
        assertTrue(run("chatevents reload").contains("[console] ChatEvents » ChatEvents reloaded."));
        // Keys missing from the written config are filled with defaults, such as
        // answer-timeout-seconds 45.
        assertTrue(read("config.yml").contains("answer-timeout-seconds: 45"));
        // The loop was restarted with the new delay of one second.
        assertTrue(ticks(20).contains("Chat event!"));
    }

    @Test void tabCompletesSubcommandsCodesTimesAndTypes() throws Exception {
        start();
        // tab splits with limit -1, so the trailing space leaves an empty last word and every
        // subcommand is offered.
        assertEquals("[console] tab: help, gui, reload, lang, mirror, start\n", run("tab chatevents "));
        assertEquals("[console] tab: start\n", run("tab chatevents st"));
        // Both the short and the full language code are offered.
        assertEquals("[console] tab: it, it_IT\n", run("tab chatevents lang i"));
        assertEquals("[console] tab: 30, 60, 120, stop\n", run("tab chatevents mirror "));
        // start accepts guess, but it is not offered here.
        assertEquals("[console] tab: question, number\n", run("tab chatevents start "));
    }
}
