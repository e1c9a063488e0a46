package signin;

import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Part of the sign-in SDK stand-ins (stubs/sdk), no SDK class itself: reads the account that
 * signs in from signin.properties on the classpath, or from the file the system property
 * signin.settings names, at every call, so a run can choose who signs in. The stand-ins answer
 * on the main thread, as the real SDKs call back.
 */
public class SignInSettings {

	public static final String FILE_PROPERTY = "signin.settings";

	public static Properties load() {
		Properties p = new Properties();
		String file = System.getProperty(FILE_PROPERTY);
		InputStream in = null;
		try {
			if (file != null && file.length() > 0) {
				in = new FileInputStream(file);
			} else {
				in = SignInSettings.class.getResourceAsStream("/signin.properties");
			}
			if (in != null) {
				p.load(new InputStreamReader(in, "UTF-8"));
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read the sign-in settings " + file, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return p;
	}

	public static void post(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}
}
