package Jni;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import VideoHandle.OnEditorListener;

/**
 * Stand-in for EpMedia's FFmpegCmd (Jni, FFmpeg through native code), which no registry here serves;
 * written from the app's callers (ReadingActivity, EpEditor). Nothing is transcoded: the output (the
 * last argument) gets the bytes of the "-i" inputs one after another, with progress after each input
 * and then onSuccess, on the calling thread. A missing input (or none) reports onFailure.
 */
public class FFmpegCmd {

    public static void exec(String[] cmds, long duration, OnEditorListener listener) {
        List<String> inputs = new ArrayList<>();
        for (int i = 0; i + 1 < cmds.length; i++) {
            if ("-i".equals(cmds[i])) {
                inputs.add(cmds[++i]);
            }
        }
        for (String input : inputs) {
            if (!new File(input).isFile()) {
                listener.onFailure();
                return;
            }
        }
        if (inputs.isEmpty()) {
            listener.onFailure();
            return;
        }
        byte[] buffer = new byte[8192];
        try (OutputStream out = new FileOutputStream(cmds[cmds.length - 1])) {
            for (int i = 0; i < inputs.size(); i++) {
                try (InputStream in = new FileInputStream(inputs.get(i))) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                listener.onProgress((i + 1f) / inputs.size());
            }
        } catch (IOException e) {
            listener.onFailure();
            return;
        }
        listener.onSuccess();
    }
}
