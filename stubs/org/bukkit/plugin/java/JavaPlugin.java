// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.*;
import org.bukkit.Bukkit;
import org.bukkit.command.*;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private final File file = new File("plugins/" + Bukkit.server.description.get("name"), "config.yml");
    private final Config config = new Config();

    public void onEnable() {}

    public void onDisable() {}

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

    public Bukkit getServer() { return Bukkit.server; }

    public Config getConfig() { return config; }

    public void saveConfig() {
        file.getParentFile().mkdirs();
        try (Writer out = new FileWriter(file)) {
            new Yaml().dump(config.values, out);
        } catch (IOException e) {
            // Bukkit's saveConfig logs this failure instead of throwing.
            throw new UncheckedIOException(e);
        }
    }

    public class Config {
        final Map<String, Object> defaults = new Yaml().load(getClass().getResourceAsStream("/config.yml"));
        final Map<String, Object> values = new HashMap<>();

        Config() {
            if (file.exists()) try (Reader in = new FileReader(file)) {
                values.putAll(new Yaml().load(in));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        public Config options() { return this; }

        /**
         * Copies defaults into values at once; Bukkit only sets a flag used on save.
         */
        public void copyDefaults(boolean copy) { if (copy) defaults.forEach(values::putIfAbsent); }

        public String getString(String path) { return (String) values.getOrDefault(path, defaults.get(path)); }
    }
}
