// Stand-in for Bukkit's FileConfiguration: values under dotted paths into nested sections, kept in a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.inventory.ItemStack;

public abstract class FileConfiguration {
    protected Map<String, Object> root = new LinkedHashMap<>();

    protected abstract Map<String, Object> loadFromString(String contents) throws InvalidConfigurationException;

    protected abstract String saveToString();

    public void load(File file) throws IOException, InvalidConfigurationException {
        root = loadFromString(Files.readString(file.toPath()));
    }

    public void save(File file) throws IOException {
        Files.writeString(file.toPath(), saveToString());
    }

    /**
     * deep is ignored and only top-level keys come back, whereas Bukkit with deep true also lists
     * nested paths.
     */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(root.keySet());
    }

    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) {
                section.put(keys[i], new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>) section.get(keys[i]);
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /**
     * Only Integer and Long count here; Bukkit's getLong also converts other numbers, such as a
     * Double.
     */
    public long getLong(String path, long def) {
        Object value = get(path);
        return value instanceof Integer || value instanceof Long ? ((Number) value).longValue() : def;
    }

    public boolean isString(String path) {
        return get(path) instanceof String;
    }

    public boolean isList(String path) {
        return get(path) instanceof List;
    }

    public boolean isItemStack(String path) {
        return get(path) instanceof ItemStack;
    }

    public ItemStack getItemStack(String path) {
        return isItemStack(path) ? (ItemStack) get(path) : null;
    }
}
