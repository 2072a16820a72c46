/*
 * Holds a single public static int value that can be reassigned.
 */
package app.ids.group04;

public abstract class ResourceIdGroup04 {

	public static int resourceIdA = 2131427692;

}
