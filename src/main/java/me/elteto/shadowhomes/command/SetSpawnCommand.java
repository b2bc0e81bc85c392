/*
 * Handles the command that sets the server spawn at the sender's position. Only players holding
 * "shadowhomes.setspawn" may use it. It always builds a Spawn named "default" with both boolean
 * flags true and passes it to the spawn manager for asynchronous storage.
 */
package me.elteto.shadowhomes.command;

import me.elteto.shadowhomes.ShadowHomes;
import me.elteto.shadowhomes.model.Spawn;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class SetSpawnCommand implements CommandExecutor {

    private final ShadowHomes plugin;

    public SetSpawnCommand(ShadowHomes plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getMessageManager().getMessage("player-only"));
            return true;
        }

        Player player = (Player) sender;
        if (!player.hasPermission("shadowhomes.setspawn")) {
            player.sendMessage(plugin.getMessageManager().getMessage("no-permission"));
            return true;
        }

        // The fixed name "default" means each use replaces the single default spawn rather than
        // adding another. SpawnCommand reads that spawn back through getDefaultSpawn.
        Spawn spawn = new Spawn("default", player.getLocation(), true, true);
        plugin.getSpawnManager().setSpawnAsync(spawn);

        // The confirmation is sent without waiting on any result from setSpawnAsync.
        player.sendMessage(plugin.getMessageManager().getMessage("spawn-set"));
        return true;
    }
}
