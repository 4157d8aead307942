/*
 * Builds two chest menus for administrators, a 27-slot main menu and a paged 54-slot question
 * list, and handles clicks in them. Each open creates a fresh Holder that records the menu type
 * and the page shown. The click handler recognises its own menus by that holder, cancels every
 * click in them, checks the admin permission, and dispatches on the raw slot. Actions that change
 * state (toggling number guessing, reloading, deleting or toggling a question) reopen the menu
 * afterwards so the items show the new state. Item names and lore come from Lang keys, parsed as
 * MiniMessage through Text.mm.
 */
package me.evrovia.chatevents;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

public final class Gui implements Listener {
    private final ChatEventsPlugin plugin;

    Gui(ChatEventsPlugin plugin) { this.plugin = plugin; }

    enum Type { MAIN, QUESTIONS }

    /**
     * Marks an inventory as one of these menus. The inventory is created with the holder, so inv
     * can only be filled in after createInventory returns. Until then getInventory returns null.
     * page is the already clamped page index.
     */
    static final class Holder implements InventoryHolder {
        final Type type; final int page; Inventory inv;
        Holder(Type t, int p) { this.type = t; this.page = p; }
        @Override public @NotNull Inventory getInventory() { return inv; }
    }

    void openMain(Player player) {
        Holder h = new Holder(Type.MAIN, 0);
        // Three rows of nine. Slots 10, 12, 14 and 16 sit in the middle row, and reloadSlot is
        // kept within 0..26 by Settings.
        Inventory inv = Bukkit.createInventory(h, 27, Text.mm(plugin.lang.raw("gui.main-title", "<dark_gray>ChatEvents")));
        h.inv = inv;
        inv.setItem(10, item(Material.WRITABLE_BOOK, "gui.add-event", "gui.add-event-lore"));
        inv.setItem(12, item(Material.BOOK, "gui.view-events", "gui.view-events-lore"));
        // The toggle item gets one extra lore line showing whether number guessing is enabled,
        // taken from the loaded settings.
        inv.setItem(14, toggle(Material.CLOCK, "gui.number-guess", "gui.number-guess-lore", plugin.settings.numberEnabled));
        inv.setItem(16, item(Material.ENDER_EYE, "gui.mirror-chat", "gui.mirror-chat-lore"));
        inv.setItem(plugin.settings.reloadSlot, item(Material.REDSTONE, "gui.reload", "gui.reload-lore"));
        player.openInventory(inv);
    }

    void openQuestions(Player player, int page) {
        var list = plugin.questions.all();
        // pages is the index of the last page, not a count, with 45 questions per page. For
        // example, 0 or 45 questions give 0, 46 give 1, and 91 give 2.
        int pages = Math.max(0, (list.size() - 1) / 45);
        // Clamps any requested page into 0..pages, so previous and next clicks can never step
        // outside the list.
        int safePage = Math.max(0, Math.min(page, pages));
        Holder h = new Holder(Type.QUESTIONS, safePage);
        Inventory inv = Bukkit.createInventory(h, 54, Text.mm(plugin.lang.raw("gui.questions-title", "<dark_gray>ChatEvents Questions")));
        h.inv = inv;
        int start = safePage * 45;
        // Questions fill slots 0 to 44; the bottom row, slots 45 to 53, is kept for navigation.
        for (int i = 0; i < 45 && start + i < list.size(); i++) {
            var q = list.get(start + i);
            inv.setItem(i, questionItem(q));
        }
        if (safePage > 0) inv.setItem(45, item(Material.ARROW, "gui.previous", ""));
        inv.setItem(49, item(Material.BARRIER, "gui.back", ""));
        if (safePage < pages) inv.setItem(53, item(Material.ARROW, "gui.next", ""));
        player.openInventory(inv);
    }

