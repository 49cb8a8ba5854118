// Stand-in for the Bukkit API (stubs/): the base of a plugin's main class, with its server and its config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.URL;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;

public abstract class JavaPlugin {
	private Server server;
	private File configFile;
	private URL defaults;
	private Configuration config;

	/** Called by the stand-in's loader before onEnable: the data folder, and the jar's config.yml or null. */
	public final void init(Server server, File dataFolder, URL defaults) {
		this.server = server;
		this.configFile = new File(dataFolder, "config.yml");
		this.defaults = defaults;
	}

	public Server getServer() {
		return server;
	}

	public Configuration getConfig() {
		if (config == null)
			config = new Configuration(configFile, defaults);
		return config;
	}

	public void saveConfig() {
		getConfig().save(configFile);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
