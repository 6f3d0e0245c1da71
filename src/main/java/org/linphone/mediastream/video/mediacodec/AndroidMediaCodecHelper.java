/*
 * Bridges an Android MediaCodec's asynchronous callbacks to native code. setCallback installs a
 * MediaCodec.Callback whose four handlers log each event and pass the caller's nativePtr, along
 * with the buffer index, error code or new frame size, to the matching native method. MediaCodec
 * only works in asynchronous mode when its callback is set before the codec is configured.
 */
package org.linphone.mediastream.video.mediacodec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;

import org.linphone.mediastream.Log;

@TargetApi(23)
public class AndroidMediaCodecHelper {
	public static void setCallback(Object codec, long nativePtr) {
		Log.i("mcdec AndroidMediaCodecHelper", " setCallback");
        // Any object that is not a MediaCodec is only logged and left without a callback.
        if (codec instanceof MediaCodec) {
			try {
				MediaCodec javaCodec = (MediaCodec) codec;
				// Forwards every codec event to the native side identified by nativePtr.
				MediaCodec.Callback callback =
					new MediaCodec.Callback() {
						@Override
						public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
							int width = format.getInteger(MediaFormat.KEY_WIDTH);
							int height = format.getInteger(MediaFormat.KEY_HEIGHT);
							Log.i("mcdec AndroidMediaCodecHelper", " onOutputFormatChanged " + width + "x" + height);
							mediacodecOnOutputFormatChanged(nativePtr, width, height);
						}

						@Override
						public void onInputBufferAvailable(MediaCodec codec, int index) {
							Log.i("mcdec AndroidMediaCodecHelper", " onInputBufferAvailable " + index);
							mediacodecOnInputBufferAvailable(nativePtr, index);
						}

						@Override
						public void onOutputBufferAvailable(
								MediaCodec codec, int index, MediaCodec.BufferInfo info) {
									Log.i("mcdec AndroidMediaCodecHelper", " onOutputBufferAvailable " + index);
									// Only the index reaches native code; the BufferInfo offset,
									// size, flags and timestamp are dropped here.
									mediacodecOnOutputBufferAvailable(nativePtr, index);
								}

						@Override
						public void onError(MediaCodec codec, MediaCodec.CodecException e) {
							e.printStackTrace();
							Log.i("mcdec AndroidMediaCodecHelper", " onError " + e.getErrorCode());
							// The codec's error code travels as the data argument.
							mediacodecOnError(nativePtr, e.getErrorCode());
						}
					};
				javaCodec.setCallback(callback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.i("mcdec AndroidMediaCodecHelper", " codec is not a MediaCodec object");
		}
	}

	/**
	 * These are implemented in a native library, which must be loaded before any callback fires.
	 */
	public static native void mediacodecOnInputBufferAvailable(long nativePtr, int index);
	public static native void mediacodecOnOutputBufferAvailable(long nativePtr, int index);
	public static native void mediacodecOnError(long nativePtr, int data);
	public static native void mediacodecOnOutputFormatChanged(long nativePtr, int width, int height);
}
