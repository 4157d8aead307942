/*
 * Sends chat into setup sessions, mirror mode and running events. The chat event fires off the
 * main thread, so setup handling and answer checking are scheduled onto the main thread with
 * runTask. The message is flattened to plain text once and that same text is used for every step.
 */
package me.evrovia.chatevents;

import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public final class ChatListener implements Listener {
    private final ChatEventsPlugin plugin;
    private final PlainTextComponentSerializer plain = PlainTextComponentSerializer.plainText();

    ChatListener(ChatEventsPlugin plugin) { this.plugin = plugin; }

    /**
     * HIGHEST runs after lower-priority listeners, and ignoreCancelled skips messages that were
     * already cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onChat(AsyncChatEvent event) {
        String msg = plain.serialize(event.message());
        // A player in a setup session has the chat message cancelled and passed to setup; the
        // return stops it from being mirrored or counted as an answer.
        if (plugin.setup.has(event.getPlayer())) { event.setCancelled(true); Bukkit.getScheduler().runTask(plugin, () -> plugin.setup.handle(event.getPlayer(), msg)); return; }
        if (plugin.mirror.active()) event.message(plugin.mirror.mirror(msg));
        // msg was captured before mirroring, so answers are judged on what the player typed.
        // answer checks active again because the event may end before the task runs.
        if (plugin.events.active()) Bukkit.getScheduler().runTask(plugin, () -> plugin.events.answer(event.getPlayer(), msg));
    }
}
