/*
 * Tracks cooldowns grouped by a string type, storing for each UUID the wall-clock time in
 * milliseconds when the cooldown ends. Expired entries are removed only when they are checked.
 */
package me.elteto.shadowhomes.manager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 冷卻時間管理器
 */
public class CooldownManager {

    // Map<Type, Map<Key, ExpiryTime>>
    private final Map<String, Map<UUID, Long>> cooldowns = new ConcurrentHashMap<>();

    /**
     * 設定冷卻時間
     */
    public void setCooldown(String type, UUID uuid, int seconds) {
        // Setting a cooldown again replaces the old expiry, so 5 seconds set at time T stores T +
        // 5000.
        cooldowns.computeIfAbsent(type, k -> new ConcurrentHashMap<>())
                 .put(uuid, System.currentTimeMillis() + (seconds * 1000L));
    }

    /**
     * 檢查是否在冷卻中
     * @return true 如果還在冷卻
     */
    public boolean hasCooldown(String type, UUID uuid) {
        if (!cooldowns.containsKey(type)) return false;
        
        Map<UUID, Long> typeCooldowns = cooldowns.get(type);
        if (!typeCooldowns.containsKey(uuid)) return false;
        
        long expiry = typeCooldowns.get(uuid);
        // A cooldown still counts at exactly its expiry millisecond, and an expired entry is
        // removed here so the inner map drops it.
        if (System.currentTimeMillis() > expiry) {
            typeCooldowns.remove(uuid);
            return false;
        }
        return true;
    }

    /**
     * 取得剩餘冷卻秒數
     */
    public int getRemainingSeconds(String type, UUID uuid) {
        if (!hasCooldown(type, uuid)) return 0;
        // Integer division truncates, so 2400 ms left gives 2, and 900 ms left gives 0 while
        // hasCooldown is still true.
        return (int) ((cooldowns.get(type).get(uuid) - System.currentTimeMillis()) / 1000);
    }
}
