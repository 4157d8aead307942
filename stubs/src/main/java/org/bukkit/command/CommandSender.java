// Stand-in for Paper: whoever runs a command or receives a message; as itself, the console, which
// has every permission. What it is sent is printed behind its name.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public class CommandSender {
    private final String name;

    public CommandSender(String name) { this.name = name; }
    public String getName() { return name; }
    public boolean hasPermission(String permission) { return true; }
    public void sendMessage(Component message) { Bukkit.getServer().print(name, Server.plain(message)); }
}
