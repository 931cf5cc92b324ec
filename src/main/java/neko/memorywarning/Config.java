/*
 * Declares the mod's settings as a NeoForge config spec: warning switches, titles and messages
 * with ${...} placeholders, memory thresholds in MiB, and length limits. Each setting becomes a
 * static value handle when the class initialises. All handles are collected into SPEC, which Main
 * registers as a common config. When a config event arrives, onLoad calls NormaliseConfigValues so
 * that recommended and maximum memory sit at or above the minimum. The Placeholders enum holds the
 * bare keys that Main substitutes into the messages.
 */
package neko.memorywarning;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@EventBusSubscriber(modid=Main.MODID)
public class Config {
	
	/**
	 * Names of the placeholders that message strings may use. String() gives the bare key without
	 * the ${ } wrapper, and that bare key is what Formatter.sub expects as a map key.
	 */
	public static enum Placeholders {
		ALLOCATED("allocated"),
		MIN("min"),
		MAX("max"),
		RECOMMENDED("recommended");

		private final String key;

		private Placeholders(String key) {
			this.key = key;
		}

		public String String() {
			return key;
		}

		/**
		 * Maps a bare key back to its constant. It returns null both for a null key and for any
		 * text matching no constant, so callers must check the result.
		 */
		public static Placeholders Value(String key) {
			if (null == key) {
				return null;
			}
			return switch (key) {
				case "allocated" -> ALLOCATED;
				case "max" -> MAX;
				case "min" -> MIN;
				case "recommended" -> RECOMMENDED;
				default -> null;
			};
		}
	}
	
	
	private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
	
	public static final ModConfigSpec.BooleanValue DISABLE_WARNING = BUILDER
		.comment("Whether to disable the warning message entirely. Disables system dialogues too.")
		.define("disableWarning", false);

	public static final ModConfigSpec.BooleanValue ENABLE_SYSTEM_DIALOGUES = BUILDER
		.comment("Whether to enable system dialogues.")
		.define("enableSystemDialogues", true);

	public static final ModConfigSpec.BooleanValue ENABLE_OPERATOR_MESSAGE = BUILDER
		.comment("Whether to enable warning operators on server join.")
		.define("enableOperatorMessage", true);
	
	public static final ModConfigSpec.ConfigValue<String> MIN_WARNING_TITLE = BUILDER
		.comment("The warning title to display when below the minimum.")
		.define("minWarningTitle", "Insufficient Memory!");
	
	public static final ModConfigSpec.ConfigValue<String> MIN_WARNING_MESSAGE = BUILDER
		.comment("The warning message to display when below the minimum. Supports placeholders: ${allocated} ${min} ${max} ${recommended} $[link text](https://example.com)")
		.define("minWarningMessage", "The memory allocated is insufficient to play this modpack!\\nRequired: ${min} MiB\\nAllocated: ${allocated} MiB\\n\\nLearn here how to allocate more memory to Minecraft:\n\nhttps://wiki.modpack.example/guides/changing-allocated-ram-in-modrinth-launcher/");
	
	public static final ModConfigSpec.ConfigValue<String> MAX_WARNING_TITLE = BUILDER
		.comment("The warning title to display when above the maximum.")
		.define("maxWarningTitle", "Memory");
	
	public static final ModConfigSpec.ConfigValue<String> MAX_WARNING_MESSAGE = BUILDER
		.comment("The warning message to display when above the maximum. Supports placeholders: ${allocated} ${min} ${max} ${recommended}")
		.define("maxWarningMessage", "The memory allocated is well enough to play this modpack...\\nRequired: ${min} MiB\\nAllocated: ${allocated} MiB");
	
	/**
	 * Main compares this against the JVM maximum heap in MiB with a strict less-than. With the
	 * default of 4096, a 4096 MiB heap gets no warning and a 4095 MiB heap does.
	 */
	public static final ModConfigSpec.LongValue MIN_MEMORY = BUILDER
		.comment("The minimum required memory in MiB below which the message will be shown.")
		.defineInRange("minMemory", 4_096L, 0L, Long.MAX_VALUE);

	/**
	 * With the default of Long.MAX_VALUE, no allocation can be greater, so the above-maximum
	 * warning stays off until this is lowered.
	 */
	public static final ModConfigSpec.LongValue MAX_MEMORY = BUILDER
		.comment("The maximum required memory in MiB above which the message will be shown. It cannot be lower than than the minimum.")
		.defineInRange("maxMemory", Long.MAX_VALUE, 0L, Long.MAX_VALUE);

	public static final ModConfigSpec.LongValue RECOMMENDED_MEMORY = BUILDER
		.comment("The recommended memory in MiB. It cannot be lower than the minimum or higher than the maximum.")
		.defineInRange("recommendedMemory", 8_192L, 0L, Long.MAX_VALUE);

	/**
	 * The spec bounds this to 0 through 512.
	 */
	public static final ModConfigSpec.IntValue MAX_TITLE_LENGTH = BUILDER
		.comment("Maximum accepted title length for system dialogues. Longer titles are truncated.")
		.defineInRange("maxTitleLength", 120, 0, 512);

	public static final ModConfigSpec.IntValue MAX_MESSAGE_LENGTH = BUILDER
		.comment("Maximum accepted message length for system dialogues. Longer messages are truncated.")
		.defineInRange("maxMessageLength", 1_000, 0, 4_096);

	public static final int DIALOGUE_COOLDOWN_MS = 1_000;

	// Keeps recommended and maximum memory from falling below the minimum.
	public static void NormaliseConfigValues() {
		// All three values are read once before any set; a raised maximum is kept in max, so the
		// last check compares against it. Example: min 4096 and recommended 2048 raise recommended to 4096.
		long min = MIN_MEMORY.get();
		long max = MAX_MEMORY.get();
		long recc = RECOMMENDED_MEMORY.get();
		// The comparison uses recommended as first read. Raising it to min here cannot push it
		// above max, because max is itself raised to at least min just below.
		if (min > recc) {
			RECOMMENDED_MEMORY.set(min);
		}
		if (min > max) {
			MAX_MEMORY.set(min);
			max = min;
		}
		// Example: min 4096, max 6144 and recommended 8192 lower recommended to 6144.
		if (recc > max) {
			RECOMMENDED_MEMORY.set(max);
		}
	}

	/**
	 * This must stay after every define call, because static fields initialise in text order and a
	 * spec built earlier would lack the later entries.
	 */
	static final ModConfigSpec SPEC = BUILDER.build();

	@SubscribeEvent
	static void onLoad(final ModConfigEvent event) {
		NormaliseConfigValues();
	}
	
}
