/*
 * Manages the language YAML files in the plugin's lang folder and looks up message strings in
 * them. load first copies the bundled files for the four built-in languages into that folder. It
 * replaces an existing file only when updating is enabled and the bundled lang-version is higher,
 * making a timestamped backup first. It then picks the file for the normalized language, falling
 * back to en_US when that file is absent, and attaches the bundled copy as defaults so missing
 * keys answer with bundled text. Before load runs, lookups return the key or the given fallback.
 */
package me.evrovia.chatevents;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.util.List;
import java.util.Locale;

import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public final class Lang {
    /**
     * Each code here has a bundled resource of the same name under lang/.
     */
    private static final String[] BUILTIN = {"en_US","it_IT","es_ES","fr_FR"};
    private final ChatEventsPlugin plugin;
    private YamlConfiguration yaml;
    private String code = "en_US";

    Lang(ChatEventsPlugin plugin) { this.plugin = plugin; }

    void load(String language) {
        ensureDefaults();
        this.code = normalize(language);
        File file = new File(plugin.getDataFolder(), "lang/" + code + ".yml");
        // Unknown names pass through normalize unchanged, so a custom lang/<name>.yml is used when
        // present.
        if (!file.exists()) { code = "en_US"; file = new File(plugin.getDataFolder(), "lang/en_US.yml"); }
        // Defaults come from the bundled file for the final code; a custom code with no bundled
        // resource gets an empty default set.
        YamlConfiguration defs = loadBundled("lang/" + code + ".yml");
        yaml = YamlConfiguration.loadConfiguration(file);
        yaml.setDefaults(defs);
        // Defaults only answer lookups and are not copied into the loaded configuration.
        yaml.options().copyDefaults(false);
    }

    private void ensureDefaults() {
        File folder = new File(plugin.getDataFolder(), "lang");
        // If the folder cannot be created, copying is skipped, but load still goes on to read
        // files.
        if (!folder.exists() && !folder.mkdirs()) { plugin.getLogger().warning("Could not create lang folder."); return; }
        boolean update = plugin.getConfig().getBoolean("settings.update-language-files", true);
        for (String name : BUILTIN) {
            String resource = "lang/" + name + ".yml";
            File target = new File(folder, name + ".yml");
            // Missing files are always created; existing ones are replaced only through the
            // versioned update path.
            if (!target.exists()) copyResource(resource, target, false);
            else if (update && needsUpdate(target, resource)) { backup(target); copyResource(resource, target, true); }
        }
    }

    private boolean needsUpdate(File target, String resource) {
        YamlConfiguration bundled = loadBundled(resource); YamlConfiguration current = YamlConfiguration.loadConfiguration(target);
        // A missing lang-version counts as 0, so a file without one is updated whenever the
        // bundled version is positive.
        int bundledVersion = bundled.getInt("lang-version", 0), currentVersion = current.getInt("lang-version", 0);
        return bundledVersion > currentVersion;
    }

    private void copyResource(String resource, File target, boolean replace) {
        try (InputStream in = plugin.getResource(resource)) {
            // A language with no bundled resource is skipped silently.
            if (in == null) return;
            if (replace) Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING); else Files.copy(in, target.toPath());
        } catch (IOException ex) { plugin.getLogger().warning("Could not save " + resource + ": " + ex.getMessage()); }
    }

    private void backup(File target) {
        // Colons in the ISO instant text are replaced because some file systems reject them in
        // file names.
        String stamp = Instant.now().toString().replace(':', '-'); File backup = new File(target.getParentFile(), target.getName() + ".bak-" + stamp);
        try { Files.copy(target.toPath(), backup.toPath(), StandardCopyOption.REPLACE_EXISTING); } catch (IOException ex) { plugin.getLogger().warning("Could not backup " + target.getName() + ": " + ex.getMessage()); }
    }

    private YamlConfiguration loadBundled(String resource) {
        // A missing resource or a read error yields an empty configuration, so callers get no
        // defaults instead of an exception.
        try (InputStream in = plugin.getResource(resource)) { if (in == null) return new YamlConfiguration(); return YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8)); }
        catch (IOException ex) { return new YamlConfiguration(); }
    }

    String normalize(String input) {
        if (input == null || input.isBlank()) return "en_US";
        // Aliases match after trimming and lowercasing, but an unmatched input is returned exactly
        // as given.
        return switch (input.trim().toLowerCase(Locale.ROOT)) {
            case "it","it_it","italian","italiano","ita" -> "it_IT";
            case "es","es_es","spanish","spagnolo","spa","esp" -> "es_ES";
            case "fr","fr_fr","french","francese","fra" -> "fr_FR";
            case "en","en_us","english","inglese","eng" -> "en_US";
            default -> input;
        };
    }

    /**
     * True only for the four built-in codes, so an alias such as "italiano" counts as supported.
     */
    boolean supported(String input) { String n = normalize(input); return n.equals("en_US") || n.equals("it_IT") || n.equals("es_ES") || n.equals("fr_FR"); }
    /**
     * A missing key returns the path itself.
     */
    String raw(String path) { return yaml == null ? path : yaml.getString(path, path); }
    String raw(String path, String fallback) { return yaml == null ? fallback : yaml.getString(path, fallback); }
    /**
     * Accepts either a YAML list or a single string; a blank or missing string gives an empty
     * list.
     */
    List<String> list(String path) { if (yaml == null) return List.of(); if (yaml.isList(path)) return yaml.getStringList(path); String s = yaml.getString(path, ""); return s.isBlank() ? List.of() : List.of(s); }
    String prefix() { return raw("prefix", "<gradient:#00D4FF:#7A5CFF><bold>ChatEvents</bold></gradient> <dark_gray>»</dark_gray> "); }
    /**
     * The prefix and message are joined and parsed as one MiniMessage string, with the resolvers
     * applied to both.
     */
    void send(CommandSender sender, String path, TagResolver... resolvers) { sender.sendMessage(MiniMessage.miniMessage().deserialize(prefix() + raw(path), resolvers)); }
    /**
     * Null becomes an empty string, and the value is inserted literally so any tags in it are
     * shown as text.
     */
    TagResolver p(String key, String value) { return Placeholder.unparsed(key, value == null ? "" : value); }
}
