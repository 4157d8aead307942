// Stand-in for Paper: an online player. An op has every permission, other players none; what the
// player is shown (messages, titles, action bars, sounds, menus) is printed behind the name.
package org.bukkit.entity;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends CommandSender implements HumanEntity {
    private final UUID id = UUID.randomUUID();
    private final World world;
    private boolean op;
    private Inventory open;

    public Player(String name, World world) { super(name); this.world = world; }

    public UUID getUniqueId() { return id; }
    public World getWorld() { return world; }
    /**
     * Always this fixed point, where Paper gives the player's current position.
     */
    public Location getLocation() { return new Location(0, 64, 0); }
    public void setOp(boolean op) { this.op = op; }
    @Override public boolean hasPermission(String permission) { return op; }

    public void playSound(Location at, Sound sound, float volume, float pitch) { show("sound: " + sound); }
    public void showTitle(Title title) { show("title: " + Server.plain(title.title()) + " | " + Server.plain(title.subtitle())); }
    public void sendActionBar(Component message) { show("actionbar: " + Server.plain(message)); }

    /**
     * Null with no menu open; Paper instead returns a view, never null.
     */
    public Inventory getOpenInventory() { return open; }
    public void openInventory(Inventory menu) { open = menu; show("menu: " + menu); }
    public void closeInventory() { if (open == null) return; open = null; show("menu closed"); }

    private void show(String text) { Bukkit.getServer().print(getName(), text); }
}
