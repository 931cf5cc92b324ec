// Stand-in for Minecraft's Screen: a subclass renders itself as text on standard output.
package net.minecraft.client.gui.screens;

public class Screen {
	public void render() {
	}
}
