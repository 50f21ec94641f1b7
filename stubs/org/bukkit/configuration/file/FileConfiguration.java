// Stand-in for the Minecraft server's Bukkit API (stubs/): only what CaltaRia calls, written for this project.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A flat YAML configuration: the values read from its file over the defaults of the plug-in's resource. */
public class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final Options options = new Options();

	public FileConfiguration(File file, InputStream defaultsResource) {
		try {
			load(defaults, defaultsResource);
			if (file.exists())
				load(values, new FileInputStream(file));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void load(Map<String, Object> into, InputStream in) throws IOException {
		if (in == null)
			return;
		try (InputStream stream = in) {
			Map<String, Object> read = new Yaml().load(stream);
			if (read != null)
				into.putAll(read);
		}
	}

	public Options options() {
		return options;
	}

	public Object get(String path) {
		// Keys are looked up whole, so a dotted path such as "a.b" only matches a top-level key of
		// that exact name; Bukkit instead reads the dots as a path into nested sections.
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public void set(String path, Object value) {
		values.put(path, value);
	}

	/** Writes the values, and the defaults under them when copyDefaults is on. */
	public void save(File file) throws IOException {
		Map<String, Object> out = new LinkedHashMap<>();
		if (options.copyDefaults)
			out.putAll(defaults);
		out.putAll(values);
		file.getParentFile().mkdirs();
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(dumper).dump(out, writer);
		}
	}

	public class Options {
		private boolean copyDefaults;

		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}
}
