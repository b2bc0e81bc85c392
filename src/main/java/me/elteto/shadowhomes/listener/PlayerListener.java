/*
 * Connects player join, quit and damage events to the plugin's managers. On join it loads the
 * player's home data. A first-time player is also teleported to the default spawn when that spawn
 * is flagged for first join. On quit it drops the cached home data and cancels any pending delayed
 * teleport, and damage to a player asks the teleport manager to end a pending countdown. Movement
 * is not checked here, because the countdown task compares positions itself.
 */
package me.elteto.shadowhomes.listener;

import me.elteto.shadowhomes.ShadowHomes;
import me.elteto.shadowhomes.model.Spawn;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {

    private final ShadowHomes plugin;

    public PlayerListener(ShadowHomes plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // 預先載入玩家的 Home Users 資料
        plugin.getHomeManager().loadUser(event.getPlayer().getUniqueId());

        // 處理 First Join Spawn
        if (!event.getPlayer().hasPlayedBefore()) {
            Spawn defaultSpawn = plugin.getSpawnManager().getDefaultSpawn();
            // If there is no default spawn, or it is not marked for first join, the new player
            // stays where the server placed them.
            if (defaultSpawn != null && defaultSpawn.isFirstJoin()) {
                event.getPlayer().teleportAsync(defaultSpawn.getLocation());
            }
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        // 從快取中移除玩家資料
        plugin.getHomeManager().unloadUser(player.getUniqueId());
        // 確保取消任務
        plugin.getTeleportManager().cancelTask(player.getUniqueId());
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        // 移動取消由 TeleportManager 內的 Runnable 比對 startLoc 處理，這裡留空。
    }

    @EventHandler
    public void onPlayerDamage(EntityDamageEvent event) {
        // Damage to entities that are not players is ignored, and the pattern variable passes the
        // player to the cancel call.
        if (event.getEntity() instanceof Player player) {
            // 被攻擊時取消傳送
            plugin.getTeleportManager().cancelTeleportForDamage(player);
        }
    }
}
