/*
 * A single Robolectric test drives the app's launcher entry point end to end. start() looks the
 * activity up through the package manager, builds it with the launch intent and runs setup. It
 * then passes the decor view to printTexts for a recursive text dump and draws the same view into
 * a bitmap that is written out as a PNG. Native graphics mode is what lets draw() put real pixels
 * into that bitmap.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does: resolves the manifest's MAIN/LAUNCHER activity, brings it to
 * resumed, prints its visible texts and saves its window as target/screens/<Activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
		// resolveActivity returns null when nothing in the package matches MAIN/LAUNCHER, which
		// fails here with a NullPointerException. asSubclass throws ClassCastException if the
		// resolved class is not an Activity.
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, launch).setup().get();
		// setup() has already run create, start and resume. Idling the main looper then runs
		// whatever those callbacks posted, so the texts and layout reflect the settled screen.
		shadowOf(Looper.getMainLooper()).idle();

		View root = activity.getWindow().getDecorView();
		System.out.println("== " + type.getSimpleName());
		printTexts(root);

		// The bitmap is sized from the decor view's laid-out width and height. A zero width or
		// height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + type.getSimpleName() + ".png");
		// The result of mkdirs is ignored; when the directory already exists it just returns
		// false.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved " + file);
	}

	private static void printTexts(View view) {
		// isShown is false for a hidden view or for any view with a hidden ancestor, so whole
		// hidden subtrees are skipped.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are left out. Buttons and other TextView subclasses are printed too.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
