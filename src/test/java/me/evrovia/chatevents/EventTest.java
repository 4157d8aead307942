/*
 * Drives the plugin's timed chat events through the test server and checks what players and the
 * console are shown. Each test first writes its own files and calls start, then joins players with
 * run. It then uses ticks to advance time at twenty ticks a second. So a delay of n seconds shows
 * on the 20n-th tick after the line that scheduled it, and the tick that run gives that line
 * counts as the first. The ROME text gives one question whose answer later lines type in chat.
 */
package me.evrovia.chatevents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 7 to 11: manual start, the event loop, answers, guesses and the timeout. */
class EventTest extends PluginTest {
    /**
     * One enabled question with the id rome. The first test's replace adds enabled: false under
     * its answer.
     */
    static final String ROME = "questions:\n  rome:\n    question: Capital of Italy?\n    answer: Rome\n";

    @Test void startNeedsAKnownTypeAndNoRunningEvent() throws Exception {
        start("questions.yml", ROME.replace("Rome\n", "Rome\n    enabled: false\n"));
        run("join Alex", "join Bob", "op Alex");
        // Bob is not op, so he is refused even though number is a valid type.
        assertTrue(run("as Bob chatevents start number").contains("[Bob] ChatEvents » You do not have permission"));
        assertTrue(run("as Alex chatevents start").contains("[Alex] ChatEvents » Usage: /chatevents start"));
        assertTrue(run("as Alex chatevents start foo").contains("[Alex] ChatEvents » Usage: /chatevents start"));
        // The only question is disabled, so a question event cannot start.
        assertTrue(run("as Alex chatevents start question").contains("[Alex] ChatEvents » There are no enabled questions."));
        // guess is taken as the number type, and the announcement reaches players such as Bob as
        // well as the console.
        String out = run("as Alex chatevents start guess");
        assertTrue(out.contains("[Bob] ChatEvents » Chat event! Guess the number between 1 and 100!"), out);
        assertTrue(out.contains("[console] ChatEvents » Chat event! Guess the number between 1 and 100!"), out);
        // The number event Alex started is still running, so even the console is turned away.
        assertTrue(run("chatevents start question").contains("[console] ChatEvents » An event is already running."));
    }

    @Test void loopStartsAfterTheDelay() throws Exception {
        start("config.yml", "settings:\n  start-delay-seconds: 2\n");
        run("join Alex");
        // start runs no tick and join runs one, so 1 + 38 = 39 ticks pass quietly. The 40th tick,
        // two seconds in, starts the event.
        assertEquals("", ticks(38));
        assertTrue(ticks(1).contains("[Alex] ChatEvents » Chat event!"));
    }

    @Test void loopSkipsWhileNobodyIsOnline() throws Exception {
        start("config.yml", "settings:\n  start-delay-seconds: 2\n  event-interval-seconds: 10\n");
        // The first try at tick 40 finds nobody online and starts nothing.
        assertEquals("", ticks(40));
        run("join Alex");
        // join is tick 41, and 198 more make 239. Tick 240 is one ten-second interval (200 ticks)
        // after the skipped try, and it starts the event.
        assertEquals("", ticks(198));
        assertTrue(ticks(1).contains("[Alex] ChatEvents » Chat event!"));
    }

    @Test void disabledRunsNoLoop() throws Exception {
        start("config.yml", "settings:\n  enabled: false\n  start-delay-seconds: 0\n");
        run("join Alex");
        // With settings.enabled false, no event starts in 20 seconds, even with no start delay.
        assertEquals("", ticks(400));
    }

