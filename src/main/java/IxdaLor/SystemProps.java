/*
 * get asks android.os.SystemProperties through reflection, passing an empty default. It falls back
 * to the Java system property when the answer is empty or the call throws.
 */
package IxdaLor;

import android.text.TextUtils;

/**
 * Reads a system property (android.os.SystemProperties, else the Java property of that name).
 */
public class SystemProps {

    public static String get(String key, String def) {
        try {
            String value = (String) ReflectUtils.invokeMethod(Class.forName("android.os.SystemProperties"), null, "get", new Object[]{key, ""});
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception e) {
        }
        // def is used only here, so it is returned when neither source has a non-empty value.
        return System.getProperty(key, def);
    }
}
