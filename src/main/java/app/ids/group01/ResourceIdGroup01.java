/*
 * Holds one public static int value, reached through the class name.
 */
package app.ids.group01;

public abstract class ResourceIdGroup01 {

	public static int resourceIdA = 2131429164;
	
}
