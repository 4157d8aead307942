// Stand-in for Paper: a command that plugin.yml declares.
package org.bukkit.command;

public class Command {}
