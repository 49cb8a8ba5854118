// Stand-in for the Bukkit API (stubs/): a plugin's config.yml in memory, with the defaults from its jar.
package org.bukkit.configuration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Keeps config.yml and the jar's defaults as SnakeYAML maps, read by dotted paths.
 */
public class Configuration {
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;

	public Configuration(File file, URL defaults) {
		try {
			this.values = read(file.exists() ? file.toURI().toURL() : null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		this.defaults = read(defaults);
	}

	private static Map<String, Object> read(URL url) {
		if (url == null)
			return new LinkedHashMap<>();
		try (InputStream in = url.openStream()) {
			Map<String, Object> map = new Yaml().load(in);
			return map == null ? new LinkedHashMap<>() : map;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void save(File file) {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try {
			file.getParentFile().mkdirs();
			// A failed write throws UncheckedIOException here, whereas Bukkit's save(File)
			// declares IOException.
			Files.writeString(file.toPath(), new Yaml(options).dump(values));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public Configuration getRoot() {
		return this;
	}

	public Options options() {
		return new Options();
	}

	public class Options {
		/** true: every default that the values lack is copied into them. */
		public Options copyDefaults(boolean copy) {
			if (copy)
				copy(defaults, values);
			return this;
		}
	}

	@SuppressWarnings("unchecked")
	private static void copy(Map<String, Object> from, Map<String, Object> to) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object value = to.get(entry.getKey());
			if (value == null)
				to.put(entry.getKey(), entry.getValue());
			else if (value instanceof Map && entry.getValue() instanceof Map)
				copy((Map<String, Object>) entry.getValue(), (Map<String, Object>) value);
		}
	}

	/** The value at a path of keys joined by dots, or null. */
	private Object get(String path) {
		// Looks only in the loaded values, so defaults count here only after copyDefaults(true),
		// whereas Bukkit falls back to the defaults for a missing path.
		Object value = values;
		for (String key : path.split("\\."))
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value;
	}

	public String getString(String path, String def) {
		Object value = get(path);
		return value == null ? def : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}
}
