// Stand-in for Paper: item details hidden from the tooltip.
package org.bukkit.inventory;

public enum ItemFlag { HIDE_ATTRIBUTES }
