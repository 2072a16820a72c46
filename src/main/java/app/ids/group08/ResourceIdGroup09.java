/*
 * Holds nineteen public static int fields, A through S, in the same package as ResourceIdGroup08
 * despite its own name. The fields are mutable and are reached through the class name. Their
 * values rise in declaration order but leave gaps, so no field can be derived from its index.
 */
package app.ids.group08;

public abstract class ResourceIdGroup09 {

    public static int resourceIdA = 2132017911;
    public static int resourceIdB = 2132017912;
    public static int resourceIdC = 2132017913;
    public static int resourceIdD = 2132017914;
    /**
     * Here the values start stepping by two: D is 2132017914, E is 2132017916 and F is 2132017918.
     */
    public static int resourceIdE = 2132017916;
    public static int resourceIdF = 2132017918;
    public static int resourceIdG = 2132017920;
    public static int resourceIdH = 2132017921;
    public static int resourceIdI = 2132017922;
    public static int resourceIdJ = 2132017923;
    public static int resourceIdK = 2132017924;
    public static int resourceIdL = 2132017925;
    public static int resourceIdM = 2132017926;
    public static int resourceIdN = 2132017927;
    public static int resourceIdO = 2132017928;
    public static int resourceIdP = 2132017930;
    public static int resourceIdQ = 2132017931;
    public static int resourceIdR = 2132017932;
    public static int resourceIdS = 2132017934;

}
