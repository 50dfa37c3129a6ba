/*
 * The constructor accepts a success flag, status code and text, storing nothing.
 */
package app.browser;

public class LaunchResult {

	public LaunchResult(boolean success, int statusCode, String result) {
	}
}
