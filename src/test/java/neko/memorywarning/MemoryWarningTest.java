/*
 * Drives the mod end to end through the stub launcher and checks what reaches the log, operator
 * chat and the native dialogue. Each start call writes a fresh TOML config, captures the output
 * and passes the side and the joining players to Launcher.main. Before every test, recordDialogues
 * replaces SystemDialogue's box with a recorder and clears its cooldown, so no window opens and no
 * earlier test can silence a dialogue. Thresholds are derived from this JVM's heap cap, so the
 * tests hold on any machine.
 */
package neko.memorywarning;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.Launcher;
import net.neoforged.fml.loading.FMLEnvironment;
import org.junit.jupiter.api.*;

class MemoryWarningTest {

	/**
	 * Heap cap in MiB. With 4096, LOW asks for a minimum of 4097 and HIGH allows a maximum of
	 * 4095, so each lands just on the wrong side.
	 */
	static final long ALLOC = Runtime.getRuntime().maxMemory() / 1024 / 1024;
	static final String LOW = "minMemory = " + (ALLOC + 1) + "\n", HIGH = "minMemory = 0\nmaxMemory = " + (ALLOC - 1) + "\n";
	static final String LOG = "[main] ERROR neko.memorywarning.Main - ";

	final List<String> dialogues = new ArrayList<>();

	@BeforeEach
	void recordDialogues() {
		SystemDialogue.last = 0;
		SystemDialogue.box = (title, message, type, icon, ok) -> dialogues.add(title + "|" + message + "|" + icon);
	}

	// Writes the config, starts the game and returns what it printed.
	static String start(String toml, String... args) {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		// Error shares the buffer, so log lines are caught on either stream; the finally block
		// restores both streams even when the launch fails.
		System.setErr(System.out);
		try {
			assertDoesNotThrow(() -> {
				Files.createDirectories(Path.of("config"));
				Files.writeString(Path.of("config/nekosmemorywarning-common.toml"), toml);
				Launcher.main(args);
			});
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return bytes.toString();
	}

	@Test
	void belowMinimumLogsAndShowsErrorDialogue() {
		assertTrue(start(LOW, "client").contains(LOG + "Insufficient Memory!\n" + LOG + "\n" + LOG + "The memory"));
		assertTrue(dialogues.get(0).matches("(?s)Insufficient Memory!\\|The memory allocated is insufficient.*\\|error"));
	}

	@Test
	void aboveMaximumLogsAndShowsWarningDialogue() {
		assertTrue(start(HIGH, "client").contains(LOG + "Memory\n"));
		assertEquals(List.of("Memory|The memory allocated is well enough to play this modpack...\nRequired: 0 MiB\nAllocated: " + ALLOC + " MiB|warning"), dialogues);
	}

	@Test
	void switchesAndRangeSilenceTheWarning() {
		assertFalse(start("disableWarning = true\n" + LOW, "client", "op:4").matches("(?s).*(ERROR|chat to).*"));
		// A minimum of 0, with the other keys at their defaults, puts this heap in range, so
		// nothing is logged or sent to chat.
		assertFalse(start("minMemory = 0", "client", "op:4").matches("(?s).*(ERROR|chat to).*"));
		assertTrue(start("enableSystemDialogues = false\n" + LOW, "client").contains(LOG));
		assertEquals(List.of(), dialogues);
	}

	@Test
	void operatorsAloneGetTheWarningOnJoin() {
		String out = start(LOW, "server", "op:1", "guest:0");
		// Level 1 is enough to get the warning, while the level 0 guest gets nothing; out is
		// passed as the failure message.
		assertTrue(out.contains("[chat to op] Insufficient Memory!\n[chat to op] The memory allocated") && !out.contains("guest"), out);
		assertTrue(start(HIGH, "server", "op:1").contains("[chat to op] Memory\n"));
		assertFalse(start("enableOperatorMessage = false\n" + LOW, "server", "op:4").contains("[chat"));
	}

	@Test
	void configIsReadFromTomlAndNormalised() {
		start("minMemory = 4096\nmaxMemory = 2048\nrecommendedMemory = 8192\nmaxTitleLength = 513", "server");
		// Max 2048 and recommended 8192 both come back as the minimum, 4096, and a title length of
		// 513 ends up as 120.
		assertEquals(List.of(4096L, 4096L, 4096L, 120, true), List.of(Config.MIN_MEMORY.get(), Config.MAX_MEMORY.get(),
			Config.RECOMMENDED_MEMORY.get(), Config.MAX_TITLE_LENGTH.get(), Config.ENABLE_OPERATOR_MESSAGE.get()));
	}

	@Test
	void placeholdersAndLineBreaksReachLogChatAndDialogue() {
		// The TOML literal string keeps \n as two characters, and these split the text before end
		// in the log, in chat and in the dialogue.
		String out = start(LOW + "recommendedMemory = 7\nminWarningMessage = '${allocated} ${min} ${max} ${recommended} ${x}\\nend'", "client", "op:4");
		// Recommended 7 shows as the minimum, and ${x} stays as written. With a 4096 heap the line
		// reads 4096 4097 9223372036854775807 4097 ${x}.
		String line = ALLOC + " " + (ALLOC + 1) + " " + Long.MAX_VALUE + " " + (ALLOC + 1) + " ${x}";
		assertTrue(out.contains(LOG + line + "\n" + LOG + "end\n") && out.contains("op] " + line + "\n[chat to op] end\n"), out);
		assertEquals(List.of("Insufficient Memory!|" + line + "\nend|error"), dialogues);
	}

	@Test
	void dialogueIsCutCooledDownAndNeverOnServer() {
		FMLEnvironment.dist = Dist.CLIENT;
		Config.MAX_TITLE_LENGTH.set(3);
		Config.MAX_MESSAGE_LENGTH.set(4);
		// The escape becomes a line break before cutting, so Title cut to 3 gives Tit and ab\ncdef
		// cut to 4 gives ab\nc; the next call falls inside the cooldown and is dropped.
		SystemDialogue.show("Title", "ab\\ncdef", SystemDialogue.Icon.WARNING);
		SystemDialogue.show("Again", "soon", SystemDialogue.Icon.ERROR);
		assertEquals(List.of("Tit|ab\nc|warning"), dialogues);
		// Backdating the last dialogue by a full cooldown lets Later through.
		SystemDialogue.last -= Config.DIALOGUE_COOLDOWN_MS;
		SystemDialogue.show("Later", "", SystemDialogue.Icon.ERROR);
		// With last cleared, only the dedicated server side, not the cooldown, can keep the count
		// at 2.
		SystemDialogue.last = 0;
		assertTrue(start(LOW, "server").contains(LOG));
		assertEquals(2, dialogues.size());
	}

	@Test
	void configScreenListsKeysAndValues() {
		assertTrue(start("disableWarning = true", "client").contains("nekosmemorywarning:\n  disableWarning = true\n  enableSystemDialogues = true\n"));
	}

	@Test
	void eachSideLogsItsStart() {
		// The lookahead fails the match if the other side's start line appears anywhere.
		assertTrue(start("", "client").matches("(?s)(?!.*on server).*Running on client.*"));
		assertTrue(start("", "server").matches("(?s)(?!.*on client).*Running on server.*"));
	}

	@Test
	void publicCalls() {
		assertEquals(Config.Placeholders.MAX, Config.Placeholders.Value("max"));
		assertNull(Config.Placeholders.Value(null));
		assertNull(Config.Placeholders.Value("MIN"));
	}
}
