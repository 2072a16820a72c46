/*
 * Holds three public static int values, reached through the class name.
 */
package app.ids.group02;

public abstract class ResourceIdGroup02 {

	public static int resourceIdA = 2131428061;

	public static int resourceIdB = 2131429082;

	public static int resourceIdC = 2131429593;

}
