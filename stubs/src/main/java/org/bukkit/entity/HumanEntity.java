// Stand-in for Paper: who clicks in a menu.
package org.bukkit.entity;

public interface HumanEntity {}
