// Stand-in for Paper: a firework's power and bursts.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

public class FireworkMeta extends ItemMeta {
    private int power;
    private final List<FireworkEffect> effects = new ArrayList<>();

    public int getPower() { return power; }
    /**
     * No range check here; Paper rejects powers outside 0–127.
     */
    public void setPower(int power) { this.power = power; }
    public List<FireworkEffect> getEffects() { return effects; }
    public void addEffect(FireworkEffect effect) { effects.add(effect); }
}
