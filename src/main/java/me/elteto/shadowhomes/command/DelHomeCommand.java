/*
 * Handles the command that deletes one of the sending player's homes by name. The name is
 * lower-cased, looked up on the player's loaded HomeUser, removed from that in-memory record, and
 * then handed to the home manager for asynchronous deletion from storage. Each failed precondition
 * ends with a reply message and no change.
 */
package me.elteto.shadowhomes.command;

import me.elteto.shadowhomes.ShadowHomes;
import me.elteto.shadowhomes.model.Home;
import me.elteto.shadowhomes.model.HomeUser;

import net.kyori.adventure.text.Component;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class DelHomeCommand implements CommandExecutor {

    private final ShadowHomes plugin;

    public DelHomeCommand(ShadowHomes plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player)) {
            // Homes belong to a player UUID, so console and other non-player senders are turned
            // away.
            sender.sendMessage(plugin.getMessageManager().getMessage("player-only"));
            return true;
        }

        Player player = (Player) sender;

        if (args.length == 0) {
            player.sendMessage(Component.text("Usage: /delhome <name>"));
            return true;
        }

        // Lower-casing matches SetHomeCommand, which stores names lower-cased, so "Base" and
        // "base" refer to the same home.
        String homeName = args[0].toLowerCase();
        HomeUser user = plugin.getHomeManager().getUser(player.getUniqueId());
        // No HomeUser loaded for this UUID: the "no-permission" message is reused and nothing is
        // deleted.
        if (user == null) {
            player.sendMessage(plugin.getMessageManager().getMessage("no-permission"));
            return true;
        }

        Home home = user.getHome(homeName);
        if (home == null) {
            player.sendMessage(plugin.getMessageManager().getMessage("home-not-found", "name", homeName));
            return true;
        }

        // The in-memory record is updated first, so the GUI and later commands stop seeing the
        // home at once. The confirmation does not wait on the value of deleteHomeAsync.
        user.removeHome(homeName);
        plugin.getHomeManager().deleteHomeAsync(home);
        
        player.sendMessage(plugin.getMessageManager().getMessage("home-deleted", "name", homeName));

        return true;
    }
}
