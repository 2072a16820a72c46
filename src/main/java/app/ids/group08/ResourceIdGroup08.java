/*
 * Holds fifty-two public static int fields, A through Z and then UpperA through UpperZ, with no
 * methods, read through the class name. Because none is final, each is read at run time rather
 * than inlined into callers, and any code can overwrite it. Most values increase by one per field
 * in declaration order, so a maintainer may be tempted to compute one field from another. The
 * comments below mark where that stepping breaks.
 */
package app.ids.group08;

public abstract class ResourceIdGroup08 {

    public static int resourceIdA = 2131428611;
    public static int resourceIdB = 2131428612;
    public static int resourceIdC = 2131428613;
    /**
     * The run skips a value here: C is 2131428613 and D is 2131428615, so D cannot be found as C
     * plus one.
     */
    public static int resourceIdD = 2131428615;
    public static int resourceIdE = 2131428616;
    public static int resourceIdF = 2131428617;
    public static int resourceIdG = 2131428618;
    public static int resourceIdH = 2131428619;
    public static int resourceIdI = 2131428620;
    public static int resourceIdJ = 2131428621;
    public static int resourceIdK = 2131428622;
    public static int resourceIdL = 2131428623;
    public static int resourceIdM = 2131428624;
    public static int resourceIdN = 2131428625;
    public static int resourceIdO = 2131428626;
    public static int resourceIdP = 2131428627;
    public static int resourceIdQ = 2131428628;
    public static int resourceIdR = 2131428629;
    public static int resourceIdS = 2131428630;
    public static int resourceIdT = 2131428631;
    public static int resourceIdU = 2131428632;
    public static int resourceIdV = 2131428633;
    public static int resourceIdW = 2131428634;
    public static int resourceIdX = 2131428635;
    public static int resourceIdY = 2131428636;
    public static int resourceIdZ = 2131428637;
    public static int resourceIdUpperA = 2131428638;
    public static int resourceIdUpperB = 2131428639;
    public static int resourceIdUpperC = 2131428640;
    public static int resourceIdUpperD = 2131428641;
    public static int resourceIdUpperE = 2131428642;
    public static int resourceIdUpperF = 2131428643;
    public static int resourceIdUpperG = 2131428644;
    public static int resourceIdUpperH = 2131428645;
    public static int resourceIdUpperI = 2131428646;
    public static int resourceIdUpperJ = 2131428647;
    public static int resourceIdUpperK = 2131428648;
    public static int resourceIdUpperL = 2131428649;
    public static int resourceIdUpperM = 2131428650;
    public static int resourceIdUpperN = 2131428651;
    public static int resourceIdUpperO = 2131428652;
    public static int resourceIdUpperP = 2131428653;
    public static int resourceIdUpperQ = 2131428654;
    public static int resourceIdUpperR = 2131428655;
    public static int resourceIdUpperS = 2131428656;
    public static int resourceIdUpperT = 2131428657;
    public static int resourceIdUpperU = 2131428658;
    /**
     * A second skip: UpperU is 2131428658 and UpperV is 2131428660.
     */
    public static int resourceIdUpperV = 2131428660;
    public static int resourceIdUpperW = 2131428661;
    public static int resourceIdUpperX = 2131428662;
    public static int resourceIdUpperY = 2131428663;
    /**
     * UpperZ falls well outside the run that ends at 2131428663, so it follows no pattern from its
     * neighbours.
     */
    public static int resourceIdUpperZ = 2131429594;

}
