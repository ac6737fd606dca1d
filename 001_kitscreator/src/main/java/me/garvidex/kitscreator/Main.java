/*
 * Acts as the plugin entry point: onEnable publishes the instance statically, registers the kit
 * command executor and the event listener, copies the bundled datas.yml and messages.yml into the
 * data folder when absent, and loads both. KitCommand reads and saves the datas config through the
 * static instance, and reload rereads both files from disk.
 */
package me.garvidex.kitscreator;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
	
	/**
	 * Set at the start of onEnable and null before it; other classes reach the configs through it.
	 */
	public static Main instance;
	
	/**
	 * These initializers run when the plugin object is built; onEnable rebuilds both file objects
	 * and configs, replacing these first loads.
	 */
	File datasFile = new File(getDataFolder(), "datas.yml");
	YamlConfiguration datas = YamlConfiguration.loadConfiguration(datasFile);
    
	File messagesFile = new File(getDataFolder(), "messages.yml");
	YamlConfiguration messages = YamlConfiguration.loadConfiguration(messagesFile);
	
	/*-------------------
	 --------Enable-------
	 ---------------------*/
	public void onEnable()
	{
		instance = this;
		
		// config.yml
		this.saveDefaultConfig();
		
		// Command
		this.getCommand("kit").setExecutor(new KitCommand());
		
		// Events
		Bukkit.getPluginManager().registerEvents(new KCEvents(), this);
		
		
		// datas.yml
		datasFile = new File(getDataFolder(), "datas.yml");
		// With replace set to false, saveResource never overwrites an existing file. Note that the
		// default is copied before the data is loaded.
		if (!datasFile.exists()) this.saveResource("datas.yml", false);
		datas = YamlConfiguration.loadConfiguration(datasFile);
		
		// messages.yml
		messagesFile= new File(getDataFolder(), "messages.yml");
		if (!messagesFile.exists()) this.saveResource("messages.yml", false);
		messages = YamlConfiguration.loadConfiguration(messagesFile);
	}
	
	
	
	
	public File getDatasFile() { return datasFile; }
	public YamlConfiguration getDatas() { return datas; }
	
	public Main getInstance() { return this; }
	
		
	/**
	 * Rereads both files from disk, so any unsaved change to datas in memory is lost; config.yml
	 * is not reread here.
	 */
	public void reload()
	{	
		// Datas
		datas = YamlConfiguration.loadConfiguration(datasFile);
		
		// Messages
		messages = YamlConfiguration.loadConfiguration(messagesFile);
	}
}
