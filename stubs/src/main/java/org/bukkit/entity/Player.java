/* Stand-in for the Bukkit server API: a player, who prints and keeps all that is shown to them. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender {
    private final String name;
    private final UUID uniqueId;
    private Location location;
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    /** Each thing shown, as "chat: …", "action bar: …", "title: …", "subtitle: …" or "effects: …". */
    public final List<String> shown = new ArrayList<>();

    /** The UUID comes from the name, as on a server in offline mode. */
    public Player(String name, Location location) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    private void show(String kind, String text) {
        shown.add(kind + ": " + text);
        System.out.println("<" + name + "> " + kind + ": " + text);
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Fires no PlayerTeleportEvent and returns nothing; Bukkit's teleport fires one and returns
     * whether it worked.
     */
    public void teleport(Location location) {
        this.location = location;
    }

    @Override
    public void sendMessage(String message) {
        show("chat", message);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        public void sendMessage(ChatMessageType type, BaseComponent component) {
            show(type == ChatMessageType.ACTION_BAR ? "action bar" : "chat", component.toPlainText());
        }
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("title", title);
        show("subtitle", subtitle);
    }

    public void resetTitle() {
        // the title goes away; nothing new is shown
    }

    /** An effect replaces the one of its type. */
    public void addPotionEffects(Collection<PotionEffect> added) {
        String before = effectsText();
        added.forEach(effect -> effects.put(effect.getType(), effect));
        showEffectsIfChanged(before);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    /** The server's part: one tick passes and effects whose duration runs out end. */
    public void tick() {
        String before = effectsText();
        // Rebuilt with ambient, particles and icon off, unlike Bukkit, which keeps each effect's
        // flags.
        effects.replaceAll((type, e) -> new PotionEffect(type, e.getDuration() - 1, e.getAmplifier(), false, false, false));
        effects.values().removeIf(e -> e.getDuration() <= 0);
        showEffectsIfChanged(before);
    }

    private String effectsText() {
        return effects.values().stream().map(e -> e.getType() + " " + e.getAmplifier()).collect(Collectors.joining(", "));
    }

    private void showEffectsIfChanged(String before) {
        String after = effectsText();
        if (!after.equals(before)) {
            show("effects", after.isEmpty() ? "none" : after);
        }
    }
}
