/*
 * Checks the rate bars that flank the stage name on the action bar, for one player left on the
 * surface and one moved underground.
 */
package ru.welnonex.cudgelroad;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DwarfTest {
    @TempDir
    Path dir;

    /**
     * Gives the newest action-bar line, and throws if none was shown.
     */
    private static String lastActionBar(Player player) {
        return player.shown.stream().filter(s -> s.startsWith("action bar: ")).reduce((a, b) -> b).orElseThrow();
    }

    @Test
    void rateBarsShowTensAndUnitsOfTheChangePerThousandTicks() {
        Fortress.savefile = dir.resolve("cudgelroad.json.gz").toString();
        Server server = new Server();
        server.start();
        Player urist = server.join("Urist");
        Player kili = server.join("Kili");
        server.tick(500);
        server.move(kili, 0.5, 0, 0.5);
        server.tick(500);

        // a loss of 7.5: a rate of 15
        String down = "§c⏷§r".repeat(5);
        // A rate of 15 is one ten (↓) and five units (⏷), mirrored on both sides of the stage.
        assertEquals("action bar:    " + down + "§c↓§r" + " §7None§r " + "§c↓§r" + down + "   ", lastActionBar(urist));
        // depths 31 and 63: a gain of 1.84, a rate of 3.67
        String up = "§a⏶§r".repeat(3);
        // 3.67 has no tens and is cut to three units; the padding grows so that each side holds
        // nine marks and spaces, as in the bar above.
        assertEquals("action bar:       " + up + " §7None§r " + up + "      ", lastActionBar(kili));
    }
}
