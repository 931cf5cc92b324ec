package neko.memorywarning;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * A native message box with one OK button, drawn by LWJGL's tinyfd, which only the client ships.
 */
public final class SystemDialogue {

	public static enum Icon {
		ERROR("error"),
		WARNING("warning");

		private final String type;

		private Icon(String type) {
			this.type = type;
		}
	}

	static interface MessageBox {
		boolean show(String title, String message, String dialogType, String iconType, boolean ok);
	}

	// A lambda: TinyFileDialogs, absent on servers, is resolved only when a dialogue opens.
	static MessageBox box = (title, message, dialogType, iconType, ok) ->
		TinyFileDialogs.tinyfd_messageBox(title, message, dialogType, iconType, ok);

	// When the last dialogue opened, in milliseconds.
	static long last;

	public static void show(String title, String message, Icon icon) {
		long now = System.currentTimeMillis();
		if (FMLEnvironment.dist == Dist.DEDICATED_SERVER || now - last < Config.DIALOGUE_COOLDOWN_MS) {
			return;
		}
		last = now;
		box.show(cut(title, Config.MAX_TITLE_LENGTH.get()), cut(message.replace("\\n", "\n"), Config.MAX_MESSAGE_LENGTH.get()), "ok", icon.type, true);
	}

	private static String cut(String text, int length) {
		return text.substring(0, Math.min(text.length(), length));
	}
}
