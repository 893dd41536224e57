/*
 * Counts the occluding blocks stacked above a location, as a measure of depth.
 */
package ru.welnonex.cudgelroad;

import org.bukkit.Location;

/** Measure the depth of parts of the world */
public class Prospector {

    public static int getLocalDepth(Location spot, int topLevel) {
        Location probe = spot.clone();
        int depth = 0;
        // Starts one block up, skipping the spot's own block, and stops before reaching topLevel.
        probe.add(0, 1, 0);
        while (probe.getY() < topLevel){
            if (probe.getBlock().getType().isOccluding()) {
                ++depth;
            }
            probe.add(0, 1, 0);
        }
        return depth;
    }
}
