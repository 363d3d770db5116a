package stubs.host;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellario.flashplayer.FlashplayerActivity;
import com.mellario.freesky.basic.BasicUtil;

import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubs.helpdesk.HelpDeskServer;
import stubs.proxy.ProxyServer;

/**
 * The app's host: starts FlashplayerActivity in Robolectric with the SD card mounted and the
 * stand-in servers running (freesky/URLManager points at them, freesky/update.json holds the app's
 * own version), prints what the screen shows and
 * saves a screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class AppHost {

	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(AppHost.class);
		r.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 16, 1 << 16, 1 << 16);
		HelpDeskServer help = new HelpDeskServer();
		help.start();
		help.writeUrlManager();
		ProxyServer.start().writeUrlManager();
		// the update server: the app's own version, so the check at start-up answers already the latest
		Context app = RuntimeEnvironment.getApplication();
		int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		BasicUtil.getFile("update.json").getParentFile().mkdirs();
		Files.write(BasicUtil.getFile("update.json").toPath(), ("{\"version\":" + version + "}").getBytes("UTF-8"));
		Activity a = Robolectric.buildActivity(FlashplayerActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		View decor = a.getWindow().getDecorView();
		print(decor, "");
		if (ShadowDialog.getLatestDialog() != null)
			print(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dialog ");
		if (ShadowToast.getLatestToast() != null)
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screenshot.png");
	}

	static void print(View v, String indent) {
		System.out.println(indent + v.getClass().getName()
				+ (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}
