// Stand-in for Bukkit's YamlConfiguration: YAML through SnakeYAML, an ItemStack as a map with "==".
package org.bukkit.configuration.file;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    private static final String ITEM_STACK = "org.bukkit.inventory.ItemStack";

    @Override
    @SuppressWarnings("unchecked")
    protected Map<String, Object> loadFromString(String contents) throws InvalidConfigurationException {
        Object data;
        try {
            data = new Yaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e.getMessage());
        }
        if (data != null && !(data instanceof Map)) {
            throw new InvalidConfigurationException("Top level is not a map");
        }
        return data == null ? new LinkedHashMap<>() : (Map<String, Object>) read(data);
    }

    @Override
    protected String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(write(root));
    }

    private static Object read(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        ((Map<?, ?>) value).forEach((key, child) -> map.put(String.valueOf(key), read(child)));
        boolean isMaterial = Arrays.stream(Material.values()).anyMatch(material -> material.name().equals(map.get("type")));
        if (ITEM_STACK.equals(map.get("==")) && isMaterial) {
            // Only type and amount are kept; Bukkit's ItemStack deserialization also restores
            // meta, which this stub loses both on load and on save.
            return new ItemStack(Material.valueOf((String) map.get("type")), map.get("amount") instanceof Integer amount ? amount : 1);
        }
        return map;
    }

    private static Object write(Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (value instanceof ItemStack item) {
            map.put("==", ITEM_STACK);
            map.put("type", item.getType().name());
            map.put("amount", item.getAmount());
        } else if (value instanceof Map) {
            ((Map<?, ?>) value).forEach((key, child) -> map.put(String.valueOf(key), write(child)));
        } else {
            return value;
        }
        return map;
    }
}
