/*
 * Makes online players greet a first-time joiner in chat on their own. A static map, keyed by
 * player name, holds each player's on/off state: enabling the plugin marks everyone online as on,
 * a join adds a permitted player as on, and the command flips the sender's value. When a player
 * who has never played before joins, every online player whose state is 1 is scheduled to chat the
 * configured welcome-msg after a random delay. In that message '&' color codes are translated and
 * %new-player% becomes the newcomer's name.
 */
package me.Hendrik.AutoWelcome;

import java.util.HashMap;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin implements Listener {

    // Player name -> auto-welcome state (1 = on, 0 = off)
    public static HashMap<String, Integer> aw = new HashMap();

    public void onEnable(){
        // Without this registration onJoin never receives join events and no greetings happen.
        this.getServer().getPluginManager().registerEvents(this, this);

        // Copies default values into the saved config file so that welcome-msg exists there.
        getConfig().options().copyDefaults(true);
        saveConfig();

        Bukkit.getConsoleSender().sendMessage("§6[AutoWelcome] §cAutoWelcome v1.0 enable!");

        // Players already online when the plugin enables will not fire a join event, so they are
        // marked on here.
        for (Player p : Bukkit.getOnlinePlayers()) {
            aw.put(p.getName(), 1);
        }

    }

    public void onDisable(){
        Bukkit.getConsoleSender().sendMessage("§6[AutoWelcome] §cAutoWelcome v1.0 disable!");
    }

    // Random value in [10, random + 10), used as a delay in ticks
    public static int getRandom(int random) {
        Random r = new Random();
        // nextInt(random) gives 0 to random-1, so getRandom(60) yields a delay of 10 to 69 ticks;
        // random must be positive or nextInt throws.
        int rr = r.nextInt(random) + 10;

        return rr;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e){

        if (e.getPlayer().hasPermission("autowelcome.welcome")) {
            // A player not yet in the map starts with auto-welcome on; one who turned it off stays off.
            if (!aw.containsKey(e.getPlayer().getName())) {
               aw.put(e.getPlayer().getName(), 1);
            }
        }

        // Only players joining for the first time are welcomed; the empty branch does nothing for
        // returning ones.
        if(e.getPlayer().hasPlayedBefore()){

        }else {
                for (final Player p : Bukkit.getOnlinePlayers()) {
                        // The name is captured by the Runnable below, which runs later.
                        String str = e.getPlayer().getName();

                        if (aw.containsKey(p.getName())) {
                            if(aw.get(p.getName()) == 1) {
                                // Each greeter gets its own random delay, so the welcomes do not
                                // all arrive in the same tick.
                                Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {

                                    @Override
                                    public void run() {

                                        // The message is read from the config when the task runs,
                                        // and p.chat sends it as if the player typed it.
                                        p.chat(ChatColor.translateAlternateColorCodes('&', getConfig().getString("welcome-msg").replace("%new-player%", str)));
                                    }

                                }, getRandom(60));
                            }
                        }
                }
            }
        }

        public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
            if(command.getName().equalsIgnoreCase("autowelcome")){
                if(sender instanceof Player) {
                    if (sender.hasPermission("autowelcome.welcome")) {
                        // A missing entry counts as off, so the first use of the command turns it
                        // on.
                        if (aw.get(sender.getName()) == null) {
                            aw.put(sender.getName(), 0);
                        }
                        if (aw.get(sender.getName()) == 0) {
                            aw.put(sender.getName(), 1);
                            sender.sendMessage("§6[AutoWelcome] §cAutoWelcome turned on");
                        }else {
                            sender.sendMessage("§6[AutoWelcome] §cAutoWelcome turned off");
                            aw.put(sender.getName(), 0);
                        }
                    }else {
                        sender.sendMessage("§6[AutoWelcome] §cNo permission");
                    }
                }else {
                    // A non-player sender, such as the console, toggles its own entry keyed by its
                    // name.
                    if (sender.hasPermission("autowelcome.welcome")) {
                        if (aw.get(sender.getName()) == null) {
                            aw.put(sender.getName(), 0);
                        }
                        if (aw.get(sender.getName()) == 0) {
                            aw.put(sender.getName(), 1);
                            sender.sendMessage("§6[AutoWelcome] §cAutoWelcome turned on");
                        }else {
                            sender.sendMessage("§6[AutoWelcome] §cAutoWelcome turned off");
                            aw.put(sender.getName(), 0);
                        }
                    }else {
                        sender.sendMessage("§6[AutoWelcome] §cYou need to be a player to use this command");
                    }
                }
            }
            // Returning true in every case means Bukkit never shows the command's usage text.
            return true;
        }

}
