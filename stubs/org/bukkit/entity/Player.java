// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    private final boolean playedBefore;

    public Player(String name, List<String> permissions, boolean playedBefore) {
        super(name, permissions);
        this.playedBefore = playedBefore;
    }

    public boolean hasPlayedBefore() { return playedBefore; }

    public void chat(String text) {
        // Sends commands straight to the plugin and prints text, firing no events.
        if (text.startsWith("/")) Bukkit.server.dispatch(this, text.substring(1));
        else System.out.println("<" + getName() + "> " + text);
    }
}
