/*
 * Handles the command that sends a player to the default spawn. The spawn is read from the spawn
 * manager, and the teleport manager moves the player there. If no default spawn exists, the player
 * gets a "spawn-not-set" reply instead and nothing else happens.
 */
package me.elteto.shadowhomes.command;

import me.elteto.shadowhomes.ShadowHomes;
import me.elteto.shadowhomes.model.Spawn;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class SpawnCommand implements CommandExecutor {

    private final ShadowHomes plugin;

    public SpawnCommand(ShadowHomes plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getMessageManager().getMessage("player-only"));
            return true;
        }

        Player player = (Player) sender;
        Spawn spawn = plugin.getSpawnManager().getDefaultSpawn();

        if (spawn == null) {
            player.sendMessage(plugin.getMessageManager().getMessage("spawn-not-set"));
            return true;
        }

        // "Spawn" is a fixed display label passed to the teleport manager, in place of a home
        // name.
        plugin.getTeleportManager().teleport(player, spawn.getLocation(), "Spawn");
        return true;
    }
}
