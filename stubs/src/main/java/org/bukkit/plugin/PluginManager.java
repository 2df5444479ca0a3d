// Stand-in for the Bukkit API, written so the plugin runs here; not the real server.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads plugins from their jars, switches them on and off and hands events to their handlers.
 */
public class PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method) {
    }

    private final File folder;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();

    public PluginManager(File folder) {
        this.folder = folder;
    }

    /**
     * Reads plugin.yml from the jar, makes its main class and gives it the data folder
     * plugins/&lt;name&gt;.
     */
    public Plugin loadPlugin(File jar) throws Exception {
        YamlConfiguration description = new YamlConfiguration();
        try (JarFile file = new JarFile(jar)) {
            description.loadFromString(new String(file.getInputStream(file.getEntry("plugin.yml")).readAllBytes(), StandardCharsets.UTF_8));
        }
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(description.getString("name"), new File(folder, description.getString("name")));
        plugins.add(plugin);
        return plugin;
    }

    /**
     * A throw from onEnable is printed and the plugin is disabled.
     */
    public void enablePlugin(Plugin plugin) {
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable e) {
            e.printStackTrace();
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        // Bukkit also drops the plugin's listeners and tasks on disable; here they stay, and only
        // isEnabled keeps the handlers from running.
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void disablePlugins() {
        for (JavaPlugin plugin : plugins) {
            disablePlugin(plugin);
        }
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    /**
     * Host call: the listeners registered for a plugin.
     */
    public List<Listener> getListeners(Plugin plugin) {
        return handlers.stream().filter(handler -> handler.plugin() == plugin).map(Handler::listener).distinct().toList();
    }

    /**
     * Calls every handler of an enabled plugin that takes the event; a throw from one is printed and
     * the others still run.
     */
    public void callEvent(Event event) {
        // Handlers run in registration order; Bukkit orders them by priority.
        for (Handler handler : new ArrayList<>(handlers)) {
            if (handler.plugin().isEnabled() && handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
