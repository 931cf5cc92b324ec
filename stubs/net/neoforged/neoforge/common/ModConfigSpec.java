// Stand-in for NeoForge's ModConfigSpec: TOML values read through night-config, else the default.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class ModConfigSpec {
	public final List<ConfigValue<?>> values = new ArrayList<>();

	public void load(Path file) {
		Config config = TomlFormat.instance().createParser().parse(file, FileNotFoundAction.READ_NOTHING);
		values.forEach(v -> v.load(config.get(v.key)));
	}

	public static class Builder {
		private final ModConfigSpec spec = new ModConfigSpec();

		public Builder comment(String comment) {
			// Drops the comment, unlike NeoForge, which writes it above the next value in the
			// file.
			return this;
		}

		private <V extends ConfigValue<?>> V add(V value) {
			spec.values.add(value);
			return value;
		}

		public BooleanValue define(String key, boolean def) {
			return add(new BooleanValue(key, def));
		}

		public <T> ConfigValue<T> define(String key, T def) {
			return add(new ConfigValue<T>(key, def, v -> def.getClass().isInstance(v) ? (T) v : null));
		}

		public LongValue defineInRange(String key, long def, long min, long max) {
			return add(new LongValue(key, def, range(min, max, Number::longValue)));
		}

		public IntValue defineInRange(String key, int def, int min, int max) {
			return add(new IntValue(key, def, range(min, max, Number::intValue)));
		}

		private static <T> Function<Object, T> range(long min, long max, Function<Number, T> as) {
			return v -> v instanceof Number n && n.longValue() >= min && n.longValue() <= max ? as.apply(n) : null;
		}

		public ModConfigSpec build() {
			return spec;
		}
	}

	public static class ConfigValue<T> {
		public final String key;
		private final T def;
		private final Function<Object, T> read;
		private T value;

		ConfigValue(String key, T def, Function<Object, T> read) {
			this.key = key;
			this.def = value = def;
			this.read = read;
		}

		void load(Object raw) {
			T v = read.apply(raw);
			value = v == null ? def : v;
		}

		public T get() {
			// Before load this returns the default, unlike NeoForge, which throws until the config
			// has loaded.
			return value;
		}

		public void set(T value) {
			this.value = value;
		}
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(String key, boolean def) {
			super(key, def, v -> v instanceof Boolean b ? b : null);
		}
	}

	public static class LongValue extends ConfigValue<Long> {
		LongValue(String key, long def, Function<Object, Long> read) {
			super(key, def, read);
		}
	}

	public static class IntValue extends ConfigValue<Integer> {
		IntValue(String key, int def, Function<Object, Integer> read) {
			super(key, def, read);
		}
	}
}
