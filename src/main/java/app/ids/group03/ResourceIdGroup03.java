/*
 * Holds thirty-one public static int fields and no methods; because the class is abstract, callers
 * read the values through the class name rather than through an instance. The fields are not
 * final, so they are not compile-time constants: readers get whatever value is current at run
 * time, and any code can reassign one.
 */
package app.ids.group03;

public abstract class ResourceIdGroup03 {

	public static int resourceIdA = 2131427514;
	public static int resourceIdB = 2131427515;
	public static int resourceIdC = 2131427516;
	public static int resourceIdD = 2131427763;
	public static int resourceIdE = 2131428080;
	public static int resourceIdF = 2131428082;
	public static int resourceIdG = 2131428083;
	public static int resourceIdH = 2131428084;
	public static int resourceIdI = 2131428100;
	public static int resourceIdJ = 2131428155;
	public static int resourceIdK = 2131428381;
	public static int resourceIdL = 2131428383;
	public static int resourceIdM = 2131428385;
	public static int resourceIdN = 2131428387;
	public static int resourceIdO = 2131428388;
	public static int resourceIdP = 2131428389;
	public static int resourceIdQ = 2131428391;
	public static int resourceIdR = 2131428392;
	public static int resourceIdS = 2131428393;
	public static int resourceIdT = 2131428394;
	public static int resourceIdU = 2131428395;
	/**
	 * Declaration order is not value order: UpperA through UpperE are larger than V through Z, so
	 * code must not assume the fields rise in sequence.
	 */
	public static int resourceIdUpperA = 2131429007;
	public static int resourceIdUpperB = 2131429180;
	public static int resourceIdUpperC = 2131429185;
	public static int resourceIdUpperD = 2131429187;
	public static int resourceIdUpperE = 2131429195;
	public static int resourceIdV = 2131428764;
	public static int resourceIdW = 2131428772;
	public static int resourceIdX = 2131428918;
	public static int resourceIdY = 2131428919;
	public static int resourceIdZ = 2131428920;

}
