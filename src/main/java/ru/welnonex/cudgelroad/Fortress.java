/*
 * Keeps the per-player Dwarf records in a map keyed by UUID and stores them as gzip-compressed,
 * pretty-printed JSON through Gson. One constructor starts empty; the other loads a file and falls
 * back to an empty map when reading fails with an IOException or the file holds no JSON value.
 * Records are created on first lookup, so callers always get a dwarf. save rewrites the whole map
 * in one pass.
 */
package ru.welnonex.cudgelroad;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.bukkit.entity.Player;

public class Fortress {
    Cudgelroad cudgelroad;
    /**
     * Default file name; the load and save methods take their path from the caller.
     */
    public static String savefile = "cudgelroad.json.gz";
    /**
     * Filled lazily by dwarf(UUID); entries are never removed here.
     */
    HashMap<UUID, Dwarf> dwarves;
    public Fortress(Cudgelroad cudgelroad) {
        this.dwarves = new HashMap<>();
        this.cudgelroad = cudgelroad;
    }
    public Fortress(Cudgelroad cudgelroad, String filePath) {
        this.cudgelroad = cudgelroad;
        try (FileInputStream fileIn = new FileInputStream(filePath);
             GZIPInputStream gzIn = new GZIPInputStream(fileIn);
             InputStreamReader streamReader = new InputStreamReader(gzIn, StandardCharsets.UTF_8);
             BufferedReader reader = new BufferedReader(streamReader)) {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            // The TypeToken keeps the generic key and value types, so keys come back as UUID and
            // values as Dwarf.
            this.dwarves = gson.fromJson(reader, new TypeToken<HashMap<UUID, Dwarf>>() {}.getType());
            // Gson yields null for an empty stream, which would otherwise leave the map unset.
            if (this.dwarves == null) {
                cudgelroad.getLogger().warning("Making new fortress...");
                this.dwarves = new HashMap<>();
            }
        } catch (IOException e) {
            cudgelroad.getLogger().warning("Making new fortress...");
            this.dwarves = new HashMap<>();
        }
    }

    /**
     * Creates and stores a fresh Dwarf on the first lookup for a UUID, so repeated calls return
     * the same instance.
     */
    public Dwarf dwarf(UUID uuid) {
        if (!dwarves.containsKey(uuid)) {
            dwarves.put(uuid, new Dwarf(uuid));
        }
        return this.dwarves.get(uuid);
    }
    public Dwarf dwarf(Player player) {
        return dwarf(player.getUniqueId());
    }
    public boolean save(String filePath) {
        try {
            FileOutputStream fileOut = new FileOutputStream(filePath);
            GZIPOutputStream gzOut = new GZIPOutputStream(fileOut);
            OutputStreamWriter streamWriter = new OutputStreamWriter(gzOut, StandardCharsets.UTF_8);
            BufferedWriter writer = new BufferedWriter(streamWriter);
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            gson.toJson(dwarves, writer);
            // Closing the outer writer first flushes buffered text into the gzip stream, which
            // then writes its trailer; without it the file would be truncated.
            writer.close();
            streamWriter.close();
            gzOut.close();
            fileOut.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace(); return false;
        }
    }
}