    @Test void rightAnswerWinsWithEffectsAndRewards() throws Exception {
        // The reward lines mix the %player% and <player> forms with <answer> and %type%, and the
        // lines below show each one filled in.
        start("questions.yml", ROME, "config.yml", "rewards:\n  commands:\n    - 'give %player% diamond 1'\n    - 'say <player> <answer> %type%'\n");
        run("join Alex", "join Bob", "chatevents start question");
        // A wrong answer passes through as plain chat.
        assertEquals("<Bob> Paris\n", run("chat Bob Paris"));
        // The console splits chat into three words, so the message keeps its two leading spaces.
        // The win shows that case and outer spaces are ignored.
        String out = run("chat Bob   rOME");
        for (String line : new String[]{"[Alex] ChatEvents » Bob won the question event! The answer was Rome.", "[console] ChatEvents » Bob won the question event!",
                "[Bob] sound: UI_TOAST_CHALLENGE_COMPLETE", "[Alex] title: WINNER! | Bob answered: Rome", "[Alex] actionbar: ★ Bob won the chat event! ★",
                "[world] particles: FIREWORK x45 at 0.0, 65.0, 0.0", "[world] spawned: FIREWORK_ROCKET", "[server] give Bob diamond 1", "[server] say Bob Rome question"}) assertTrue(out.contains(line), line + " in\n" + out);
        // The firework spawned at the win bursts two ticks later.
        assertTrue(ticks(2).contains("[world] firework detonates: power 0, [FireworkEffect[type=BALL_LARGE, colors=[AQUA, PURPLE, WHITE], trail=true, flicker=true]]"));
        // The win ended the event, so the right answer is plain chat again.
        assertEquals("<Alex> Rome\n", run("chat Alex Rome"));
    }

    @Test void disabledWorldsAndThePlayPermissionKeepPlayersOut() throws Exception {
        start("questions.yml", ROME, "config.yml", "settings:\n  disabled-worlds: [nether]\n  play-permission: chatevents.play\n");
        run("join Alex nether", "op Alex", "join Bob", "chatevents start question");
        // Alex is op but stands in a disabled world, and Bob lacks chatevents.play, so neither
        // answer wins.
        assertFalse(run("chat Alex Rome", "chat Bob Rome").contains("won"));
        run("op Bob");
        // Once op, Bob passes the permission check, and the event, still open, is won.
        assertTrue(run("chat Bob Rome").contains("Bob won the question event!"));
    }

    @Test void guessesGetHintsUntilTheNumberWins() throws Exception {
        start();
        run("join Alex", "chatevents start number");
        // A word that is not a number is plain chat.
        assertEquals("<Alex> seven\n", run("chat Alex seven"));
        // Binary search over 1 to 100: each hint halves the range, so seven guesses are enough
        // (2^7 = 128 > 100). The first guess is 50, then 75 after Higher! or 25 after Lower!.
        int low = 1, high = 100;
        for (int tries = 0; tries < 7; tries++) {
            int guess = (low + high) / 2;
            String out = run("chat Alex " + guess);
            if (out.contains("[Alex] ChatEvents » Higher!")) low = guess + 1;
            else if (out.contains("[Alex] ChatEvents » Lower!")) high = guess - 1;
            else { assertTrue(out.contains("Alex won the number event! The answer was " + guess + "."), out); return; }
        }
        throw new AssertionError("no guess won");
    }

    @Test void noHintsWhenTheyAreOff() throws Exception {
        // min above max is still accepted: one of the guesses 1 and 2 must win, and neither prints
        // a hint.
        start("config.yml", "number-guess:\n  hints: false\n  min: 2\n  max: 1\n");
        run("join Alex", "chatevents start number");
        String out = run("chat Alex 1", "chat Alex 2");
        assertFalse(out.contains("Higher") || out.contains("Lower"), out);
        assertTrue(out.contains("Alex won the number event!"), out);
    }

    @Test void timeoutEndsTheEventAndAnnouncesTheAnswer() throws Exception {
        start("questions.yml", ROME, "config.yml", "settings:\n  answer-timeout-seconds: 5\n");
        run("join Alex", "chatevents start question");
        // The start line's own tick is the first of the 100 ticks in five seconds, and 98 more
        // make 99, so nothing is shown yet.
        assertEquals("", ticks(98));
        assertEquals("[Alex] ChatEvents » Nobody won. The answer was Rome.\n[console] ChatEvents » Nobody won. The answer was Rome.\n", ticks(1));
        // A new start succeeds, so the timeout cleared the running event.
        assertTrue(run("chatevents start number").contains("Guess the number"));

        write("config.yml", "settings:\n  answer-timeout-seconds: 5\n  announce-no-winner: false\n");
        // reload applies announce-no-winner false. After the start line's tick plus 100 more, the
        // five seconds pass silently and the next start succeeds, so the timeout still ended the
        // event.
        run("chatevents reload", "chatevents start question");
        assertEquals("", ticks(100));
        assertTrue(run("chatevents start number").contains("Guess the number"));
    }
}
