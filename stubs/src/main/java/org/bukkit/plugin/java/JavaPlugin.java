// Stand-in for Paper: a plugin's base class. It knows its plugin.yml, and its data folder,
// plugins/<name>/, is set before a subclass's fields are built.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
    private final Server server = Bukkit.getServer();
    private final String name = server.description.getString("name", "");
    private final File dataFolder = new File(server.folder, "plugins/" + name);
    private final File configFile = new File(dataFolder, "config.yml");
    private final Logger logger = Logger.getAnonymousLogger();
    private YamlConfiguration config;

    /**
     * Paper throws unless its plugin class loader loaded the plugin class; this stub constructs
     * anywhere.
     */
    protected JavaPlugin() {
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override public void publish(LogRecord record) { server.out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        });
    }

    public void onEnable() { }
    public void onDisable() { }

    public Server getServer() { return server; }
    public Logger getLogger() { return logger; }
    public File getDataFolder() { return dataFolder; }
    public PluginCommand getCommand(String command) { return server.getCommand(command); }

    /** A file of the plugin's own jar (or class path), or null. */
    public InputStream getResource(String path) { return getClass().getClassLoader().getResourceAsStream(path); }

    public void saveResource(String path, boolean replace) {
        File target = new File(dataFolder, path);
        try (InputStream in = getResource(path)) {
            if (in == null) throw new IllegalArgumentException("The plugin has no resource " + path);
            // Returns silently here, where Paper logs a warning that the file already exists.
            if (target.exists() && !replace) return;
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) { logger.severe("Could not save " + path + ": " + e.getMessage()); }
    }

    public void saveDefaultConfig() { if (!configFile.exists()) saveResource("config.yml", false); }
    public FileConfiguration getConfig() { if (config == null) reloadConfig(); return config; }

    /** Reads config.yml again, with the jar's config.yml as its defaults. */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(configFile);
        try (InputStream in = getResource("config.yml")) { if (in != null) config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8))); }
        catch (IOException e) { logger.severe("Could not read the bundled config.yml: " + e.getMessage()); }
    }

    public void saveConfig() {
        try { getConfig().save(configFile); } catch (IOException e) { logger.severe("Could not save config.yml: " + e.getMessage()); }
    }
}
