/*
 * Plugin entry point. Enabling loads the Fortress from Fortress.savefile and wires the shepard
 * command, the Cicero listener and Fogg's scheduled tasks. Disabling saves the Fortress back to
 * the same file.
 */
package ru.welnonex.cudgelroad;

import org.bukkit.plugin.java.JavaPlugin;

public class Cudgelroad extends JavaPlugin {
	public Fortress fort;
	public Fogg fogg;

	@Override
	public void onEnable() {
		fort = new Fortress(this, Fortress.savefile);
		getCommand("shepard").setExecutor(new Shepard(this));
		getServer().getPluginManager().registerEvents(new Cicero(this), this);
		fogg = new Fogg(this);
		fogg.scheduleTasks();
		getLogger().info("Strike the earth!");
	}
	@Override
	public void onDisable() {
		fort.save(Fortress.savefile);
		getLogger().info("It was inevitable.");
	}
}
