/*
 * Handles the teleport-to-home command and its "homes" alias. With no argument it either teleports
 * straight to the player's only home or opens HomeGUI. With an argument it teleports to the named
 * home. The teleport itself is delegated to the teleport manager, with the home's name as the
 * destination label.
 */
package me.elteto.shadowhomes.command;

import me.elteto.shadowhomes.ShadowHomes;
import me.elteto.shadowhomes.gui.HomeGUI;
import me.elteto.shadowhomes.model.Home;
import me.elteto.shadowhomes.model.HomeUser;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class HomeCommand implements CommandExecutor {

    private final ShadowHomes plugin;

    public HomeCommand(ShadowHomes plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getMessageManager().getMessage("player-only"));
            return true;
        }

        Player player = (Player) sender;
        HomeUser user = plugin.getHomeManager().getUser(player.getUniqueId());
        if (user == null) {
            player.sendMessage(plugin.getMessageManager().getMessage("no-permission"));
            return true;
        }

        // The label is the alias that was typed, so only "/homes" forces the menu, even when the
        // player has a single home.
        boolean forceGUI = label.equalsIgnoreCase("homes");

        if (args.length == 0) {
            // With exactly one home (and not /homes), teleport directly; otherwise open the GUI.
            if (!forceGUI && user.getHomes().size() == 1) {
                // The map has exactly one entry here, so the first value from its iterator is that
                // home.
                Home singleHome = user.getHomes().values().iterator().next();
                plugin.getTeleportManager().teleport(player, singleHome.getLocation(), singleHome.getName());
            } else {
                new HomeGUI(plugin, player, user).open(player);
            }
            return true;
        }

        // Only the first argument counts, and it is lower-cased to match the stored names. Any
        // extra words are ignored.
        String homeName = args[0].toLowerCase();
        Home home = user.getHome(homeName);
        if (home == null) {
            player.sendMessage(plugin.getMessageManager().getMessage("home-not-found", "name", homeName));
            return true;
        }

        plugin.getTeleportManager().teleport(player, home.getLocation(), home.getName());
        return true;
    }
}
