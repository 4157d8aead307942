package me.evrovia.chatevents;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plugin, loaded from the test class path, on the stand-in server in a temporary folder,
 * with its output captured and ticks advanced by the test.
 */
abstract class PluginTest {
    @TempDir File dir;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    Server server;

    /** Writes files into plugins/ChatEvents/ first, given as name and content pairs. */
    String start(String... files) throws Exception {
        for (int i = 0; i < files.length; i += 2) write(files[i], files[i + 1]);
        server = new Server(dir, new PrintStream(output, true, StandardCharsets.UTF_8));
        server.load(getClass().getClassLoader());
        return take();
    }

    /** Gives the console lines, a tick after each, and returns what they printed. */
    String run(String... lines) {
        for (String line : lines) { server.line(line); server.tick(); }
        return take();
    }

    String ticks(int count) {
        for (int i = 0; i < count; i++) server.tick();
        return take();
    }

    File file(String name) { return new File(dir, "plugins/ChatEvents/" + name); }
    String read(String name) throws IOException { return Files.readString(file(name).toPath()); }
    void write(String name, String content) throws IOException { file(name).getParentFile().mkdirs(); Files.writeString(file(name).toPath(), content); }

    private String take() { String out = output.toString(StandardCharsets.UTF_8); output.reset(); return out; }
}
