package me.Hendrik.AutoWelcome;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import org.bukkit.Bukkit;
import org.junit.*;

// One session on the stand-in server
public class mainTest {
    static final Path CONFIG = Paths.get("plugins/AutoWelcome/config.yml");
    static String out;

    @BeforeClass
    public static void run() throws Exception {
        // Removing it lets enable write the default config that the enable test reads back.
        Files.deleteIfExists(CONFIG);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Words after a join name are permissions, and wait advances the tick count so scheduled
        // tasks run.
        System.setIn(new ByteArrayInputStream(("join Dave;reload;join Alice autowelcome.welcome;join Bob;wait 9;join Dan;"
                + "chat Dan /autowelcome;quit Bob;join Bob;wait 60;chat Alice /autowelcome;chat Alice /autowelcome;"
                + "chat Alice /autowelcome;quit Alice;join Alice autowelcome.welcome;join Carol;wait 69")
                .replace(';', '\n').getBytes()));
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        Bukkit.main(null);
        out = buffer.toString("UTF-8");
    }

    @Test
    public void enable() throws Exception {
        assertTrue(out.startsWith("[to CONSOLE] §6[AutoWelcome] §cAutoWelcome v1.0 enable!"));
        assertTrue(Files.readString(CONFIG).contains("welcome-msg: '&aWelcome %new-player%!'"));
        assertTrue(out.contains("<Dave> §aWelcome Bob!")); // online at reload
    }

    @Test
    public void disable() {
        assertTrue(out.endsWith("AutoWelcome v1.0 disable!\n"));
    }

    @Test
    public void welcome() {
        int at = out.indexOf("<Alice> §aWelcome Bob!");
        assertTrue(at > out.indexOf("No permission")); // after 9 ticks
        // A single occurrence means Bob's second join gets no further welcome from Alice.
        assertEquals(at, out.lastIndexOf("<Alice> §aWelcome Bob!"));
    }

    @Test
    public void command() {
        assertTrue(out.contains("turned off\n[to Alice] §6[AutoWelcome] §cAutoWelcome turned on\n[to Alice] §6"));
        assertFalse(out.contains("<Alice> §aWelcome Carol!")); // off after rejoining
        assertTrue(out.contains("[to Dan] §6[AutoWelcome] §cNo permission"));
    }
}