    @EventHandler
    public void click(InventoryClickEvent event) {
        // Inventories not created by this class are left alone. Cancelling comes before the
        // permission check, so no player can take items out of these menus.
        if (!(event.getInventory().getHolder() instanceof Holder holder)) return;
        event.setCancelled(true);
        if (!(event.getWhoClicked() instanceof Player player)) return;
        // Permission is checked on every click, not only when the menu is opened.
        if (!player.hasPermission(plugin.settings.adminPermission)) {
            plugin.lang.send(player, "no-permission");
            player.closeInventory();
            return;
        }
        // Raw slots number the top inventory from 0, continue through the player's own inventory,
        // and are negative for clicks outside the window.
        int slot = event.getRawSlot();
        if (holder.type == Type.MAIN) {
            if (slot == 10) plugin.setup.begin(player);
            else if (slot == 12) openQuestions(player, 0);
            else if (slot == 14) {
                // Reads the current value from the config rather than from settings, saves the
                // flipped value, and reloads before redrawing the main menu.
                boolean next = !plugin.getConfig().getBoolean("number-guess.enabled", true);
                plugin.getConfig().set("number-guess.enabled", next);
                plugin.saveConfig();
                plugin.reloadEverything();
                plugin.lang.send(player, next ? "number.enabled" : "number.disabled");
                openMain(player);
            } else if (slot == 16) {
                // The menu is closed before mirror mode starts, using the configured duration.
                player.closeInventory();
                plugin.mirror.start(plugin.settings.mirrorSeconds);
            } else if (slot == plugin.settings.reloadSlot) {
                plugin.reloadEverything();
                plugin.lang.send(player, "reloaded");
                openMain(player);
            }
            return;
        }
        // Clicks on 45 or 53 reopen the menu even when no arrow is shown there. openQuestions
        // clamps the page, so page 0 minus one stays on page 0.
        if (slot == 45) { openQuestions(player, holder.page - 1); return; }
        if (slot == 49) { openMain(player); return; }
        if (slot == 53) { openQuestions(player, holder.page + 1); return; }
        if (slot < 0 || slot >= 45) return;
        // Maps the clicked slot back to a list position; for example, page 1, slot 3 gives index
        // 48.
        int index = holder.page * 45 + slot;
        // An empty slot past the end of the list does nothing.
        if (index >= plugin.questions.all().size()) return;
        var q = plugin.questions.all().get(index);
        // Right and shift-right clicks delete the question; every other click type toggles it.
        if (event.getClick() == ClickType.RIGHT || event.getClick() == ClickType.SHIFT_RIGHT) {
            plugin.questions.delete(q.id());
            plugin.lang.send(player, "questions.deleted", plugin.lang.p("id", q.id()));
        } else {
            plugin.questions.toggle(q.id());
            plugin.lang.send(player, "questions.toggled", plugin.lang.p("id", q.id()));
        }
        // After a deletion empties the last page, openQuestions clamps the page to the new last
        // page.
        openQuestions(player, holder.page);
    }

    private ItemStack toggle(Material mat, String name, String lore, boolean enabled) {
        ItemStack stack = item(mat, name, lore);
        ItemMeta meta = stack.getItemMeta();
        // Copies the lore into a mutable list, starting empty when the item has none.
        List<Component> lines = new ArrayList<>(meta.lore() == null ? List.of() : meta.lore());
        lines.add(Text.mm(enabled ? plugin.lang.raw("gui.status-enabled") : plugin.lang.raw("gui.status-disabled")));
        meta.lore(lines);
        stack.setItemMeta(meta);
        return stack;
    }

    private ItemStack questionItem(QuestionStore.Question q) {
        // Paper marks an enabled question and a map a disabled one.
        ItemStack stack = new ItemStack(q.enabled() ? Material.PAPER : Material.MAP);
        ItemMeta meta = stack.getItemMeta();
        meta.displayName(Component.text(q.question()));
        String status = q.enabled() ? plugin.lang.raw("gui.status-enabled") : plugin.lang.raw("gui.status-disabled");
        // id and answer are inserted literally, while the status text is parsed so its MiniMessage
        // formatting from the lang file applies.
        meta.lore(lore("gui.question-lore", Placeholder.unparsed("id", q.id()), Placeholder.unparsed("answer", q.answer()), Placeholder.parsed("status", status)));
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        stack.setItemMeta(meta);
        return stack;
    }

    private ItemStack item(Material mat, String name, String lorePath) {
        ItemStack stack = new ItemStack(mat);
        ItemMeta meta = stack.getItemMeta();
        // The key doubles as its own fallback, so a missing entry shows the key text.
        meta.displayName(Text.mm(plugin.lang.raw(name, name)));
        // A blank path, as the navigation buttons pass, leaves the item without lore.
        if (lorePath != null && !lorePath.isBlank()) meta.lore(lore(lorePath));
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        stack.setItemMeta(meta);
        return stack;
    }

    private List<Component> lore(String path, TagResolver... r) {
        List<String> raw = plugin.lang.list(path);
        if (raw.isEmpty()) return List.of();
        // Each lang line is parsed separately with the same resolvers, giving one lore line per
        // entry.
        return raw.stream().map(s -> Text.mm(s, r)).toList();
    }

}
