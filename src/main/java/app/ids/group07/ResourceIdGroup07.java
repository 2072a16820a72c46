/*
 * Holds a single public static int value that can be reassigned.
 */
package app.ids.group07;

public abstract class ResourceIdGroup07 {

	public static int resourceIdA = 2131428591;

}
