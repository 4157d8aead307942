// Stand-in for Paper: the entity the plugin spawns.
package org.bukkit.entity;

public enum EntityType { FIREWORK_ROCKET }
