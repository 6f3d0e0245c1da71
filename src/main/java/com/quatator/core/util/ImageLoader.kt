/*
 * Loads images, GIFs and video thumbnails into ImageViews through Glide. Most entry points first
 * build RequestOptions (placeholder and error drawable, priority, an optional rounded-corner
 * transform, a disk cache strategy). They then start a Glide request bound to the context, but
 * only when the context is non-null and judgeContextDestroyed lets it through. loadFile is the one
 * path that leaves the caller's thread: it downloads to a File on a new thread, checks the type
 * with judgeFileIsGif, and returns to the UI thread to call showGif or showImage with that file as
 * the model.
 */
package com.quatator.core.util

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.quatator.core.R
import com.quatator.core.base.BaseActivity
import com.quatator.core.util.transform.GlideRoundedCornersTransform
import java.io.File
import java.util.concurrent.ExecutionException

object ImageLoader {

    /**
     * Applies an Int radius to all corners. optionalTransform applies the transform only to
     * resource types it supports instead of failing the request for the others, and defaultRes is
     * both the placeholder and the error drawable.
     */
    fun <T> showImage(
        context: Context?,
        url: T,
        defaultRes: Int,
        imageView: ImageView,
        radius: Int
    ) {
        val options = RequestOptions().optionalTransform(
            GlideRoundedCornersTransform(
                context, radius,
                GlideRoundedCornersTransform.CornerType.ALL
            )
        )
            .placeholder(defaultRes)
            .error(defaultRes)
            .priority(Priority.HIGH)

        // A null context skips the load entirely. The destroyed check keeps Glide.with from being
        // called on a BaseActivity that is already gone.
        context?.let {
            if (judgeContextDestroyed(it)) return
            Glide.with(it)
                .load(url)
                .apply(options)
                .into(imageView)

        }
    }

    /**
     * Plain load with no transform, showing defaultRes while loading and on failure.
     */
    fun <T> showImage(
        context: Context?,
        url: T, defaultRes: Int,
        imageView: ImageView
    ) {
        val options = RequestOptions()
            .placeholder(defaultRes)
            .error(defaultRes)
            .priority(Priority.HIGH)
        context?.let {
            if (judgeContextDestroyed(it)) return
            Glide.with(it)
                .load(url)
                .apply(options)
                .into(imageView)
        }
    }

    /**
     * DiskCacheStrategy.DATA stores the fetched source data rather than the decoded result. No
     * priority is set, so the request runs at Glide's default priority.
     */
    fun <T> showVideoThum(
        context: Context?,
        url: T, defaultRes: Int,
        imageView: ImageView
    ) {
        val options = RequestOptions()
            .placeholder(defaultRes)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .error(defaultRes)
        context?.let {
            if (judgeContextDestroyed(it)) return
            Glide.with(it)
                .load(url)
                .apply(options)
                .into(imageView)
        }
    }

    /**
     * Float radius applied to the chosen cornerType. DiskCacheStrategy.RESOURCE caches the
     * transformed result, so a repeat load with the same options can reuse the rounded image
     * without transforming it again.
     */
    fun <T> showImage(
        context: Context?,
        url: T, defaultRes: Int,
        imageView: ImageView, radius: Float, cornerType: GlideRoundedCornersTransform.CornerType
    ) {
        val options = RequestOptions().optionalTransform(
            GlideRoundedCornersTransform(
                context, radius,
                cornerType
            )
        ).placeholder(defaultRes)
            .error(defaultRes)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .priority(Priority.HIGH)
        context?.let {
            if (judgeContextDestroyed(it)) return
            Glide.with(it)
                .load(url)
                .apply(options)
                .into(imageView)
        }
    }


    /**
     * nativepath is wrapped as a file Uri, so it must be a filesystem path. There is no
     * placeholder, and a failed load shows R.drawable.iv_error.
     */
    fun showNativeRoundImage(
        context: Context?,
        nativepath: String,
        imageView: ImageView,
        radius: Float,
        cornerType: GlideRoundedCornersTransform.CornerType
    ) {
        val options = RequestOptions()
            .optionalTransform(
                GlideRoundedCornersTransform(
                    context, radius,
                    cornerType
                )
            )
            .priority(Priority.HIGH)
            .error(R.drawable.iv_error)
        context?.let {
            if (judgeContextDestroyed(it)) return
            Glide.with(it)
                .load(Uri.fromFile(File(nativepath)))
                .apply(options).into(imageView)
        }
    }

    /**
     * Minimal load: high priority, and R.drawable.iv_error on failure.
     */
    fun <T> showImage(
        context: Context?,
        url: T, imageView: ImageView
    ) {
        val options =
            RequestOptions().priority(Priority.HIGH).error(R.drawable.iv_error)
        context?.let {
            if (judgeContextDestroyed(it)) return
            Glide.with(it)
                .load(url)
                .apply(options)
                .into(imageView)
        }
    }

