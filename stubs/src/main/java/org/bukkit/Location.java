// Stand-in for Paper: a position, without its world.
package org.bukkit;

public class Location {
    private double x, y, z;

    public Location(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    @Override public Location clone() { return new Location(x, y, z); }
    public Location add(double dx, double dy, double dz) { x += dx; y += dy; z += dz; return this; }
    /**
     * Prints just x, y, z, unlike Bukkit's Location{world=...} text.
     */
    @Override public String toString() { return x + ", " + y + ", " + z; }
}
