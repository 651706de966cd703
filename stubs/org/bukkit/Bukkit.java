// Stand-in for a Bukkit server and its API entry point (see README).
package org.bukkit;

import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {
    public static Bukkit server;
    public final Map<String, Object> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
    final Map<String, Player> online = new LinkedHashMap<>();
    final Set<String> joined = new HashSet<>();
    final List<Listener> listeners = new ArrayList<>();
    final TreeMap<Long, List<Runnable>> tasks = new TreeMap<>();
    long now;
    JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        (server = new Bukkit()).run();
    }

    void run() throws Exception {
        enable();
        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop"); ) {
            String[] w = line.split(" ");
            switch (w[0]) {
                case "join" -> {
                    Player player = new Player(w[1], List.of(w).subList(2, w.length), !joined.add(w[1]));
                    online.put(w[1], player);
                    for (Listener l : listeners)
                        for (var m : l.getClass().getMethods())
                            if (m.isAnnotationPresent(EventHandler.class)) m.invoke(l, new PlayerJoinEvent(player));
                }
                case "quit" -> online.remove(w[1]);
                case "chat" -> online.get(w[1]).chat(line.split(" ", 3)[2]);
                case "wait" -> {
                    now += Long.parseLong(w[1]);
                    while (!tasks.isEmpty() && tasks.firstKey() <= now) tasks.pollFirstEntry().getValue().forEach(Runnable::run);
                }
                case "reload" -> {
                    plugin.onDisable();
                    listeners.clear();
                    enable();
                }
                default -> dispatch(getConsoleSender(), line);
            }
        }
        plugin.onDisable();
    }

    void enable() throws Exception {
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public void dispatch(CommandSender sender, String line) {
        String[] w = line.split(" ");
        if (!plugin.onCommand(sender, new Command(w[0]), w[0], Arrays.copyOfRange(w, 1, w.length)))
            sender.sendMessage("/" + w[0]); // the usage
    }

    public static CommandSender getConsoleSender() { return new CommandSender("CONSOLE", null); }

    public static Collection<Player> getOnlinePlayers() { return server.online.values(); }

    /**
     * Returns the server itself as scheduler, where Bukkit returns a separate BukkitScheduler.
     */
    public static Bukkit getScheduler() { return server; }

    public Bukkit getPluginManager() { return this; }

    /**
     * Ignores the plugin, which Bukkit uses to own the registered listeners.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        // Returns no task id, unlike Bukkit, and tasks run only when a wait line advances now.
        tasks.computeIfAbsent(now + delay, t -> new ArrayList<>()).add(task);
    }
}
