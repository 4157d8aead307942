// Stand-in for Paper: a click in the menu a player has open.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

/**
 * Keeps just these four values; Paper's event also carries view and cursor.
 */
public class InventoryClickEvent extends Event {
    private final HumanEntity who;
    private final Inventory inventory;
    private final int rawSlot;
    private final ClickType click;

    public InventoryClickEvent(HumanEntity who, Inventory inventory, int rawSlot, ClickType click) { this.who = who; this.inventory = inventory; this.rawSlot = rawSlot; this.click = click; }
    public HumanEntity getWhoClicked() { return who; }
    public Inventory getInventory() { return inventory; }
    public int getRawSlot() { return rawSlot; }
    public ClickType getClick() { return click; }
}
