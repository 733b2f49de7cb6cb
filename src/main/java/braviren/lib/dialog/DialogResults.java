/*
 * Result strings sent as Message.obj, which ReflectiveCallbackHandler matches with contains.
 */
package braviren.lib.dialog;

public class DialogResults {

	public static String okResult = "OK";
	public static String cancelResult = "CANCEL";
	
}
