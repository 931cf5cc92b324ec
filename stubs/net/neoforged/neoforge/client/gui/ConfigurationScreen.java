// Stand-in for NeoForge's ConfigurationScreen: lists the container's config keys with their current values.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

public class ConfigurationScreen extends Screen {
	private final ModContainer container;

	public ConfigurationScreen(ModContainer container, Screen parent) {
		this.container = container;
	}

	@Override
	public void render() {
		System.out.println("Configuration of " + container.modId + ":");
		container.configs.values().forEach(spec -> spec.values.forEach(v -> System.out.println("  " + v.key + " = " + v.get())));
	}
}
