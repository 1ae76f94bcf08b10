package tangdi.engine.context;

/**
 * Stand-in for the host engine's log: each message is formatted with String.format and its
 * arguments, and written to the console.
 */
public class Log {
	public static void info(String format, Object... args) {
		System.out.println("[INFO] " + String.format(format, args));
	}

	public static void error(String format, Object... args) {
		System.out.println("[ERROR] " + String.format(format, args));
	}
}
