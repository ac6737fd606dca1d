// Stand-in for the Bukkit API (no registry serves it): only the members that the kits plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.Yaml;

/** The plug-in's main class: its data folder, config.yml, resources out of its jar and commands. */
public abstract class JavaPlugin implements CommandExecutor {
	private static File loadingFolder;
	private static URLClassLoader loadingJar;

	private final File dataFolder = loadingFolder;
	private final URLClassLoader jar = loadingJar;
	private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
	private YamlConfiguration config;

	/**
	 * Reads plugin.yml out of the jar (or classes folder) and creates the main class, its data folder
	 * ("plugins/<name>" unless given) set before the main class's own field initialisers run.
	 */
	public static JavaPlugin load(File jarFile, File dataFolder) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jarFile.toURI().toURL()}, JavaPlugin.class.getClassLoader());
		Map<String, Object> yml;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			yml = new Yaml().load(in);
		}
		loadingFolder = dataFolder != null ? dataFolder : new File("plugins", (String) yml.get("name"));
		loadingJar = loader;
		try {
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
			if (yml.get("commands") instanceof Map<?, ?> c) c.keySet().forEach(n -> plugin.commands.put((String) n, new PluginCommand(plugin)));
			return plugin;
		} finally {
			loadingFolder = null;
			loadingJar = null;
		}
	}

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/** A command of plugin.yml, else null. */
	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	/** config.yml in the data folder, read on first use. */
	public YamlConfiguration getConfig() {
		if (config == null) config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Copies config.yml out of the jar when the data folder lacks it. */
	public void saveDefaultConfig() {
		saveResource("config.yml", false);
	}

	/** Copies a file out of the jar, over an existing one only if replace. */
	public void saveResource(String name, boolean replace) {
		URL url = jar.findResource(name);
		if (url == null) throw new IllegalArgumentException("The embedded resource '" + name + "' cannot be found");
		File out = new File(dataFolder, name);
		if (out.exists() && !replace) return;
		try (InputStream in = url.openStream()) {
			out.getAbsoluteFile().getParentFile().mkdirs();
			Files.write(out.toPath(), in.readAllBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
