// Stand-in for Paper: a firework rocket; its burst is printed where it was spawned.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework {
    private final World world;
    private FireworkMeta meta = new FireworkMeta();

    public Firework(World world) { this.world = world; }
    public FireworkMeta getFireworkMeta() { return meta; }
    public void setFireworkMeta(FireworkMeta meta) { this.meta = meta; }
    public void detonate() { Bukkit.getServer().print(world.getName(), "firework detonates: power " + meta.getPower() + ", " + meta.getEffects()); }
}
