/* Stand-in of the Paper server API (stubs/), not the real API: only the members ShadowHomes calls. */
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** YAML settings read by dotted paths; a path the file lacks is read from the defaults. */
public class FileConfiguration {
    private final Map<?, ?> values;
    private final Map<?, ?> defaults;

    public FileConfiguration(Map<?, ?> values, Map<?, ?> defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    private static Object find(Map<?, ?> map, String path) {
        Object node = map;
        for (String key : path.split("\\.")) {
            node = node instanceof Map<?, ?> section ? section.get(key) : null;
        }
        return node;
    }

    private Object get(String path, Object def) {
        Object value = find(values, path);
        if (value == null) value = find(defaults, path);
        return value != null ? value : def;
    }

    public String getString(String path, String def) {
        Object value = get(path, def);
        return value == null ? null : value.toString();
    }

    public int getInt(String path, int def) {
        return get(path, def) instanceof Number number ? number.intValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path, def) instanceof Boolean bool ? bool : def;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path, null) instanceof List<?> values) {
            values.forEach(value -> list.add(String.valueOf(value)));
        }
        return list;
    }
}
