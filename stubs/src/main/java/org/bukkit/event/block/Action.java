/* Stand-in for the Bukkit server API: the kinds of click used. */
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_AIR,
    RIGHT_CLICK_AIR
}
