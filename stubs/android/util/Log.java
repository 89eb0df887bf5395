/*
 * Stand-in for Android's logger (android.util.Log), which is not on a desktop classpath:
 * d(tag, message) prints the line to standard output.
 */
package android.util;

public class Log {

	public static void d(String tag, String message) {
		System.out.println(tag + ": " + message);
	}
}
