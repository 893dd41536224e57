/*
 * Bukkit listener that feeds player activity into the fort's per-player records. It calls
 * fort.dwarf on join and pushes a depth sample on each move that changes block. It answers a
 * right-click into the air with a clock or compass by showing an action-bar message.
 */
package ru.welnonex.cudgelroad;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class Cicero implements Listener {
	private final Cudgelroad cudgelroad;

	public Cicero(Cudgelroad cudgelroad) {
		this.cudgelroad = cudgelroad;
	}

	@EventHandler
	public void onPlayerJoinEvent(PlayerJoinEvent event) {
		cudgelroad.fort.dwarf(event.getPlayer());
	}

	@EventHandler
	public void onPlayerMoveEvent(PlayerMoveEvent event) {
		var localHeightLimit = event.getPlayer().getWorld().getMaxHeight();
		// A move event can have no destination; nothing is recorded then.
		if(null == event.getTo()) return;
		if(event.getTo().getBlockX() == event.getFrom().getBlockX() &&
		   event.getTo().getBlockY() == event.getFrom().getBlockY() &&
		   event.getTo().getBlockZ() == event.getFrom().getBlockZ()) return; // ignore changes less than block

		// record the average of the depths at both ends of the move
		var toDepth = Prospector.getLocalDepth(event.getTo(), localHeightLimit);
		var fromDepth = Prospector.getLocalDepth(event.getFrom(), localHeightLimit);
		// Integer division drops the fraction: depths 3 and 4 record 3.
		var avgDepth = (toDepth + fromDepth) / 2;
		cudgelroad.fort.dwarf(event.getPlayer()).pushDepth(avgDepth);
	}

	@EventHandler
	public void onPlayerInteractEvent(PlayerInteractEvent event) {
		// Only right-clicks into the air with an item in hand are handled; any item other than a
		// clock or compass falls through the switch with no message.
		if(event.getItem() == null ||
		   event.getAction() != Action.RIGHT_CLICK_AIR) return;
		var p = event.getPlayer();

		switch(event.getItem().getType()) {
			case CLOCK:
				p.spigot().sendMessage(ChatMessageType.ACTION_BAR,
						new TextComponent("Today it is the " +
							new Timekeeping.Timestamp(p.getWorld().getFullTime()) + "."));
				break;
			case COMPASS:
				p.spigot().sendMessage(ChatMessageType.ACTION_BAR,
						new TextComponent("You are " + cudgelroad.fort.dwarf(p).currentDepth() + " solid blocks deep."));
				break;
		}
	}
}
