/* Stand-in for the Bukkit server API: one flat world, stone below y 64 and air from 64 up, whose clock counts ticks. */
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private static final int SURFACE = 64;

    /** A sound played in the world, at the world's tick. */
    public record Played(long tick, Sound sound, float volume, float pitch) { }

    private long fullTime;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    public final List<Played> played = new ArrayList<>();

    void tick() {
        fullTime++;
    }

    public int getMaxHeight() {
        return 320;
    }

    public long getFullTime() {
        return fullTime;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        played.add(new Played(fullTime, sound, volume, pitch));
        System.out.println("tick " + fullTime + ": " + sound + " at " + location + ", volume " + volume + ", pitch " + pitch);
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(blocks.getOrDefault(List.of(x, y, z), y < SURFACE ? Material.STONE : Material.AIR));
    }

    /** The host's part: puts a block of that type at x, y, z. */
    public void setType(int x, int y, int z, Material type) {
        blocks.put(List.of(x, y, z), type);
    }
}
