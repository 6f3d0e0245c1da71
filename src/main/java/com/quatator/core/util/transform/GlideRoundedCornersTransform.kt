/*
 * Glide transform that first centre-crops to the target size, then paints the crop through a
 * BitmapShader into a rounded rectangle on a pooled bitmap. The pixel radius and the corner type
 * also form the cache key and the equality, so Glide's caches keep differently rounded results
 * apart.
 */
package com.quatator.core.util.transform

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import java.security.MessageDigest

/**
 * Centre-crops the image, then rounds its corners by radius dp.
 */
class GlideRoundedCornersTransform(context: Context?, radius: Float, private val cornerType: CornerType) : CenterCrop() {

    /**
     * dp to px: 8 at density 3 gives 24 px; with no context the system density is used.
     */
    private val radius = radius * (context?.resources ?: Resources.getSystem()).displayMetrics.density

    constructor(context: Context?, radius: Int, cornerType: CornerType) : this(context, radius.toFloat(), cornerType)

    /**
     * Only ALL exists, and transform rounds all four corners either way.
     */
    enum class CornerType { ALL }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val source = super.transform(pool, toTransform, outWidth, outHeight)
        // Glide's pool.get hands back a transparent bitmap, so the cut-off corners stay
        // transparent.
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        Canvas(result).drawRoundRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), radius, radius, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key holds the pixel radius, so the same dp on different densities caches separately.
        messageDigest.update("GlideRoundedCornersTransform$radius$cornerType".toByteArray())
    }

    override fun equals(other: Any?) =
        other is GlideRoundedCornersTransform && other.radius == radius && other.cornerType == cornerType

    /**
     * Built from the same string as the cache key, so equal transforms hash alike.
     */
    override fun hashCode() = "GlideRoundedCornersTransform$radius$cornerType".hashCode()
}
