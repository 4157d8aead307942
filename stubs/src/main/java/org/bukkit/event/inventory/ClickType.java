// Stand-in for Paper: the kinds of click the console can make.
package org.bukkit.event.inventory;

public enum ClickType { LEFT, RIGHT, SHIFT_LEFT, SHIFT_RIGHT }
