// Stand-in for Paper: a chat message, fired off the main thread; listeners may change or cancel it.
package io.papermc.paper.event.player;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class AsyncChatEvent extends Event {
    private final Player player;
    private volatile Component message;

    public AsyncChatEvent(Player player, Component message) { this.player = player; this.message = message; }
    public Player getPlayer() { return player; }
    public Component message() { return message; }
    public void message(Component message) { this.message = message; }
}
