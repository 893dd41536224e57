/* Stand-in for the Bukkit server API: the block and item types used. */
package org.bukkit;

public enum Material {
    AIR(false),
    STONE(true),
    CLOCK(false),
    COMPASS(false);

    private final boolean occluding;

    Material(boolean occluding) {
        this.occluding = occluding;
    }

    public boolean isOccluding() {
        return occluding;
    }
}
