/*
 * Replaces each ${key} found in the args map with its value and leaves any other placeholders as
 * literal text.
 */
package neko.memorywarning;

import java.util.Map;

public final class Formatter {
	
	public static String sub(String fmt, Map<String, String> args) {

		for (Map.Entry<String, String> e : args.entrySet()) {
			fmt = fmt.replace("${" + e.getKey() + "}", e.getValue());
		}
		return fmt;
	}
}
