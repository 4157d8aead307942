// Stand-in for Paper: a chest menu; it prints as its title and one line per filled slot.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.Server;

public class Inventory {
    private final InventoryHolder holder;
    private final Component title;
    private final ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, Component title) { this.holder = holder; this.title = title; this.items = new ItemStack[size]; }
    public InventoryHolder getHolder() { return holder; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }

    @Override public String toString() {
        StringBuilder out = new StringBuilder(Server.plain(title));
        for (int slot = 0; slot < items.length; slot++) if (items[slot] != null) out.append("\n  ").append(slot).append(": ").append(items[slot]);
        return out.toString();
    }
}
