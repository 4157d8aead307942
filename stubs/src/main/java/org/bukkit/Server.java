// Stand-in for Paper: a console server that loads one plugin, ticks 20 times a second and prints
// what players and the console would be shown. No world, no physics, no vanilla commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    /** The server's folder (plugins/ lies below it) and where everything shown is printed. */
    public final File folder;
    public final PrintStream out;
    /** plugin.yml of the plugin being loaded, read by JavaPlugin's constructor. */
    public YamlConfiguration description;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final CommandSender console = new CommandSender("console");
    private final Queue<Runnable> lines = new ConcurrentLinkedQueue<>();
    private JavaPlugin plugin;
    private volatile boolean running = true;

    public Server(File folder, PrintStream out) { this.folder = folder; this.out = out; Bukkit.server = this; }

    /** java -jar standin.jar plugin.jar: runs in the current folder until "stop" or end of input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        server.load(new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        Thread reader = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            try {
                for (String l; (l = in.readLine()) != null; ) {
                    String line = l;
                    if (!line.startsWith("chat ")) { server.lines.add(() -> server.line(line)); continue; }
                    // Chat fires on this thread, as Paper fires AsyncChatEvent off the main thread,
                    // once the lines before it have run; the next line waits for the tasks it started.
                    server.await(server.lines::add);
                    server.safely(() -> server.line(line));
                    server.await(task -> server.scheduler.runTask(null, task));
                }
            } catch (Exception ignored) { }
            server.lines.add(() -> server.line("stop"));
        });
        reader.setDaemon(true);
        reader.start();
        while (server.running) { server.tick(); Thread.sleep(50); }
    }

    /** Reads plugin.yml from the loader, creates the main class and enables it. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) { description = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8)); }
        ConfigurationSection declared = description.getConfigurationSection("commands");
        if (declared != null) for (String name : declared.getKeys(false)) commands.put(name, new PluginCommand());
        plugin = (JavaPlugin) Class.forName(description.getString("main", ""), true, loader).getDeclaredConstructor().newInstance();
        // Enables straight after construction and calls no onLoad, while Paper calls onLoad before
        // onEnable.
        plugin.onEnable();
        return plugin;
    }

    /** One tick of the main thread: console lines first, then the tasks that are due. */
    public void tick() {
        for (Runnable line = lines.poll(); line != null; line = lines.poll()) safely(line);
        safely(scheduler::tick);
    }

    private void await(Consumer<Runnable> queue) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        queue.accept(done::countDown);
        done.await();
    }

    /** One console line, run on the calling thread. */
    public void line(String raw) {
        String l = raw.stripLeading().replaceFirst("^/", "");
        String[] w = l.split(" ", 3);
        if (l.isBlank()) return;
        switch (w[0]) {
            case "join" -> { players.put(w[1], new Player(w[1], new World(w.length > 2 && !w[2].isBlank() ? w[2].strip() : "world"))); print("server", w[1] + " joined the game"); }
            case "op", "deop" -> players.get(w[1]).setOp(w[0].equals("op"));
            case "chat" -> chat(players.get(w[1]), w.length > 2 ? w[2] : "");
            case "as" -> dispatchCommand(players.get(w[1]), w[2]);
            case "click" -> click(players.get(w[1]), w[2].split(" "));
            case "tab" -> tab(l.substring(4).split(" ", -1));
            case "stop" -> { plugin.onDisable(); running = false; }
            default -> dispatchCommand(console, l.strip());
        }
    }

    private void chat(Player player, String message) {
        AsyncChatEvent event = new AsyncChatEvent(player, Component.text(message));
        pluginManager.callEvent(event);
        // Prints the message as plain text in the form <name> text, whereas Paper would format it
        // through the chat event's renderer.
        if (!event.isCancelled()) out.println("<" + player.getName() + "> " + plain(event.message()));
    }

    private void click(Player player, String[] args) {
        Inventory menu = player.getOpenInventory();
        if (menu == null) return;
        ClickType type = args.length > 1 ? ClickType.valueOf(args[1].toUpperCase(Locale.ROOT)) : ClickType.LEFT;
        InventoryClickEvent event = new InventoryClickEvent(player, menu, Integer.parseInt(args[0]), type);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) print(player.getName(), "moved the item in slot " + args[0]);
    }

    private void tab(String[] words) {
        PluginCommand command = commands.get(words[0]);
        if (command == null || command.getTabCompleter() == null || words.length < 2) return;
        print(console.getName(), "tab: " + String.join(", ", command.getTabCompleter().onTabComplete(console, command, words[0], Arrays.copyOfRange(words, 1, words.length))));
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        // Paper would run its own commands, such as give or say. This stub only prints the line
        // under [server] and returns false.
        if (command == null || command.getExecutor() == null) { print("server", line); return false; }
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private void safely(Runnable work) { try { work.run(); } catch (RuntimeException e) { e.printStackTrace(out); } }

    public void print(String receiver, String text) { out.println("[" + receiver + "] " + text); }
    public static String plain(Component component) { return PlainTextComponentSerializer.plainText().serialize(component); }

    public BukkitScheduler getScheduler() { return scheduler; }
    public PluginManager getPluginManager() { return pluginManager; }
    /**
     * The values view of the map returned here can be modified, unlike Paper's unmodifiable player
     * list.
     */
    public Collection<Player> getOnlinePlayers() { return players.values(); }
    public CommandSender getConsoleSender() { return console; }
    public PluginCommand getCommand(String name) { return commands.get(name); }
}
