/*
 * Does the same lookups as Config: the "lang.<key>" text, the key itself as fallback, and & turned
 * into §. Its static field is set separately by this constructor.
 */
package com.veldetor.bag_autominecart;

import org.bukkit.configuration.Configuration;

public class Lang
{
	private static Configuration config;

	public Lang(Bag_autominecart p)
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
