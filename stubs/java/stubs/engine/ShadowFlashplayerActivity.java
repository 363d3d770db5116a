package stubs.engine;

import android.content.res.AssetManager;

import com.mellario.flashplayer.FlashplayerActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the native Flash engine libplasma: the native methods of FlashplayerActivity.
 * It records what the Java side sends the engine, and sends native commands the way the engine
 * does, through the activity's private processNativeCommand.
 */
@Implements(FlashplayerActivity.class)
public class ShadowFlashplayerActivity extends ShadowActivity {

	/** The running engine's activity, from native_globalInit; null after native_globalUninit. */
	public static FlashplayerActivity engine;
	/** native_globalInit: {activity, assetManager, bSupportSensor, nRootDirType}. */
	public static final List<Object[]> inits = new ArrayList<>();
	public static final List<Integer> systemEvents = new ArrayList<>();
	/** native_onSensorEvent: {x, y, z}. */
	public static final List<float[]> sensorEvents = new ArrayList<>();
	/** native_processJavaCommand: {nCommand, nData1, nData2, strData}. */
	public static final List<Object[]> javaCommands = new ArrayList<>();

	@Implementation
	protected static void native_globalInit(FlashplayerActivity obj,
			AssetManager assetManager, int bSupportSensor, int nRootDirType) {
		engine = obj;
		inits.add(new Object[] { obj, assetManager, bSupportSensor, nRootDirType });
	}

	@Implementation
	protected static void native_globalUninit() {
		engine = null;
	}

	@Implementation
	protected static void native_handleSystemEvent(int nSysEventCode) {
		systemEvents.add(nSysEventCode);
	}

	@Implementation
	protected static void native_onSensorEvent(float x, float y, float z) {
		sensorEvents.add(new float[] { x, y, z });
	}

	@Implementation
	protected static void native_processJavaCommand(int nCommand, int nData1,
			int nData2, String strData) {
		javaCommands.add(new Object[] { nCommand, nData1, nData2, strData });
	}

	/** Sends a native command to the running engine's activity, as the engine does. */
	public static int sendCommand(int command, int param1, int param2,
			String strData1, String strData2, Object objData) throws Exception {
		Method m = FlashplayerActivity.class.getDeclaredMethod(
				"processNativeCommand", int.class, int.class, int.class,
				String.class, String.class, Object.class);
		m.setAccessible(true);
		return (Integer) m.invoke(engine, command, param1, param2, strData1,
				strData2, objData);
	}

	/** Forgets what was recorded (a custom shadow gets no automatic reset). */
	public static void reset() {
		engine = null;
		inits.clear();
		systemEvents.clear();
		sensorEvents.clear();
		javaCommands.clear();
	}
}
