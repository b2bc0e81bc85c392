/*
 * Handles the command that creates a home at the player's current location, or moves an existing
 * one there. Blocked worlds and the per-player home limit are checked first. Then an existing Home
 * is updated in place, or a new one is added to the HomeUser. Either way the result is queued for
 * asynchronous saving.
 */
package me.elteto.shadowhomes.command;

import java.util.List;

import me.elteto.shadowhomes.ShadowHomes;
import me.elteto.shadowhomes.model.Home;
import me.elteto.shadowhomes.model.HomeUser;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class SetHomeCommand implements CommandExecutor {

    private final ShadowHomes plugin;

    public SetHomeCommand(ShadowHomes plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getMessageManager().getMessage("player-only"));
            return true;
        }

        Player player = (Player) sender;
        // With no argument the home is called "default", and a second plain /sethome overwrites
        // it.
        String homeName = args.length > 0 ? args[0].toLowerCase() : "default";

        // Check blocked worlds
        List<String> blockedWorlds = plugin.getConfigManager().getConfig().getStringList("safety.blocked-worlds");
        // The world is compared by exact name against the "safety.blocked-worlds" list in the
        // config. An empty or absent list blocks nothing.
        if (blockedWorlds.contains(player.getWorld().getName())) {
            player.sendMessage(plugin.getMessageManager().getMessage("blocked-world"));
            return true;
        }

        HomeUser user = plugin.getHomeManager().getUser(player.getUniqueId());
        if (user == null) {
            player.sendMessage(plugin.getMessageManager().getMessage("no-permission"));
            return true;
        }

        // Check limits
        int maxHomes = plugin.getHomeManager().getMaxHomes(player);
        // The limit only stops new names. For example, with a limit of 3 and homes a, b, c,
        // "/sethome b" still succeeds because it moves b, while "/sethome d" is refused.
        if (user.getHome(homeName) == null && user.getHomes().size() >= maxHomes) {
            player.sendMessage(plugin.getMessageManager().getMessage("home-limit-reached", "limit", String.valueOf(maxHomes)));
            return true;
        }

        Home home = user.getHome(homeName);
        if (home != null) {
            home.setLocation(player.getLocation());
            // Moving a home also refreshes its last-used time in milliseconds.
            home.setLastUsed(System.currentTimeMillis());
        } else {
            home = new Home(player.getUniqueId(), homeName, player.getLocation());
            user.addHome(home);
        }

        // Both branches save through the same call, so an update and a creation take the same path
        // to storage.
        plugin.getHomeManager().saveHomeAsync(home);
        player.sendMessage(plugin.getMessageManager().getMessage("home-set", "name", homeName));

        return true;
    }
}
