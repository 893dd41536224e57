package ru.welnonex.cudgelroad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World.Played;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs, through the plug-in as the stand-in server loads it from plugin.yml. */
class CudgelroadTest {
    /**
     * The two expected subtitles: §c colours the first red, §a colours the second green, and §r
     * resets after each.
     */
    private static final String FALLING = "§cᚢᛗᛁᛞ ᛖᚷᚨᚱ ᚢᛒᚨᛚ ᛟᚾᚷ§r";
    private static final String RISING = "§aᛚᛟᚲᚢᚾ ᛁᚱ ᚢᛒᚨᛚ ᛟᚾᚷ§r";

    @TempDir
    Path dir;
    Server server;
    Cudgelroad plugin;

    @BeforeEach
    void start() {
        // The field is static, so it is set before each start, and every test writes its own file
        // in its own TempDir.
        Fortress.savefile = dir.resolve("cudgelroad.json.gz").toString();
        server = new Server();
        plugin = (Cudgelroad) server.start();
    }

    /**
     * Keeps, in order, the lines of one kind that were shown to the player, matched by their
     * "kind: " prefix.
     */
    private static List<String> shownOf(Player player, String kind) {
        return player.shown.stream().filter(s -> s.startsWith(kind + ": ")).toList();
    }

    private List<PotionEffectType> effectsOf(Player player) {
        return player.getActivePotionEffects().stream().map(PotionEffect::getType).toList();
    }

    @Test
    void enableAndDisableKeepTheDwarvesInTheSave() throws IOException {
        assertTrue(plugin.fort.dwarves.isEmpty());
        Player urist = server.join("Urist");
        assertTrue(plugin.fort.dwarves.containsKey(urist.getUniqueId()));
        server.move(urist, 0.5, 20, 0.5);
        server.tick(1000);
        // The action bar is refreshed every 500 ticks, so 1000 ticks show it twice.
        assertEquals(2, shownOf(urist, "action bar").size());
        server.dispatchCommand(urist, "shepard");
        // At y 20 there are 43 stone blocks overhead (21 to 63), so by the flush at tick 1000 the
        // adaptation has risen above zero.
        double adaptation = plugin.fort.dwarf(urist).getCurrentCaveAdaptation();
        assertTrue(adaptation > 0);
        server.stop();

        // The save is gzip-compressed JSON with one object per dwarf under its UUID string,
        // holding debug and caveAdaptation.current.
        try (var in = new InputStreamReader(new GZIPInputStream(new FileInputStream(Fortress.savefile)), StandardCharsets.UTF_8)) {
            JsonObject saved = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject(urist.getUniqueId().toString());
            assertEquals(1, saved.get("debug").getAsInt());
            assertEquals(adaptation, saved.getAsJsonObject("caveAdaptation").get("current").getAsDouble());
        }
        // A new server reading the same file brings the dwarf back as it was saved.
        server = new Server();
        plugin = (Cudgelroad) server.start();
        Player again = server.join("Urist");
        assertEquals(1, plugin.fort.dwarf(again).getDebug());
        assertEquals(adaptation, plugin.fort.dwarf(again).getCurrentCaveAdaptation());
    }

    @Test
    void shepardTellsAPlayerAndPlaysTheirPiece() {
        Player urist = server.join("Urist");
        server.move(urist, 0.5, 60, 0.5);
        server.dispatchCommand(urist, "shepard");
        server.dispatchCommand(urist, "shepard");
        // The first call shows the date, a count at 0, the stage NONE with two zero values, and 3
        // for the stone at 61 to 63 above y 60, then a title, a subtitle and a bar; the second
        // call shows the count at 1.
        assertEquals(List.of(
                "chat: Today it is the 1st of Granite, Early Spring, Year 1.",
                "chat: ᚱᛁᚾᛏᛟᚱ ᚱᚨᛊᚺ: 0",
                "chat: ᛇᛊ ᚢᚾᛟᛚ: NONE (0.0, ᛞ0.0)",
                "chat: ᚨᛗᚨᛊ: 3",
                "title: §7None§r",
                "subtitle: " + FALLING,
                "action bar:           §7None§r          ",
                "chat: Today it is the 1st of Granite, Early Spring, Year 1.",
                "chat: ᚱᛁᚾᛏᛟᚱ ᚱᚨᛊᚺ: 1"), urist.shown.subList(0, 9));

        // 0 + 60 + 0 picks BORN_UNDERGROUND: interval 3, both voices from the first step
        server.tick(10);
        List<Played> played = server.getWorld().played;
        // The piece is scheduled, so its notes land on later world ticks: both voices at tick 1,
        // the bass again at tick 7, and the bell a semitone lower at tick 10.
        assertEquals(new Played(1, Sound.BLOCK_NOTE_BLOCK_BELL, 80f, Music.Tone.Cs2.pitch), played.get(0));
        assertEquals(new Played(1, Sound.BLOCK_NOTE_BLOCK_BASS, 80f, Music.Tone.Cs1.pitch), played.get(1));
        assertEquals(new Played(7, Sound.BLOCK_NOTE_BLOCK_BASS, 80f, Music.Tone.Cs1.pitch), played.get(4));
        assertEquals(new Played(10, Sound.BLOCK_NOTE_BLOCK_BELL, 80f, Music.Tone.Cn2.pitch), played.get(6));

        List<String> told = new ArrayList<>();
        // A sender that is not a player gets one fixed line instead of the report.
        server.dispatchCommand(new CommandSender() {
            public String getName() {
                return "CONSOLE";
            }

            public void sendMessage(String message) {
                told.add(message);
            }
        }, "shepard");
        assertEquals(List.of("Don't travel alone at night, or the bogeyman will get you."), told);
    }

