// Stand-in for Bukkit's CommandSender.
package org.bukkit.command;

import java.util.List;

public class CommandSender {
    private final String name;
    private final List<String> permissions; // null: all, as the console

    public CommandSender(String name, List<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    public String getName() { return name; }

    public boolean hasPermission(String permission) { return permissions == null || permissions.contains(permission); }

    /**
     * Prints to standard output instead of delivering the message.
     */
    public void sendMessage(String message) { System.out.println("[to " + name + "] " + message); }
}
