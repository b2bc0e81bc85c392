package me.elteto.shadowhomes.manager;

import me.elteto.shadowhomes.ShadowHomes;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

/**
 * The messages under "messages" in the config, in MiniMessage format.
 */
public class MessageManager {

    private final ShadowHomes plugin;

    public MessageManager(ShadowHomes plugin) {
        this.plugin = plugin;
    }

    /**
     * The message of that key, with each named placeholder filled: getMessage("home-set", "name",
     * "base") turns "&lt;name&gt;" into "base".
     */
    public Component getMessage(String key, String... placeholders) {
        String message = plugin.getConfigManager().getConfig().getString("messages." + key, key);
        TagResolver.Builder resolver = TagResolver.builder();
        for (int i = 0; i + 1 < placeholders.length; i += 2) {
            resolver.resolver(Placeholder.unparsed(placeholders[i], placeholders[i + 1]));
        }
        return MiniMessage.miniMessage().deserialize(message, resolver.build());
    }
}
