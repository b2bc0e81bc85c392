/*
 * The server console of the stand-in (stubs/): not a server and no part of the plug-in. It plays the
 * server's part for ShadowHomes: reads plugin.yml from the class path, creates its main class with the
 * data folder plugins/<name>/ under the given folder, calls onEnable, then carries out typed lines
 * until "stop" or the end of input, and calls onDisable. It prints each message a player or the
 * console receives, each teleport, and each menu when it opens or changes.
 */
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

/**
 * Each typed line is split on whitespace and becomes a player action, an event passed to the
 * plug-in's handlers through PluginManager, a command found by label or alias, or a run of ticks
 * that drives the scheduled tasks. The static server field is set first in the constructor, so
 * calls the plug-in makes during onEnable already reach this instance.
 */
public final class Console {
    /** The running server, which the API's static calls reach. */
    public static Console server;

    public final PrintStream out;
    public final JavaPlugin plugin;
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new HashMap<>();
    private final Set<String> joined = new HashSet<>();
    /** Each scheduled task with its next tick and period. */
    private final Map<BukkitRunnable, long[]> tasks = new LinkedHashMap<>();
    private long ticks;
    private final CommandSender console = new CommandSender() {
        public void sendMessage(Component message) { print("console", message); }
    };

    @SuppressWarnings("unchecked")
    public Console(File folder, PrintStream out) throws ReflectiveOperationException {
        server = this;
        this.out = out;
        for (String name : List.of("world", "world_nether", "world_the_end")) {
            worlds.put(name, new World(name));
        }
        Map<String, Object> description = new Yaml().load(Console.class.getResourceAsStream("/plugin.yml"));
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, settings) -> {
            PluginCommand command = new PluginCommand();
            commands.put(name, command);
            if (settings != null && settings.get("aliases") instanceof List<?> aliases) {
                aliases.forEach(alias -> commands.put(alias.toString(), command));
            }
        });
        String name = description.get("name").toString();
        plugin = (JavaPlugin) Class.forName(description.get("main").toString()).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(folder, "plugins/" + name));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && console.run(line); line = in.readLine()) {
            // each line is carried out by run
        }
        console.stop();
    }

    /** Carries out one typed line; false on "stop". */
    public boolean run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "stop" -> { return false; }
                case "join" -> {
                    // hasPlayedBefore is true only when the name already joined earlier in this
                    // run, and every join starts at 0, 64, 0 in world; Paper keeps player data
                    // across restarts and uses the saved position.
                    Player player = new Player(words[1], new Location(worlds.get("world"), 0, 64, 0, 0, 0), !joined.add(words[1]));
                    players.put(words[1], player);
                    fire(new PlayerJoinEvent(player));
                }
                case "quit" -> {
                    Player player = player(words[1]);
                    players.remove(words[1]);
                    player.setOnline(false);
                    fire(new PlayerQuitEvent(player));
                }
                case "perm" -> player(words[1]).addPermission(words[2]);
                case "move" -> {
                    Player player = player(words[1]);
                    World world = words.length > 5 ? worlds.get(words[5]) : player.getWorld();
                    if (world == null) throw new IllegalArgumentException("no world " + words[5]);
                    player.moveTo(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), 0, 0));
                    fire(new PlayerMoveEvent(player));
                }
                case "damage" -> fire(new EntityDamageEvent(player(words[1])));
                case "click" -> click(player(words[1]), Integer.parseInt(words[2]), words.length > 3 && words[3].equals("right"));
                case "wait" -> {
                    // Ticks run on this thread, 50 ms apart, so scheduled tasks never run
                    // alongside a command or event; wait 1.5 gives round(1.5 * 20) = 30 ticks.
                    for (long tick = Math.round(Double.parseDouble(words[1]) * 20); tick > 0; tick--) {
                        Thread.sleep(50);
                        tick();
                    }
                }
                default -> {
                    if (words[0].startsWith("/")) dispatch(console, words, 0);
                    else if (words.length > 1 && words[1].startsWith("/")) dispatch(player(words[0]), words, 1);
                    else out.println("Unknown line: " + line);
                }
            }
        } catch (Exception e) {
            out.println("Error: " + e);
        }
        return true;
    }

    public void stop() {
        plugin.onDisable();
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private void dispatch(CommandSender sender, String[] words, int at) {
        String label = words[at].substring(1).toLowerCase();
        PluginCommand command = commands.get(label);
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command."));
            return;
        }
        command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
    }

    private void click(Player player, int slot, boolean right) {
        Inventory inventory = player.getOpenInventory();
        if (inventory == null) throw new IllegalStateException(player.getName() + " has no menu open");
        String before = menu(player.getName(), inventory);
        InventoryClickEvent event = new InventoryClickEvent(inventory, slot, right);
        fire(event);
        if (event.isCancelled()) out.println("(click cancelled)");
        String after = menu(player.getName(), inventory);
        if (player.getOpenInventory() == inventory && !after.equals(before)) out.print(after);
    }

    private void tick() {
        ticks++;
        for (Map.Entry<BukkitRunnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
            long[] timing = task.getValue();
            if (task.getKey().isCancelled()) {
                tasks.remove(task.getKey());
            } else if (timing[0] <= ticks) {
                timing[0] += timing[1];
                task.getKey().run();
            }
        }
    }

    // What the API's calls reach.

    public void fire(Object event) {
        try {
            pluginManager.callEvent(event);
        } catch (ReflectiveOperationException e) {
            out.println("Could not pass " + event.getClass().getSimpleName() + ": " + e.getCause());
        }
    }

    public void schedule(BukkitRunnable task, long delay, long period) {
        tasks.put(task, new long[] {ticks + Math.max(1, delay), period});
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public void print(String receiver, Component message) {
        out.println(receiver + ": " + plain(message));
    }

    public static String menu(String viewer, Inventory inventory) {
        StringBuilder text = new StringBuilder(viewer + " sees menu: " + plain(inventory.getTitle()) + "\n");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                text.append("  slot ").append(slot).append(": ").append(item.getType())
                        .append(' ').append(plain(item.getItemMeta().displayName())).append('\n');
            }
        }
        return text.toString();
    }

    private static String plain(Component component) {
        return component == null ? "" : PlainTextComponentSerializer.plainText().serialize(component);
    }
}
