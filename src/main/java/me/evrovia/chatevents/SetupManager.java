/*
 * Runs a two-step chat dialog per player that collects a question and then its answer, and creates
 * the question through the plugin's question store. begin opens a session at the question step,
 * has tells the caller whether a player's chat belongs to this dialog, and handle advances,
 * cancels or finishes the session. Sessions are kept per player UUID until cancelled, completed or
 * wiped by clear.
 */
package me.evrovia.chatevents;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public final class SetupManager {
    private final ChatEventsPlugin plugin;
    private enum Step { QUESTION, ANSWER }
    /**
     * A record is immutable, so handle advances a step by putting a new Session rather than
     * editing the old one.
     */
    private record Session(Step step, String question) {}
    private final Map<UUID, Session> sessions = new ConcurrentHashMap<>();

    SetupManager(ChatEventsPlugin plugin) { this.plugin = plugin; }

    void begin(Player player) {
        sessions.put(player.getUniqueId(), new Session(Step.QUESTION, null));
        player.closeInventory();
        plugin.lang.send(player, "setup.write-question");
        plugin.lang.send(player, "setup.cancel-hint");
    }
    boolean has(Player player) { return sessions.containsKey(player.getUniqueId()); }

    void handle(Player player, String raw) {
        Session s = sessions.get(player.getUniqueId());
        if (s == null) return;
        // Cleaning first means a reply like " CANCEL " still cancels, and text past 512 characters
        // is cut off.
        String msg = Text.clean(raw, 512);
        if (msg.equalsIgnoreCase("cancel")) {
            sessions.remove(player.getUniqueId());
            plugin.lang.send(player, "setup.cancelled");
            return;
        }
        // Blank input is rejected without changing the step, so the player can simply type again.
        if (msg.isBlank()) {
            plugin.lang.send(player, "setup.empty");
            return;
        }
        if (s.step() == Step.QUESTION) {
            // The question is carried in the session until the answer arrives.
            sessions.put(player.getUniqueId(), new Session(Step.ANSWER, msg));
            plugin.lang.send(player, "setup.write-answer");
            return;
        }
        QuestionStore.Question created = plugin.questions.add(s.question(), msg);
        sessions.remove(player.getUniqueId());
        plugin.lang.send(player, "setup.created", plugin.lang.p("id", created.id()));
    }

    void clear() { sessions.clear(); }
}
