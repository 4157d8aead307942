// Stand-in for Paper: the particle the plugin's config names.
package org.bukkit;

public enum Particle { FIREWORK }
