package ru.welnonex.cudgelroad;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

class ProspectorTest {

    @Test
    void countsOccludingBlocksAboveTheSpotBelowTheTopLevel() {
        World world = new Server().getWorld();
        Location spot = new Location(world, 0.5, 50, 0.5);
        assertEquals(13, Prospector.getLocalDepth(spot, 320));
        world.setType(0, 55, 0, Material.AIR);
        world.setType(0, 50, 0, Material.AIR);
        assertEquals(12, Prospector.getLocalDepth(spot, 320));
        // The top level itself is left out: 51 to 55, less the air at 55, gives 4, and with a top
        // of 51 no block lies between.
        assertEquals(4, Prospector.getLocalDepth(spot, 56));
        assertEquals(0, Prospector.getLocalDepth(spot, 51));
    }
}
