/*
 * Teleports a player either at once or after a countdown, keeping one pending countdown task per
 * UUID in a map shared with cancelTask. The delayed path starts a repeating task. Each second it
 * checks that the player is online and has not moved or changed world, then teleports when the
 * countdown reaches zero. Every exit from the task goes through cancelTask, which stops the task
 * and removes it from the map. cancelTeleportForDamage lets an outside listener end a pending
 * countdown.
 */
package me.elteto.shadowhomes.manager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.elteto.shadowhomes.ShadowHomes;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 傳送管理器
 */
public class TeleportManager {

    private final ShadowHomes plugin;
    private final Map<UUID, BukkitRunnable> activeTeleports;

    public TeleportManager(ShadowHomes plugin) {
        this.plugin = plugin;
        this.activeTeleports = new ConcurrentHashMap<>();
    }

    /**
     * 執行傳送
     */
    public void teleport(Player player, Location target, String name) {
        int delay = plugin.getConfigManager().getTeleportDelay();
        
        // The delay-bypass permission, or a configured delay of zero or less, skips the countdown
        // and registers no task. The success message is sent only after the async teleport reports
        // success.
        if (player.hasPermission("shadowhomes.bypass.delay") || delay <= 0) {
            player.teleportAsync(target).thenAccept(success -> {
                if (success) {
                    player.sendMessage(plugin.getMessageManager().getMessage("teleported"));
                }
            });
            return;
        }

        // 取消舊的傳送任務
        if (activeTeleports.containsKey(player.getUniqueId())) {
            // The old task is stopped here, and its map entry is replaced later when the new task
            // is put.
            activeTeleports.get(player.getUniqueId()).cancel();
        }

        player.sendMessage(plugin.getMessageManager().getMessage("teleporting", "name", name, "delay", String.valueOf(delay)));

        BukkitRunnable task = new BukkitRunnable() {
            // Countdown state lives inside the task. With delay 3, the runs at 0, 1 and 2 seconds
            // lower time to 0, and the run at 3 seconds teleports.
            int time = delay;
            // The start position is captured when teleport is called and is compared against the
            // player's position on every run.
            Location startLoc = player.getLocation();

            @Override
            public void run() {
                if (!player.isOnline()) {
                    cancelTask(player.getUniqueId());
                    return;
                }

                // 檢查是否移動
                boolean cancelOnMove = plugin.getConfigManager().getConfig().getBoolean("teleport.cancel-on-move", true);
                if (cancelOnMove && !player.hasPermission("shadowhomes.bypass.cancel")) {
                    // A squared distance above 0.5 means moving more than about 0.71 blocks. The
                    // world check comes first because Bukkit rejects distance between locations in
                    // different worlds.
                    if (startLoc.getWorld() != player.getWorld() || startLoc.distanceSquared(player.getLocation()) > 0.5) {
                        player.sendMessage(plugin.getMessageManager().getMessage("teleport-cancelled"));
                        cancelTask(player.getUniqueId());
                        return;
                    }
                }

                if (time <= 0) {
                    player.teleportAsync(target).thenAccept(success -> {
                        if (success) {
                            player.sendMessage(plugin.getMessageManager().getMessage("teleported"));
                        }
                    });
                    // The task ends right after the async teleport is requested, without waiting
                    // for its result.
                    cancelTask(player.getUniqueId());
                    return;
                }

                time--;
            }
        };

        // 建立同步任務，每秒執行一次
        task.runTaskTimer(plugin, 0L, 20L);
        activeTeleports.put(player.getUniqueId(), task);
    }

    /**
     * 取消傳送任務
     */
    public void cancelTask(UUID uuid) {
        // A UUID with no pending task is left unchanged.
        if (activeTeleports.containsKey(uuid)) {
            activeTeleports.get(uuid).cancel();
            activeTeleports.remove(uuid);
        }
    }
    
    /**
     * 玩家受傷時取消其傳送
     * 注意：這需要外部監聽器呼叫，移動取消由 Runnable 內部處理
     */
    public void cancelTeleportForDamage(Player player) {
         boolean cancelOnDamage = plugin.getConfigManager().getConfig().getBoolean("teleport.cancel-on-damage", true);
         // Only players with a pending countdown get the cancel message, so damage with no
         // teleport in progress sends nothing.
         if (cancelOnDamage && !player.hasPermission("shadowhomes.bypass.cancel") && activeTeleports.containsKey(player.getUniqueId())) {
             player.sendMessage(plugin.getMessageManager().getMessage("teleport-cancelled"));
             cancelTask(player.getUniqueId());
         }
    }
}
