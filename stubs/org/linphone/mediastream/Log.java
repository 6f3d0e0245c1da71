package org.linphone.mediastream;

/**
 * Replacement for linphone's Log (org.linphone.mediastream), which no registry here serves; written
 * from its caller, AndroidMediaCodecHelper. Writes to android.util.Log.
 */
public final class Log {

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }
}
