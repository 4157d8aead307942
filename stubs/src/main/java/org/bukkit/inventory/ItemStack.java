// Stand-in for Paper: an item; it prints as its name (or type) and its lore lines.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) { this.type = type; }
    public ItemMeta getItemMeta() { return meta; }
    public void setItemMeta(ItemMeta meta) { this.meta = meta; }

    @Override public String toString() {
        StringBuilder out = new StringBuilder(meta.displayName() == null ? type.name() : Server.plain(meta.displayName()));
        if (meta.lore() != null) meta.lore().forEach(line -> out.append(" | ").append(Server.plain(line)));
        return out.toString();
    }
}
