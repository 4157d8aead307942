// Stand-in for Paper: nested YAML values reached by dot paths. A getter with a default gives that
// default when the path is absent or of another type; lists and sections fall back to setDefaults.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class ConfigurationSection {
    protected final Map<String, Object> map;
    protected ConfigurationSection defaults;

    public ConfigurationSection(Map<String, Object> map) { this.map = map; }

    public Object get(String path) {
        Object at = map;
        // Unlike Paper, where get also falls back to the defaults set by setDefaults, this stub
        // reads only this section's own map, so contains and the typed getters ignore defaults.
        for (String key : path.split("\\.")) { if (!(at instanceof Map<?, ?> section)) return null; at = section.get(key); }
        return at;
    }
    private Object getOrDefault(String path) { Object value = get(path); return value == null && defaults != null ? defaults.getOrDefault(path) : value; }

    public boolean contains(String path) { return get(path) != null; }
    /**
     * The deep flag is ignored: only top-level keys come back, while Paper with deep true also
     * lists every nested path.
     */
    public Set<String> getKeys(boolean deep) { return map.keySet(); }
    public String getString(String path, String def) { return get(path) instanceof String s ? s : def; }
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }
    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
    public long getLong(String path, long def) { return get(path) instanceof Number n ? n.longValue() : def; }
    public double getDouble(String path, double def) { return get(path) instanceof Number n ? n.doubleValue() : def; }
    public boolean isList(String path) { return getOrDefault(path) instanceof List; }
    public List<String> getStringList(String path) { return getOrDefault(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : new ArrayList<>(); }

    public ConfigurationSection getConfigurationSection(String path) {
        if (get(path) instanceof Map<?, ?> section) return new ConfigurationSection((Map<String, Object>) section);
        return defaults == null ? null : defaults.getConfigurationSection(path);
    }

    /** Creates the sections on the way; null removes the value. */
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> at = map;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(at.get(keys[i]) instanceof Map)) { if (value == null) return; at.put(keys[i], new LinkedHashMap<String, Object>()); }
            at = (Map<String, Object>) at.get(keys[i]);
        }
        if (value == null) at.remove(keys[keys.length - 1]); else at.put(keys[keys.length - 1], value);
    }

    /** Copies in the keys of the other section that this one lacks, section by section. */
    protected void addMissing(ConfigurationSection from) { addMissing(from.map, map); }
    private static void addMissing(Map<String, Object> from, Map<String, Object> into) {
        from.forEach((key, value) -> {
            Object have = into.get(key);
            if (value instanceof Map && (have == null || have instanceof Map)) addMissing((Map<String, Object>) value, (Map<String, Object>) into.computeIfAbsent(key, k -> new LinkedHashMap<String, Object>()));
            else if (have == null) into.put(key, value);
        });
    }
}
