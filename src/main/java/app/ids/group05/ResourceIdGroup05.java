/*
 * Holds a single public static int value that can be reassigned.
 */
package app.ids.group05;

public abstract class ResourceIdGroup05 {

    public static int resourceIdA = 2131429587;

}
