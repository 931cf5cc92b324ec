// Stand-in for Minecraft's Screen: rendering writes to standard output.
package net.minecraft.client.gui.screens;

public class Screen {
	public void render() {
	}
}
