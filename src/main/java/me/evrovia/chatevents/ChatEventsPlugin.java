/*
 * Plugin entry point that owns one instance of each manager, wires up the listeners and the
 * command when enabled, and stops running tasks when disabled. The managers are built as fields
 * and get the plugin reference before any config is loaded. reloadEverything then loads settings
 * first, because the language, question and loop steps read them.
 */
package me.evrovia.chatevents;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class ChatEventsPlugin extends JavaPlugin {
    final Settings settings = new Settings();
    final Lang lang = new Lang(this);
    final QuestionStore questions = new QuestionStore(this);
    final SetupManager setup = new SetupManager(this);
    final EventManager events = new EventManager(this);
    final MirrorManager mirror = new MirrorManager(this);
    final Gui gui = new Gui(this);

    @Override public void onEnable() {
        saveDefaultConfig();
        reloadEverything();
        getServer().getPluginManager().registerEvents(new ChatListener(this), this);
        getServer().getPluginManager().registerEvents(gui, this);
        ChatEventsCommand executor = new ChatEventsCommand(this);
        PluginCommand command = getCommand("chatevents");
        // getCommand returns null when the command is not declared in the plugin descriptor; in
        // that case nothing is registered.
        if (command != null) { command.setExecutor(executor); command.setTabCompleter(executor); }
        getLogger().info("ChatEvents enabled by SampleDev.");
    }

    /**
     * Cancels the event loop and timeout, stops mirroring, and clears pending setup sessions.
     */
    @Override public void onDisable() { events.stop(); mirror.stop(false); setup.clear(); }

    void reloadEverything() {
        reloadConfig();
        // With copyDefaults set, the following saveConfig writes any keys missing from the file
        // using their default values.
        getConfig().options().copyDefaults(true);
        saveConfig();
        settings.load(getConfig());
        lang.load(settings.language);
        questions.load();
        // restartLoop cancels the existing timers first, so repeated reloads never stack event
        // loops.
        events.restartLoop();
    }
}
