/*
 * Holds a single public static int value that can be reassigned.
 */
package app.ids.group06;

public abstract class ResourceIdGroup06 {

    public static int resourceIdA = 2131429590;

}
