package me.elteto.shadowhomes.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One player's homes by name, in the order they were made.
 */
public class HomeUser {

    private final Map<String, Home> homes = new LinkedHashMap<>();

    public Map<String, Home> getHomes() {
        return homes;
    }

    public Home getHome(String name) {
        return homes.get(name);
    }

    public void addHome(Home home) {
        homes.put(home.getName(), home);
    }

    public void removeHome(String name) {
        homes.remove(name);
    }
}
