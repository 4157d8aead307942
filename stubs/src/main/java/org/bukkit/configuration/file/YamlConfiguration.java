// Stand-in for Paper: a configuration read and written as block-style YAML with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class YamlConfiguration extends FileConfiguration {
    public YamlConfiguration() { this(new LinkedHashMap<>()); }
    private YamlConfiguration(Map<String, Object> map) { super(map); }

    /** A missing file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        // Unlike Paper, which logs failures, this stub is silent on a read error and lets
        // malformed YAML throw.
        try (Reader reader = Files.newBufferedReader(file.toPath())) { return loadConfiguration(reader); } catch (IOException e) { return new YamlConfiguration(); }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        return new Yaml().load(reader) instanceof Map<?, ?> map ? new YamlConfiguration((Map<String, Object>) map) : new YamlConfiguration();
    }

    @Override public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(map);
    }
}
