// Stand-in for Paper: the item types the menus use.
package org.bukkit;

public enum Material { WRITABLE_BOOK, BOOK, CLOCK, ENDER_EYE, REDSTONE, ARROW, BARRIER, PAPER, MAP }
