package VideoHandle;

/** Stand-in for EpMedia's OnEditorListener (VideoHandle), written from the app's caller (ReadingActivity). */
public interface OnEditorListener {

    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
