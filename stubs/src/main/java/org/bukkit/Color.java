// Stand-in for Paper: the firework colours the plugin names.
package org.bukkit;

public enum Color { AQUA, PURPLE, WHITE }
