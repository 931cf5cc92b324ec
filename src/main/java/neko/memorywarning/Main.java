/*
 * Entry point that checks the JVM's maximum heap against the configured limits. During common
 * setup it caches the settings in static fields, substitutes placeholders into both messages and
 * splits them into lines. If the heap is outside the range, it logs the matching warning and may
 * show a system dialogue. Later, each login by a player with permission level 1 or higher replays
 * the same warning in chat. Only the values cached at setup are used, so edits made afterwards
 * take effect on the next start.
 */
package neko.memorywarning;

import com.mojang.logging.LogUtils;

import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.slf4j.Logger;

@Mod(Main.MODID)
public class Main {

	public static final String MODID = "nekosmemorywarning";

	public static final Logger LOGGER = LogUtils.getLogger();

	/**
	 * Until commonSetup runs this stays false, so any login before then gets no message.
	 */
	private static boolean enabled;

	private static boolean system;

	private static boolean operator;

	private static long min;
	private static long max;
	private static long recc;
	private static long alloc;

	private static String minTitle;
	private static String maxTitle;

	private static String minMsg;
	private static String maxMsg;

	private static String[] minMsgLines;
	private static String[] maxMsgLines;
	
	public Main(IEventBus modEventBus, ModContainer modContainer) {
		modEventBus.addListener(this::commonSetup);
		NeoForge.EVENT_BUS.register(this);

		modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
	}

	private void commonSetup(FMLCommonSetupEvent event) {
		
		enabled = !Config.DISABLE_WARNING.get();
		system = Config.ENABLE_SYSTEM_DIALOGUES.get();
		operator = Config.ENABLE_OPERATOR_MESSAGE.get();

		min = Config.MIN_MEMORY.get();
		max = Config.MAX_MEMORY.get();
		recc = Config.RECOMMENDED_MEMORY.get();
		// Integer division truncates the result. For example, 4294967296 bytes gives 4096 MiB, and
		// a few extra bytes still give 4096.
		alloc = Runtime.getRuntime().maxMemory() / 1024 / 1024;
		
		minTitle = Config.MIN_WARNING_TITLE.get();
		maxTitle = Config.MAX_WARNING_TITLE.get();
		// Map.of rejects null values and duplicate keys. Here the four keys are distinct enum
		// keys, and string concatenation never yields null.
		minMsg = Formatter.sub(Config.MIN_WARNING_MESSAGE.get(), Map.of(
			Config.Placeholders.ALLOCATED.String(), alloc + "",
			Config.Placeholders.MIN.String(), min + "",
			Config.Placeholders.MAX.String(), max + "",
			Config.Placeholders.RECOMMENDED.String(), recc + ""));
		maxMsg = Formatter.sub(Config.MAX_WARNING_MESSAGE.get(), Map.of(
			Config.Placeholders.ALLOCATED.String(), alloc + "",
			Config.Placeholders.MIN.String(), min + "",
			Config.Placeholders.MAX.String(), max + "",
			Config.Placeholders.RECOMMENDED.String(), recc + ""));
		
		// Lines are separated by a literal backslash followed by 'n'
		minMsgLines = minMsg.split("\\\\n");
		// Real newline characters in the config text are not split on and stay inside a single
		// line.
		maxMsgLines = maxMsg.split("\\\\n");
		
		// Below-minimum is tested first and else-if allows only one warning. For example, with min
		// 4096 and max 8192, a 2048 MiB heap gets the minimum warning, and a 6144 MiB heap gets
		// neither.
		if (enabled) {
			if (alloc < min) {
				LOGGER.error(minTitle);
				LOGGER.error("");
				for (String substr : minMsgLines) {
					LOGGER.error(substr);
				}
				if (system) {
					// The dialogue receives the whole substituted message, not the split lines.
					SystemDialogue.show(minTitle, minMsg, SystemDialogue.Icon.ERROR);
				}
			} else if (alloc > max) {
				LOGGER.error(maxTitle);
				LOGGER.error("");
				for (String substr : maxMsgLines) {
					LOGGER.error(substr);
				}
				if (system) {
					SystemDialogue.show(maxTitle, maxMsg, SystemDialogue.Icon.WARNING);
				}
			}
		}

	}

	@SubscribeEvent
	public void onServerStarting(ServerStartingEvent event) {
		LOGGER.info("Running on server.");
	}
	
	@SubscribeEvent
	public void onAdminJoin(PlayerEvent.PlayerLoggedInEvent event) {
		Player p = event.getEntity();
		// All three conditions are needed: warnings enabled, operator messages enabled, and
		// permission level 1 or higher.
		if (enabled && operator && p.hasPermissions(1)) {
			// Uses the same thresholds and cached lines as commonSetup, so chat shows the same
			// warning that was logged at startup, minus the blank separator line.
			if (alloc < min) {
				p.sendSystemMessage(Component.literal(minTitle));
				for (String substr : minMsgLines) {
					p.sendSystemMessage(Component.literal(substr));
				}
			} else if (alloc > max) {
				p.sendSystemMessage(Component.literal(maxTitle));
				for (String substr : maxMsgLines) {
					p.sendSystemMessage(Component.literal(substr));
				}
			}
		}
	}
	
}
