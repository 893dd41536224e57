/*
 * Stand-in for the Bukkit server API: a plain server with one flat world that loads the plug-in
 * named by plugin.yml on its classpath and plays the host's part, from typed console lines
 * (main) or from a test's calls.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final Logger logger = Logger.getAnonymousLogger();
    private final World world = new World();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private JavaPlugin plugin;

    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }
    };

    public Server() {
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String source = record.getLoggerName() == null ? "" : "[" + record.getLoggerName() + "] ";
                System.out.println("[" + record.getLevel() + "] " + source + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
    }

    public Logger getLogger() {
        return logger;
    }

    public World getWorld() {
        return world;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Collection<Player> getOnlinePlayers() {
        // This is a live, changeable view of the name-keyed map, while Bukkit's collection of
        // online players is unmodifiable.
        return players.values();
    }

    public Player getPlayerExact(String name) {
        return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public Player getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    /** Loads the plug-in that plugin.yml names and enables it. */
    public JavaPlugin start() {
        try {
            plugin = JavaPlugin.load(this);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load the plug-in", e);
        }
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        // Only calls onDisable; a Bukkit server that disables a plug-in also cancels its scheduled
        // tasks and unregisters its listeners, which this stub leaves in place.
        plugin.onDisable();
    }

    /** The player joins, standing on the surface. */
    public Player join(String name) {
        Player player = new Player(name, new Location(world, 0.5, 64, 0.5));
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void move(Player player, double x, double y, double z) {
        Location to = new Location(world, x, y, z);
        pluginManager.callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
        // The player moves to the new location whatever the handlers did, whereas on a Bukkit
        // server a cancelled move event keeps the player where they were.
        player.teleport(to);
    }

    /** A click in the air, holding item, or nothing when item is null. */
    public void click(Player player, Action action, Material item) {
        pluginManager.callEvent(new PlayerInteractEvent(player, action, item == null ? null : new ItemStack(item)));
    }

    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            world.tick();
            scheduler.heartbeat();
            players.values().forEach(Player::tick);
        }
    }

    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            // The executor's result is dropped, whereas Bukkit's PluginCommand shows the command's
            // usage when the executor returns false.
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " is online");
        }
        return player;
    }

    /** One console line: join, move, click, tick, as, or a command typed at the console. */
    void console(String line) {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "join" -> join(words[1]);
            case "move" -> move(player(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
            case "click" -> click(player(words[1]), Action.RIGHT_CLICK_AIR, words.length > 2 ? Material.valueOf(words[2]) : null);
            case "tick" -> tick(Long.parseLong(words[1]));
            case "as" -> dispatchCommand(player(words[1]), line.split("\\s+", 3)[2]);
            default -> dispatchCommand(console, line);
        }
    }

    public static void main(String[] args) throws IOException {
        Server server = new Server();
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                server.console(line.trim());
            } catch (RuntimeException e) {
                System.out.println("Cannot do that: " + e);
            }
        }
        server.stop();
    }
}
