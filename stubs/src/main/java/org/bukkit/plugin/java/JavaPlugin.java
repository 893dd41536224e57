/* Stand-in for the Bukkit server API: the plug-in base class and the loader that reads plugin.yml. */
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private Server server;
    private Logger logger;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public void onEnable() {
    }

    public void onDisable() {
    }

    /** Null for a command that plugin.yml does not declare. */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    /** The server's part: reads plugin.yml from the classpath and creates its main class for that server. */
    public static JavaPlugin load(Server server) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = JavaPlugin.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IOException("no plugin.yml on the classpath");
            }
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.server = server;
        plugin.logger = Logger.getLogger((String) description.get("name"));
        plugin.logger.setParent(server.getLogger());
        Map<?, ?> declared = (Map<?, ?>) description.getOrDefault("commands", Map.of());
        // Each declared command gets a blank PluginCommand; Bukkit also reads usage, aliases and
        // permissions.
        declared.keySet().forEach(name -> plugin.commands.put((String) name, new PluginCommand()));
        return plugin;
    }
}
