/*
 * Launches the activity that the package manager gives as the launch intent, so the class run is
 * whatever the manifest declares as launcher. Robolectric uses native graphics so the screen can
 * really be drawn. The test prints the class, the title and every visible non-empty text of the
 * window. It then draws the decor view into an ARGB bitmap and writes that bitmap as a PNG file.
 */
package ch.cylemex.ggg;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone's launcher does (README: mvn -B -q test -Dtest=Demarrage), prints the
 * texts on screen and writes what it shows to target/ggg-ecran.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Demarrage
{
	@Test
	public void demarrer() throws Exception
	{
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("ch.cylemex.ggg");
		// setup() takes the activity through create, start and resume, so the decor view is laid
		// out and has the width and height that createBitmap needs below; a zero size would make
		// createBitmap throw.
		Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		View ecran = a.getWindow().getDecorView();
		System.out.println("Launcher: " + intent.getComponent().getClassName() + "\nTitle: " + a.getTitle());
		textes(ecran);
		Bitmap b = Bitmap.createBitmap(ecran.getWidth(), ecran.getHeight(), Bitmap.Config.ARGB_8888);
		ecran.draw(new Canvas(b));
		File f = new File("target/ggg-ecran.png");
		try (FileOutputStream out = new FileOutputStream(f))
		{
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + f.getAbsolutePath());
	}

	private static void textes(View v)
	{
		// A view hidden directly or through an ancestor fails isShown and is not printed, but the
		// walk still visits its children, which are hidden too.
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) textes(((ViewGroup) v).getChildAt(i));
	}
}
