/*
 * Opens the admin menus as an op player and drives them with click lines. Each menu the test
 * server prints is read as a title line followed by indented slot lines. Clicks are checked both
 * for the messages they send and for what they write to config.yml and questions.yml. The
 * add-question flow takes its input from the chat lines that follow.
 */
package me.evrovia.chatevents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 12 to 14: the admin menu, adding a question by chat and the questions menu. */
class MenuTest extends PluginTest {
    @Test void mainMenuButtonsDoTheirWork() throws Exception {
        start();
        run("join Alex", "op Alex");
        // The console has no inventory, so gui is refused.
        assertTrue(run("chatevents gui").contains("[console] ChatEvents » Only players can do that."));
        String menu = run("as Alex chatevents gui");
        // A title line plus five buttons: add at 10, questions at 12, the number toggle at 14,
        // mirror at 16 and reload at 22.
        assertEquals(6, menu.lines().count(), menu);
        assertTrue(menu.contains("  14: Number guessing | Click to switch it on or off. | Enabled"), menu);
        // Clicks on an empty slot and in Alex's own inventory are cancelled too.
        assertEquals("", run("click Alex 0", "click Alex 40"));
        menu = run("click Alex 14");
        assertTrue(menu.contains("[Alex] ChatEvents » Number guessing is off.") && menu.contains("  14: Number guessing | Click to switch it on or off. | Disabled"), menu);
        // The toggle is written at once under number-guess.enabled.
        assertTrue(read("config.yml").contains("number-guess:\n  enabled: false"));
        assertTrue(run("click Alex 12").startsWith("[Alex] menu: ChatEvents Questions\n"));
        assertTrue(run("click Alex 49").startsWith("[Alex] menu: ChatEvents\n"));
        // Reload answers and then reopens the main menu.
        assertTrue(run("click Alex 22").startsWith("[Alex] ChatEvents » ChatEvents reloaded.\n[Alex] menu: ChatEvents\n"));
        // Mirror closes the menu and runs for the default 60 seconds.
        assertEquals("[Alex] menu closed\n[Alex] ChatEvents » Mirror chat is on for 60 seconds!\n", run("click Alex 16"));
        run("as Alex chatevents gui", "deop Alex");
        // Permission is checked on every click, not only when the menu opens. So Alex, now
        // deopped, is refused and the menu closes.
        assertEquals("[Alex] ChatEvents » You do not have permission to do that.\n[Alex] menu closed\n", run("click Alex 12"));
    }

    @Test void addButtonTakesAQuestionAndItsAnswerFromChat() throws Exception {
        start("questions.yml", "questions: {}\n");
        run("join Alex", "op Alex", "as Alex chatevents gui");
        assertEquals("[Alex] menu closed\n[Alex] ChatEvents » Write the question in chat.\n[Alex] ChatEvents » Write cancel to stop.\n", run("click Alex 10"));
        // cancel is matched without regard to case and ends the session, so the next line is plain
        // chat.
        assertEquals("[Alex] ChatEvents » Setup cancelled.\n", run("chat Alex CANCEL"));
        assertEquals("<Alex> hi\n", run("chat Alex hi"));
        run("as Alex chatevents gui", "click Alex 10");
        // Spaces after the name send a blank message, which is rejected while the prompt stays
        // open.
        assertEquals("[Alex] ChatEvents » That line is empty. Try again.\n", run("chat Alex   "));
        assertEquals("[Alex] ChatEvents » Now write the answer.\n", run("chat Alex What's 2+2?"));
        // The id comes from the question text: What's 2+2? becomes what-s-2-2, with the apostrophe
        // and plus turned into hyphens and the closing question mark dropped.
        assertEquals("[Alex] ChatEvents » Question what-s-2-2 saved.\n", run("chat Alex 4"));
        // The answer 4 is saved quoted as a string, and the question is enabled.
        assertTrue(read("questions.yml").startsWith("questions:\n  what-s-2-2:\n    question: What's 2+2?\n    answer: '4'\n    enabled: true\n"));
        assertTrue(run("chatevents start question").contains("First to answer wins: What's 2+2?"));
    }

    @Test void questionsMenuPagesTogglesAndDeletes() throws Exception {
        StringBuilder questions = new StringBuilder("questions:\n");
        // 46 questions, one more than a page holds.
        for (int i = 1; i <= 46; i++) questions.append("  q").append(i).append(":\n    question: Question ").append(i).append("?\n    answer: A").append(i).append('\n');
        start("questions.yml", questions.toString());
        run("join Alex", "op Alex", "as Alex chatevents gui");
        String page = run("click Alex 12");
        // Page one fills slots 0 to 44 with q1 to q45 and has no Previous button at 45. Slot 49 is
        // Back and 53 is Next.
        assertTrue(page.contains("  44: Question 45? | Id: q45") && page.contains("  49: Back\n  53: Next page") && !page.contains("  45:"), page);
        page = run("click Alex 53");
        assertTrue(page.contains("  0: Question 46? | Id: q46 | Answer: A46 | Status: Enabled") && page.contains("  45: Previous page\n  49: Back\n") && !page.contains("  53:"), page);
        // A left click toggles the question and redraws the page.
        assertTrue(run("click Alex 0").contains("  0: Question 46? | Id: q46 | Answer: A46 | Status: Disabled"));
        assertTrue(read("questions.yml").contains("  q46:\n    question: Question 46?\n    answer: A46\n    enabled: false\n"));
        // A right click deletes it. The 45 questions left fit on one page, so the menu returns to
        // page one.
        page = run("click Alex 0 right");
        assertTrue(page.startsWith("[Alex] ChatEvents » Question q46 deleted.") && page.contains("  44: Question 45?") && !page.contains("Question 46"), page);
        assertFalse(read("questions.yml").contains("q46"));
    }
}
