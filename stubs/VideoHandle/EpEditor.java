package VideoHandle;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import Jni.FFmpegCmd;

/**
 * Stand-in for EpMedia's EpEditor (VideoHandle, FFmpeg through native code), which no registry here
 * serves; written from the app's caller (ReadingActivity). Like the original it builds an ffmpeg
 * command for FFmpegCmd.exec and reports on the calling thread; nothing is transcoded: music writes
 * the video's bytes (once the audio exists too), mergeByLc the clips' bytes one after another,
 * demuxer a copy.
 */
public class EpEditor {

    public enum Format { MP3, MP4 }

    public static class OutputOption {
        public String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    /**
     * videoVolume and audioVolume are ignored here, whereas EpMedia mixes the audio in at those
     * volumes.
     */
    public static void music(String videoin, String audioin, String output, float videoVolume, float audioVolume, OnEditorListener listener) {
        if (!new File(audioin).isFile()) {
            listener.onFailure();
            return;
        }
        FFmpegCmd.exec(new String[]{"ffmpeg", "-i", videoin, output}, 0, listener);
    }

    public static void mergeByLc(Context context, List<EpVideo> epVideos, OutputOption outputOption, OnEditorListener listener) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        for (EpVideo video : epVideos) {
            cmd.add("-i");
            cmd.add(video.getVideoPath());
        }
        cmd.add(outputOption.outPath);
        FFmpegCmd.exec(cmd.toArray(new String[0]), 0, listener);
    }

    public static void demuxer(String videoin, String out, Format format, OnEditorListener listener) {
        FFmpegCmd.exec(new String[]{"ffmpeg", "-i", videoin, out}, 0, listener);
    }
}
