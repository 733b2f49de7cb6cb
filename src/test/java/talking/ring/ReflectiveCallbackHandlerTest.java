/*
 * One test checks that ReflectiveCallbackHandler drops messages it cannot route. These are a
 * dialog result with no matching method, an Integer, and a plain string. Steps defines only
 * step2Yes and step2No under its prefix, so none of the three messages may reach them, and calls
 * must stay empty.
 */
package talking.ring;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import braviren.lib.dialog.DialogResults;
import braviren.lib.dialog.ReflectiveCallbackHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReflectiveCallbackHandlerTest {

	// package-private and outside the library's package, as the app's handlers are
	static final class Steps extends ReflectiveCallbackHandler {
		/**
		 * This list records which step methods the handler invoked, in order.
		 */
		final List<String> calls = new ArrayList<String>();

		@Override
		protected String getMethodPrefix() {
			return "step";
		}

		public void step2Yes() {
			calls.add("2Yes");
		}

		public void step2No() {
			calls.add("2No");
		}
	}

	private static Message message(Object obj, int arg1) {
		Message msg = Message.obtain();
		msg.obj = obj;
		msg.arg1 = arg1;
		return msg;
	}

	@Test
	public void missingStepsAndOtherMessagesAreIgnored() {
		Steps steps = new Steps();
		steps.handleMessage(message(DialogResults.okResult, 7));
		steps.handleMessage(message(Integer.valueOf(1), 2));
		steps.handleMessage(message("maybe", 2));
		assertEquals(List.of(), steps.calls);
	}
}
