package braviren.lib.dialog;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Method;

/** 
 * Рефлексивно обрабатываем поступившое сообщение
 */
public class ReflectiveCallbackHandler implements Handler.Callback {

	private static String logTag = SetupDialog.class.getSimpleName();
	
	protected String getMethodPrefix() {
		 return methodPrefix; 
	}
	private String methodPrefix = "question"; 

	@Override
	public boolean handleMessage(final Message msg) {
		// arg1 becomes part of the method name: prefix "question", arg1 2 and an OK result call
		// question2Yes().
		int result = msg.arg1;
		
		String message = null;
		if (msg.obj instanceof String) {
			message = (String) msg.obj;
		}
		
		if (message != null) {
			// This uses contains, not equals, and OK is tested first, so text holding both results
			// maps to Yes.
			if (message.contains(DialogResults.okResult)) {
				invokeMethod(getMethodPrefix() + result + "Yes");
			} else if (message.contains(DialogResults.cancelResult)) {
				invokeMethod(getMethodPrefix() + result + "No");
			}
		}
		return true;
	}

	protected ReflectiveCallbackHandler getTarget() {
		return this;
	}
	
	/**
	 * Рефлексивный вызов метода из наследуемого класа
	 * @param method - имя метода
	 */
	private void invokeMethod(final String method) {
		Log.d(logTag, "invokeMethod name:" + method);
		try {
			ReflectiveCallbackHandler target = getTarget();
			// getMethod finds only public no-argument methods, inherited ones included; a missing
			// method is only logged.
			Method handlersMethod = target.getClass().getMethod(method);
			// The handler classes are package-private, so their public methods need this to be
			// invoked from here.
			handlersMethod.setAccessible(true);
			handlersMethod.invoke(target);
		} catch (Exception e) {
			Log.d(logTag, "e:" + e);
		}
	}

}
