/*
 * Loads, rotates, backs and encodes Android bitmaps with no shared state. scaleBitmap decodes a
 * file at a reduced sample size once it reaches a width limit. getImageDegree reads the EXIF
 * rotation that degreeBmp then applies, and drawBitmapBackground flattens a bitmap onto a color.
 * The Base64 helpers convert between text and images, and read and decode failures mostly come
 * back as null, 0 or an empty string.
 */
package com.quatator.core.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.media.ExifInterface
import android.util.Base64

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

/**
 * bitmap 的图片处理 需要加载图片时候压缩
 */
object BitmapUtils {
    /**
     * 图片缩放，(图片过大时候才生效)
     *
     * @param pathName        文件的路径,
     * @param maxWidth 需要MAX图片的宽度，单位像素
     * @return 缩放后的 bitmap，文件读不出时返回 null
     */
    fun scaleBitmap(pathName: String, maxWidth: Float): Bitmap? {
        try {
            try {
                // A bounds-only pass reads the size without allocating pixels; an unreadable file
                // leaves outWidth at -1, below any positive maxWidth, so the plain decode below
                // runs and returns null.
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(pathName,options)
                //原bitmap宽度
                val outWidth = options.outWidth.toFloat()

                val opts = BitmapFactory.Options()
                //压缩比,当图片宽度大于maxWidth时，执行压缩
                if (outWidth < maxWidth) {
                    // RGB_565 stores 2 bytes per pixel with no alpha, half of ARGB_8888.
                    opts.inPreferredConfig = Bitmap.Config.RGB_565
                    return BitmapFactory.decodeFile(pathName, opts)
                } else {
                    val normal = outWidth / maxWidth
                    // Rounds the width ratio to the nearest whole number: 3000 px with maxWidth
                    // 1080 gives 2.78, rounded to 3, while 2500 px gives 2.31, kept at 2.
                    var scale:Int = (normal + 0.5).toInt()
                    if (scale > normal) {
                        scale
                    } else {
                        scale = normal.toInt()
                    }
                    opts.inSampleSize = scale
                }
                opts.inPreferredConfig = Bitmap.Config.RGB_565
                return BitmapFactory.decodeFile(pathName, opts)
            } catch (e: Exception) {
                e.printStackTrace()
                return  null
            }
        }catch (e:Throwable){
            // Catches Errors such as OutOfMemoryError that the inner Exception handler lets
            // through, returning null without a trace.
            return null
        }
    }


    fun getImageDegree(path: String?): Int {
        if (path == null || path.isEmpty()) {
            return 0
        }
        /**
         * 获取图片的旋转角度
         */
        var degree = 0
        try {
            val exifInterface = ExifInterface(path!!)
            // Mirrored and transposed orientations and any other value fall through and leave
            // degree at 0, as does a read failure below.
            when (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_UNDEFINED, ExifInterface.ORIENTATION_NORMAL -> {
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return degree
    }

    fun degreeBmp(degree: Int, srcBitmap: Bitmap): Bitmap? {
        if (degree == 0) {
            return srcBitmap
        }
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        // For 90 or 270 the matrix swaps width and height in the new bitmap; filtering smooths the
        // resampled pixels, and srcBitmap is left to the caller.
        return Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.width, srcBitmap.height, matrix, true)
    }

    /**
     * 将给图片设置背景颜色
     *
     * @param originBitmap
     * @param color
     * @return
     */
    fun drawBitmapBackground(originBitmap:Bitmap?, color:Int):Bitmap?{
        var backgroundBitmap:Bitmap? = null
        originBitmap?.let {
            val paint = Paint()
            paint.isAntiAlias = true
            //绘制背景
            paint.color = color
            // The copy keeps the source size and config, and the rectangle is filled first so the
            // color shows only through transparent pixels of the source drawn on top; a null
            // source returns null.
            backgroundBitmap = Bitmap.createBitmap(it.width, it.height, it.config)
            val canvas = Canvas(backgroundBitmap!!)
            canvas.drawRect(Rect(0, 0, it.width, it.height) ,paint)
            //绘制原图
            canvas.drawBitmap(it, 0f, 0f, paint)
        }
        return backgroundBitmap
    }
    /**
     * base64转换为bitmap
     * @param base64Data
     * @return bitmap
     */
    fun base64ToBitmap(base64Data: String): Bitmap {
        val bytes = Base64.decode(base64Data, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /**
     * 文件转base64使用，默认为压缩图片
     */
    fun pathToBitmap(filePath:String):String{
        // Quality 20 trades detail for a short string.
        return pathToBitmap(filePath,20)
    }

    /**
     * 文件转base64使用
     * @param filePath
     * @param quality 图片质量 1-100
     */
    fun pathToBitmap(filePath:String,quality:Int):String{
        try {
            var file =  File(filePath)
            if (file.exists()){
                var inputStream = FileInputStream(file)
                // A file that is not an image gives a null bitmap, and so the empty string.
                var bitmap =  inputStream.use { BitmapFactory.decodeStream(it) } ?: return ""
                var baos =  ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG,quality,baos)
                var data = baos.toByteArray()
                // DEFAULT inserts line breaks every 76 characters into the data URI.
                var imgBase64 = Base64.encodeToString(data, Base64.DEFAULT)
                baos.close()
                return "data:image/jpg;base64,${imgBase64}"
            }
        }catch (e:FileNotFoundException) {
            e.printStackTrace()
        }catch (e:IOException){
            e.printStackTrace()
        }
        // Reached when the file does not exist or reading fails.
        return ""
    }
}
