// Stand-in for Paper: a configuration kept in a file, with defaults that save can copy in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
    private boolean copyDefaults;

    protected FileConfiguration(Map<String, Object> map) { super(map); }

    public void setDefaults(ConfigurationSection defaults) { this.defaults = defaults; }
    public FileConfiguration options() { return this; }
    public FileConfiguration copyDefaults(boolean copy) { copyDefaults = copy; return this; }

    public abstract String saveToString();

    /** With copyDefaults, the default keys that the file lacks are written too. */
    public void save(File file) throws IOException {
        if (copyDefaults && defaults != null) addMissing(defaults);
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString());
    }
}
