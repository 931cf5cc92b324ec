// Stand-in for Minecraft's Player: a name and a permission level; chat goes to standard output.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;

public record Player(String name, int permissionLevel) {
	public boolean hasPermissions(int level) {
		return permissionLevel >= level;
	}

	public void sendSystemMessage(Component message) {
		System.out.println("[chat to " + name + "] " + message.getString());
	}
}
