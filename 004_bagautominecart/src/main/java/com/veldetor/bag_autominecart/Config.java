/*
 * Reads message strings from the plugin config under "lang.<key>", uses the key itself when none
 * is set, and turns & into § color codes, formatting extra arguments with String.format.
 */
package com.veldetor.bag_autominecart;

import org.bukkit.configuration.Configuration;

public class Config
{
	/**
	 * Static, so the most recently constructed Config sets the lookups for every instance.
	 */
	private static Configuration config;

	public Config(Bag_autominecart p)
	{
		config = p.getConfig().getRoot();
		config.options().copyDefaults(true);
		p.saveConfig();
	}

	public String t(String s)
	{
		return config.getString("lang."+s, s).replace("&", "§");
	}
	
	public String t(String s, Object... v)
	{
		
		String o = config.getString("lang."+s, s);
		
		String formatedString = String.format(o, v);
		return formatedString.replace("&", "§");
	}
}
