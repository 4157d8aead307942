/*
 * Runs a timed mirror-chat mode and reverses chat text for it. start silently ends any earlier
 * run, sets the flag, tells every online player, and schedules stop. stop cancels any pending task
 * and announces the end only when asked and when the mode was active.
 */
package me.evrovia.chatevents;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public final class MirrorManager {
    private final ChatEventsPlugin plugin;
    private BukkitTask stopTask;
    /**
     * Volatile, so reads of active() from other threads see the latest value.
     */
    private volatile boolean active;

    MirrorManager(ChatEventsPlugin plugin) { this.plugin = plugin; }

    void start(long seconds) {
        // Cancels an earlier timer without an announcement, so a restart never broadcasts a stop.
        stop(false);
        active = true;
        broadcast("mirror.started", Placeholder.unparsed("seconds", String.valueOf(seconds)));
        // Runs for at least 5 seconds at 20 ticks each; 60 seconds gives 1200 ticks. The announced
        // number is the unclamped value.
        stopTask = Bukkit.getScheduler().runTaskLater(plugin, () -> stop(true), Math.max(5, seconds) * 20L);
    }

    void stop(boolean announce) {
        if (stopTask != null) stopTask.cancel();
        stopTask = null;
        boolean wasActive = active;
        active = false;
        if (announce && wasActive) broadcast("mirror.stopped");
    }

    boolean active() { return active; }

    Component mirror(String input) { return Component.text(new StringBuilder(input == null ? "" : input).reverse().toString()); }

    private void broadcast(String path, TagResolver... resolvers) {
        String msg = plugin.lang.prefix() + plugin.lang.raw(path);
        for (Player player : Bukkit.getOnlinePlayers()) player.sendMessage(MiniMessage.miniMessage().deserialize(msg, resolvers));
    }
}
