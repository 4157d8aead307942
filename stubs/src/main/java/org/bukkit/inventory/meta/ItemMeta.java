// Stand-in for Paper: an item's name, lore and flags.
package org.bukkit.inventory.meta;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.ItemFlag;

public class ItemMeta {
    private Component name;
    private List<Component> lore;
    private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

    public Component displayName() { return name; }
    public void displayName(Component name) { this.name = name; }
    public List<Component> lore() { return lore; }
    public void lore(List<Component> lore) { this.lore = lore; }
    /**
     * Flags are only stored here; unlike Paper's ItemMeta, this stub has no method that reads them
     * back.
     */
    public void addItemFlags(ItemFlag... add) { flags.addAll(List.of(add)); }
}
