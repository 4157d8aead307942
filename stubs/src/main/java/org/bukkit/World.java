// Stand-in for Paper: a world is only a name; what is spawned in it is printed.
package org.bukkit;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;

public class World {
    private final String name;

    public World(String name) { this.name = name; }
    public String getName() { return name; }

    public void spawnParticle(Particle particle, Location at, int count, double offsetX, double offsetY, double offsetZ, double speed) { Bukkit.getServer().print(name, "particles: " + particle + " x" + count + " at " + at); }

    /** Only fireworks are spawned by the plugin. */
    public Firework spawnEntity(Location at, EntityType type) { Bukkit.getServer().print(name, "spawned: " + type + " at " + at); return new Firework(this); }
}