    @Test
    void movesUndergroundRaiseAdaptationAndTheSurfaceLowersIt() {
        Player urist = server.join("Urist");
        Dwarf dwarf = plugin.fort.dwarves.get(urist.getUniqueId());
        server.tick(500);
        server.move(urist, 0.5, 32, 0.5);   // depths 0 and 31: 15
        server.move(urist, 1.5, 32, 0.5);   // 31
        server.move(urist, 1.7, 32, 0.9);   // same block: no depth
        server.tick(500);                   // with the current depth 31
        // The flush at 1000 averages the two pushed depths with the current 31: 500 × 0.005 ×
        // 25.67 / 64 ≈ 1.00.
        double gain = 500 * CaveAdaptation.CAVE_ADAPTATION_RATE * ((15 + 31 + 31) / 3.0) / 64;
        assertEquals(gain, dwarf.getCurrentCaveAdaptation(), 1e-9);

        server.move(urist, 1.5, 64, 0.5);   // 15
        server.tick(1000);                  // then a flush with no moves on the surface
        gain += 500 * CaveAdaptation.CAVE_ADAPTATION_RATE * (15 / 2.0) / 64;
        // The flush at 1500 averages the pushed 15 with the current 0 for 7.5; the flush at 2000
        // has no moves and drains 500 × 0.015 = 7.5.
        assertEquals(gain - 7.5, dwarf.getCurrentCaveAdaptation(), 1e-9);
    }

    @Test
    void stageChangesAreAnnouncedAtTheFlush() {
        Player urist = server.join("Urist");
        // The flushes at 1000 through 8500 drain 16 × 7.5 = 120, exactly the threshold, so no
        // stage is reached until the flush at 9000.
        server.tick(8500);
        assertTrue(shownOf(urist, "title").isEmpty());
        server.tick(500);
        assertEquals(List.of("title: §eCavelonging I§r"), shownOf(urist, "title"));
        assertEquals(List.of("subtitle: " + FALLING), shownOf(urist, "subtitle"));
        assertEquals(List.of(PotionEffectType.WEAKNESS), effectsOf(urist));
        assertEquals(List.of(new Played(9000, Sound.BLOCK_BEACON_DEACTIVATE, 80, 0.5f)), server.getWorld().played);
        assertEquals(18, shownOf(urist, "action bar").size());

        server.move(urist, 0.5, -1000, 0.5);
        // The flush at 9500 lifts adaptation back past the threshold; the extra tick lets the
        // first note of the piece, which comes one tick later, be recorded.
        server.tick(501);
        // The title and the subtitle come just before one further shown line.
        assertEquals("title: §7None§r", urist.shown.get(urist.shown.size() - 3));
        assertEquals("subtitle: " + RISING, urist.shown.get(urist.shown.size() - 2));
        // -1000 picks BORN_UNDERGROUND, played from one tick later
        assertEquals(new Played(9501, Sound.BLOCK_NOTE_BLOCK_BELL, 80f, Music.Tone.Cs2.pitch), server.getWorld().played.get(1));
    }

    @Test
    void effectsFollowTheStageAndTheDepth() {
        Player urist = server.join("Urist");
        server.tick(9000);
        server.move(urist, 0.5, 62, 0.5);
        server.tick(600);
        assertEquals(List.of(PotionEffectType.WEAKNESS), effectsOf(urist));   // cavelonging, underground too

        Player kili = server.join("Kili");
        server.tick(500);
        // Kili's flush at 10000 only set the clock; this deep move makes the next 500 ticks enough
        // to reach ADEQUATE.
        server.move(kili, 0.5, -60000, 0.5);
        server.tick(500);
        assertEquals(CaveAdaptation.CAVE_ADAPTATION_STAGE.ADEQUATE, plugin.fort.dwarf(kili).getStage());
        // An ADEQUATE dwarf underground gets haste and strength, and no weakness.
        assertEquals(List.of(PotionEffectType.FAST_DIGGING, PotionEffectType.INCREASE_DAMAGE), effectsOf(kili));
        server.move(kili, 0.5, 64, 0.5);
        server.tick(250);
        // Weakness is added within 250 ticks, before the next flush at 11000, while the stage is
        // still ADEQUATE.
        assertTrue(effectsOf(kili).contains(PotionEffectType.WEAKNESS));
    }

    @Test
    void clockTellsTheDateAndCompassTheDepth() {
        Player urist = server.join("Urist");
        server.move(urist, 0.5, 60, 0.5);
        server.click(urist, Action.RIGHT_CLICK_AIR, Material.CLOCK);
        server.click(urist, Action.RIGHT_CLICK_AIR, Material.COMPASS);
        server.click(urist, Action.LEFT_CLICK_AIR, Material.CLOCK);
        server.click(urist, Action.RIGHT_CLICK_AIR, null);
        // Only right clicks holding a clock or a compass answer, on the action bar; the left click
        // and the empty hand show nothing.
        assertEquals(List.of(
                "action bar: Today it is the 1st of Granite, Early Spring, Year 1.",
                "action bar: You are 3 solid blocks deep."), urist.shown);
    }
}
