package stubs;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * freesky/URLManager in the app's files folder, the setting the app reads its server addresses
 * from: the stand-in servers put their keys into it, keeping the keys already there.
 */
public final class UrlManagerFile {

	public static void put(String... keysAndValues) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "freesky/URLManager");
		f.getParentFile().mkdirs();
		JSONObject jo = f.exists() ? new JSONObject(new String(Files.readAllBytes(f.toPath()), "UTF-8"))
				: new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2)
			jo.put(keysAndValues[i], keysAndValues[i + 1]);
		Files.write(f.toPath(), jo.toString().getBytes("UTF-8"));
	}
}
