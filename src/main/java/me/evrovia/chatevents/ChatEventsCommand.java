/*
 * Handles the chatevents command and its tab completion. The first argument picks a subcommand,
 * and each subcommand except help checks the configured admin permission before it touches plugin
 * state. The subcommands hold no state of their own: they pass the work to the plugin's shared
 * lang, gui, mirror, events and questions objects. A missing or unknown first argument falls back
 * to the help text, and onCommand always returns true.
 */
package me.evrovia.chatevents;

import java.util.List;
import java.util.Locale;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatEventsCommand implements CommandExecutor, TabCompleter {
    private final ChatEventsPlugin plugin;

    ChatEventsCommand(ChatEventsPlugin plugin) { this.plugin = plugin; }

    @Override public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // The length check must come before args[0] is read, or a bare command would throw; an
        // unknown word reaches the same help output through the default branch.
        if (args.length == 0 || args[0].equalsIgnoreCase("help")) { help(sender); return true; }
        // Locale.ROOT keeps the lowercasing the same whatever the server's default locale is.
        switch (args[0].toLowerCase(Locale.ROOT)) {
            case "gui" -> gui(sender);
            case "reload" -> reload(sender);
            case "lang", "language" -> lang(sender, args);
            case "mirror", "mirrorchat" -> mirror(sender, args);
            case "start" -> start(sender, args);
            default -> help(sender);
        }
        return true;
    }

    private void help(CommandSender sender) { for (String line : plugin.lang.list("help")) sender.sendMessage(Text.mm(line)); }
    /**
     * Sends the no-permission message itself and returns false, so callers only need to return
     * early.
     */
    private boolean admin(CommandSender sender) { if (sender.hasPermission(plugin.settings.adminPermission)) return true; plugin.lang.send(sender, "no-permission"); return false; }
    private void gui(CommandSender sender) { if (!admin(sender)) return; if (sender instanceof Player p) plugin.gui.openMain(p); else plugin.lang.send(sender, "only-players"); }
    private void reload(CommandSender sender) { if (!admin(sender)) return; plugin.reloadEverything(); plugin.lang.send(sender, "reloaded"); }
    /**
     * The argument is checked with supported and then stored in its normalized form. The reload
     * runs before the confirmation, so "language.changed" is sent in the newly chosen language.
     */
    private void lang(CommandSender sender, String[] args) { if (!admin(sender)) return; if (args.length < 2) { plugin.lang.send(sender, "language.usage"); return; } if (!plugin.lang.supported(args[1])) { plugin.lang.send(sender, "language.invalid"); return; } String code=plugin.lang.normalize(args[1]); plugin.getConfig().set("settings.language",code); plugin.saveConfig(); plugin.reloadEverything(); plugin.lang.send(sender, "language.changed", plugin.lang.p("language",code)); }
    /**
     * "stop" ends mirroring. Otherwise the duration comes from settings.mirrorSeconds, and a
     * numeric argument is floored at 5, so "mirror 2" and "mirror -10" both run for 5 seconds; a
     * non-numeric argument shows the usage text and starts nothing.
     */
    private void mirror(CommandSender sender, String[] args) { if (!admin(sender)) return; if (args.length > 1 && args[1].equalsIgnoreCase("stop")) { plugin.mirror.stop(true); return; } long seconds = plugin.settings.mirrorSeconds; if (args.length > 1) { try { seconds = Math.max(5, Long.parseLong(args[1])); } catch (NumberFormatException e) { plugin.lang.send(sender,"mirror.usage"); return; } } plugin.mirror.start(seconds); }
    /**
     * Any running event blocks a start. "question" needs at least one enabled question, and
     * "number" and "guess" both start the number event.
     */
    private void start(CommandSender sender, String[] args) { if (!admin(sender)) return; if (args.length < 2) { plugin.lang.send(sender,"start.usage"); return; } if (plugin.events.active()) { plugin.lang.send(sender,"start.already-active"); return; } if (args[1].equalsIgnoreCase("question")) { if (plugin.questions.enabled().isEmpty()) plugin.lang.send(sender,"start.no-questions"); else plugin.events.startRandomQuestion(); } else if (args[1].equalsIgnoreCase("number") || args[1].equalsIgnoreCase("guess")) plugin.events.startNumber(); else plugin.lang.send(sender,"start.usage"); }

    @Override public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (args.length == 1) return filter(List.of("help","gui","reload","lang","mirror","start"), args[0]);
        // These suggestions are a fixed list; whether a code is accepted is decided only by
        // lang.supported in the lang subcommand.
        if (args.length == 2 && args[0].equalsIgnoreCase("lang")) return filter(List.of("en","it","es","fr","en_US","it_IT","es_ES","fr_FR"), args[1]);
        if (args.length == 2 && args[0].equalsIgnoreCase("mirror")) return filter(List.of("30","60","120","stop"), args[1]);
        if (args.length == 2 && args[0].equalsIgnoreCase("start")) return filter(List.of("question","number"), args[1]);
        return List.of();
    }

    /**
     * Case-insensitive prefix match, so an empty token returns every option and "MI" returns
     * "mirror".
     */
    private List<String> filter(List<String> options, String token) { String t=token.toLowerCase(Locale.ROOT); return options.stream().filter(o -> o.toLowerCase(Locale.ROOT).startsWith(t)).toList(); }
}
