/* Stand-in for the Bukkit server API: the sounds used. */
package org.bukkit;

public enum Sound {
    BLOCK_BEACON_DEACTIVATE,
    BLOCK_NOTE_BLOCK_BASEDRUM,
    BLOCK_NOTE_BLOCK_BASS,
    BLOCK_NOTE_BLOCK_BELL,
    BLOCK_NOTE_BLOCK_BIT,
    BLOCK_NOTE_BLOCK_CHIME,
    BLOCK_NOTE_BLOCK_DIDGERIDOO
}
