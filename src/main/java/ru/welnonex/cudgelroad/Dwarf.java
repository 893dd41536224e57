/*
 * Tracks one player's adaptation to caves and turns it into in-game feedback. Depth samples are
 * pushed into a per-player CaveAdaptation and then flushed through it. Its current value, last
 * change and stage then drive an action-bar rate display, a title on stage change, and potion
 * effects. Each method that needs the player looks them up by UUID on every call. When the player
 * is offline, currentDepth reports 0 and the other methods skip their work.
 */
package ru.welnonex.cudgelroad;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Dwarf implements Serializable {
    /**
     * Key used to find the online Player on each call; the Player object itself is never stored
     * here.
     */
    private final UUID playerId;
    /**
     * Counter that starts at 0 and is changed only by incrementDebug.
     */
    private int debug;
    /**
     * Holds the depth history and stage; all adaptation arithmetic is delegated to it.
     */
    private CaveAdaptation caveAdaptation;

    // Период между пересчётами адаптации к пещерам, в тиках
    public static final long FLUSH_DEPTHS_PERIOD = 500;

    public Dwarf(UUID _id) {
        playerId = _id;
        debug = 0;
        caveAdaptation = new CaveAdaptation();
    }

    public void incrementDebug() {
        debug++;
    }

    public int getDebug() {
        return debug;
    }

    public double getCurrentCaveAdaptation() {
        return caveAdaptation.getCurrent();
    }
    public double getDeltaCaveAdaptation() {
        return caveAdaptation.getLastDiff();
    }
    public CaveAdaptation.CAVE_ADAPTATION_STAGE getStage() {
        return caveAdaptation.getStage();
    }
    /**
     * Returns null instead of throwing while no stage is set.
     */
    public String getStageString() {
        return caveAdaptation.getStage() == null ? null : caveAdaptation.getStage().toString();
    }

    /**
     * Depth comes from Prospector, given the player's current location and the world's maximum
     * height.
     */
    public int currentDepth() {
        Player p = Bukkit.getServer().getPlayer(playerId);
        if (p != null) {
            Location lastSeen = p.getLocation();
            int heightLimit = p.getWorld().getMaxHeight();
            return Prospector.getLocalDepth(lastSeen, heightLimit);
        } else {
            return 0;
        }
    }

    /**
     * Only queues a sample; nothing is recalculated until flushDepths runs.
     */
    public void pushDepth(int depth) {
        caveAdaptation.pushDepth(depth);
    }
    // Вызывается каждые FLUSH_DEPTHS_PERIOD тиков,
    // пересчитывает адаптацию к пещерам по накопленным глубинам
    public void flushDepths(int currentDepth) {
        Player p = Bukkit.getServer().getPlayer(playerId);
        if (p != null) {
            // The world's full time, not the wall clock, is the timestamp handed to the
            // adaptation. A returned time later than this is only logged, since the flush has
            // already been applied.
            long now = p.getWorld().getFullTime();
            long last = caveAdaptation.flushDepths(now, currentDepth);
            if (last > now) {
                Bukkit.getLogger().warning("[Cudgelroad] Time-travelling dwarf! ("+p.getName()+")");
            }
        }
    }

    /**
     * Green marks rising adaptation and red marks falling, in both the rate symbols and the title
     * subtitle.
     */
    private static final ChatColor COLOR_INCREASE = ChatColor.GREEN;
    private static final ChatColor COLOR_DECREASE = ChatColor.RED;
    /**
     * A single space doubles as an empty bar slot and as the gap around the stage name.
     */
    private static final String RATE_ZERO = " ";
    /**
     * Each symbol carries its own color and a reset, so joined symbols and the stage name keep
     * their own colors.
     */
    private static final String RATE_INCREASE_ORDER_0 = ""+COLOR_INCREASE+"\u23f6"+ChatColor.RESET;
    private static final String RATE_INCREASE_ORDER_1 = ""+COLOR_INCREASE+"\u2191"+ChatColor.RESET;
    private static final String RATE_INCREASE_ORDER_2 = ""+COLOR_INCREASE+"\u25b3"+ChatColor.RESET;
    private static final String RATE_INCREASE_MORE = ""+COLOR_INCREASE+Nol.Kik.D.toString()+ChatColor.RESET;
    private static final String RATE_DECREASE_ORDER_0 = ""+COLOR_DECREASE+"\u23f7"+ChatColor.RESET;
    private static final String RATE_DECREASE_ORDER_1 = ""+COLOR_DECREASE+"\u2193"+ChatColor.RESET;
    private static final String RATE_DECREASE_ORDER_2 = ""+COLOR_DECREASE+"\u25bd"+ChatColor.RESET;
    private static final String RATE_DECREASE_MORE = ""+COLOR_DECREASE+Nol.Kik.D.toString()+ChatColor.RESET;

    /**
     * Number of slots in one bar; PROGRESS_BAR_SCALE is the base between symbol orders (1, 10,
     * 100), and 1000 or more collapses to one symbol.
     */
    private static final int PROGRESS_BAR_SIZE = 9;
    private static final int PROGRESS_BAR_SCALE = 10;
    /**
     * Fills littleEndian with the rate symbols, largest order first, and makes bigEndian its
     * mirror. littleEndian is appended to, not cleared, so callers pass fresh lists.
     */
    private void caveAdaptationProgressBars(ArrayList<String> bigEndian, ArrayList<String> littleEndian) {
        double delta = Math.abs(caveAdaptation.getLastDiff() * 1000 / FLUSH_DEPTHS_PERIOD); // Скорость
        // A zero change counts as a decrease, but then delta is 0 and only blank slots are
        // produced.
        boolean increase = caveAdaptation.getLastDiff() > 0;
        if (delta >= Math.pow(PROGRESS_BAR_SCALE,3)) {
            littleEndian.add(increase ? RATE_INCREASE_MORE : RATE_DECREASE_MORE);
        } else {
            // Greedy split into 9 slots, each taking the largest order that still fits. Example:
            // lastDiff 62.5 gives delta 125, then one order-2 symbol (25 left), two order-1
            // symbols (5 left), five order-0 symbols and one blank.
            for (double i = 0; i < PROGRESS_BAR_SIZE; i++) {
                if (delta/Math.pow(PROGRESS_BAR_SCALE,2) >= 1) {
                    delta -= Math.pow(PROGRESS_BAR_SCALE,2);
                    littleEndian.add(increase ? RATE_INCREASE_ORDER_2 : RATE_DECREASE_ORDER_2);
                } else if (delta/Math.pow(PROGRESS_BAR_SCALE,1) >= 1) {
                    delta -= Math.pow(PROGRESS_BAR_SCALE,1);
                    littleEndian.add(increase ? RATE_INCREASE_ORDER_1 : RATE_DECREASE_ORDER_1);
                } else if (delta >= 1) {
                    delta -= 1;
                    littleEndian.add(increase ? RATE_INCREASE_ORDER_0 : RATE_DECREASE_ORDER_0);
                } else {
                    littleEndian.add(RATE_ZERO);
                }
            }
        }
        // The reversed copy goes on the left of the stage name, so the largest symbols sit next to
        // it on both sides and blanks sit at the outer ends.
        bigEndian.clear(); bigEndian.addAll(littleEndian);
        Collections.reverse(bigEndian);
    }

    public void tellCaveAdaptation() {
        Player p = Bukkit.getServer().getPlayer(playerId);
        if (p != null) {
            CaveAdaptation.CAVE_ADAPTATION_STAGE stage = caveAdaptation.getStage();
            ArrayList<String> leftBar = new ArrayList<>();
            ArrayList<String> rightBar = new ArrayList<>();

    
            // leftBar receives the reversed copy and rightBar the largest-first order.
            caveAdaptationProgressBars(leftBar, rightBar);

            String actionBar = 
                String.join("", leftBar) + 
                RATE_ZERO + 
                stage.getColor() + stage.getName() + ChatColor.RESET + 
                RATE_ZERO + 
                String.join("", rightBar);

            p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(actionBar));
        }
    }
    /**
     * Shown on stage change; the subtitle wording and color follow the sign of the last change.
     */
    public void tellCaveAdaptationStage() {
        Player p = Bukkit.getServer().getPlayer(playerId);
        if (p != null) {
            CaveAdaptation.CAVE_ADAPTATION_STAGE stage = caveAdaptation.getStage();
            ChatColor progressColor = caveAdaptation.getLastDiff() > 0 ? COLOR_INCREASE : COLOR_DECREASE;
            String title = stage.getColor() + stage.getName() + ChatColor.RESET;
            String subtitle = 
                ""+progressColor+
                (caveAdaptation.getLastDiff() > 0 ? Nol.Il.TO_RISE : Nol.Il.TO_FALL)+
                " "+
                (caveAdaptation.getLastDiff() > 0 ? Nol.Il.NEW : Nol.Il.OLD)+
                " "+
                Nol.Il.SPIRIT+
                " "+
                Nol.Il.RANK+
                ChatColor.RESET;
            // Clears any title still showing, so the new one appears at once; -1 asks Bukkit for
            // its default fade and stay times.
            p.resetTitle();
            p.sendTitle(title, subtitle, -1, -1, -1);
        }
    }

    // Эффекты обновляются каждые REFRESH_EFFECTS_PERIOD тиков
    public static final long REFRESH_EFFECTS_PERIOD = 250; 
    /**
     * Backlash effects are applied only when the stage is not cavelonging and the player's depth
     * is below 1; every other case gets the stage's normal effects.
     */
    public void refreshEffects() {
        Player p = Bukkit.getServer().getPlayer(playerId);
        if (p != null) {
            if (caveAdaptation.getStage().isCavelonging()) {
                p.addPotionEffects(caveAdaptation.getStage().getEffects());

            } else if (currentDepth() < 1) {
                p.addPotionEffects(caveAdaptation.getStage().getBacklashes());

            } else {
                p.addPotionEffects(caveAdaptation.getStage().getEffects());

            }
        }
    }
}
