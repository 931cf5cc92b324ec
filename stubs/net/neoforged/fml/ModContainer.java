// Stand-in for NeoForge's ModContainer: holds a mod's registered configs and extension points.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
	public final String modId;
	public final Map<ModConfig.Type, ModConfigSpec> configs = new HashMap<>();
	final Map<Class<?>, Object> extensions = new HashMap<>();

	ModContainer(String modId) {
		this.modId = modId;
	}

	/**
	 * Only stores the spec, unlike NeoForge, which also creates and tracks a ModConfig for its
	 * file.
	 */
	public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
		configs.put(type, spec);
	}

	public <T> void registerExtensionPoint(Class<T> point, T extension) {
		extensions.put(point, extension);
	}
}