    /**
     * asGif() makes Glide decode the data as an animated GIF, so a source that is not a GIF fails
     * and shows defaultRes.
     */
    fun <T> showGif(
        context: Context?,
        url: T, defaultRes: Int, imageView: ImageView
    ) {
        val options = RequestOptions()
            .placeholder(defaultRes)
            .error(defaultRes)
            .priority(Priority.HIGH)
        context?.let {
            if (judgeContextDestroyed(it)) return
            Glide.with(it).asGif().apply(options).load(url).into(imageView)
        }

    }

    /**
     * Loads a GIF resource id with no placeholder, error drawable or priority.
     */
    fun showLocalGif(
        context: Context?,
        resId: Int,
        imageView: ImageView
    ) {
        context?.let {
            if (judgeContextDestroyed(it)) return
            Glide.with(it).asGif().load(resId).into(imageView)
        }
    }

    /**
     * Same as the showGif above, with a loop count set on the decoded GifDrawable.
     */
    fun <T> showGif(
        context: Context?,
        url: T, defaultRes: Int,
        imageView: ImageView, looperCount: Int
    ) {
        val options = RequestOptions()
            .placeholder(defaultRes)
            .error(defaultRes)
            .priority(Priority.HIGH)
        context?.let {
            if (judgeContextDestroyed(it)) return
            Glide.with(it).asGif().load(url)
                .apply(options)
                .listener(object : RequestListener<GifDrawable> {
                    override fun onResourceReady(
                        drawable: GifDrawable?,
                        model: Any?,
                        target: Target<GifDrawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The loop count is set before Glide hands the drawable to imageView. Any
                        // exception from setLoopCount is swallowed, so the load still completes.
                        if (null != drawable) {
                            try {
                                drawable.setLoopCount(looperCount)
                            } catch (e: Exception) {
                            }
                        }
                        // Returning false lets Glide go on to put the drawable into imageView
                        // itself.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide show the defaultRes error drawable.
                        return false
                    }
                }).into(imageView)
        }
    }


    /**
     * Cancels any pending request for imageView and releases what Glide put into it, under the
     * same null and destroyed guards.
     */
    fun clear(context: Context?, imageView: ImageView) {
        context?.let {
            if (judgeContextDestroyed(it)) return
            Glide.with(it).clear(imageView)
        }
    }


    /**
     * Downloads the file on a background thread, then shows it as a GIF or a still image on the UI thread.
     */
    fun loadFile(
            context: Context?,
            url: String,
            imageView: ImageView,
            defaultRes: Int
    ) {
        // A separate thread is needed because future.get() below blocks until the download ends.
        Thread {
            try {
                context ?: return@Thread
                if (judgeContextDestroyed(context)) return@Thread
                // asFile() yields the downloaded file on disk instead of a decoded image, and
                // SIZE_ORIGINAL keeps its own size.
                val future = Glide.with(context)
                        .asFile()
                        .load(url)
                        .listener(object : RequestListener<File> {
                            override fun onResourceReady(
                                    file: File?,
                                    model: Any?,
                                    target: Target<File>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean
                            ): Boolean {
                                // runOnUiThread is an Activity method, so when context is not a
                                // BaseActivity the file is downloaded but nothing is shown.
                                if (context is BaseActivity<*>) {
                                    context.runOnUiThread(Runnable {
                                        // The downloaded File becomes the model of a second Glide
                                        // load, so that load reads it from local storage.
                                        if (judgeFileIsGif(file)){
                                            showGif(context, file, defaultRes, imageView)
                                        } else {
                                            showImage(context, file, defaultRes, imageView)
                                        }
                                    })
                                }
                                // Returning true marks the result as handled here, since this
                                // listener displays it itself.
                                return true
                            }

                            override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<File>?,
                                    isFirstResource: Boolean
                            ): Boolean {
                                // On failure imageView is left untouched; no error drawable is set
                                // on this path.
                                return true
                            }
                        })
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                // Waits for the download so the thread stays alive until the listener has run; a
                // failed load throws an ExecutionException, caught below.
                future.get()
            } catch (e: ExecutionException) {
                // onLoadFailed has already handled the failure.
            }
        }.start()
    }

    /**
     * inJustDecodeBounds reads only the header, so no pixels are allocated. If the file is null or
     * unreadable, outMimeType stays null and the result is false.
     */
    fun judgeFileIsGif(image: File?): Boolean {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(image?.getPath(), options)
        return "image/gif" == options.outMimeType
    }

    /**
     * Only a BaseActivity can count as destroyed. Any other Context, including an Application,
     * returns false and lets the load go ahead.
     */
    fun judgeContextDestroyed(context: Context) =
        context is BaseActivity<*> && context.isDestroyed

}
