// Stand-in for Paper: the sounds the plugin and its config name.
package org.bukkit;

public enum Sound { BLOCK_NOTE_BLOCK_PLING, UI_TOAST_CHALLENGE_COMPLETE }
