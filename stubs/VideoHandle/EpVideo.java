package VideoHandle;

/** Stand-in for EpMedia's EpVideo (VideoHandle), written from the app's caller (ReadingActivity): a clip's path. */
public class EpVideo {

    private final String videoPath;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
