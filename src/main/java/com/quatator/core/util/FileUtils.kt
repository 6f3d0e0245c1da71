/*
 * Works with files under external storage: the path fields are relative folders appended to
 * getSDPath, and getFile and savePhoto create those folders on demand. readFile returns text,
 * bitmapWriteFile writes JPEGs, unZipFolder extracts archives and deleteFile removes trees.
 * savePhoto chains drawBitmapBackground, bitmapWriteFile and a media scan, then reports the
 * outcome through CustomToast, so it must run where a toast can show. Failures are mostly logged
 * and reported as empty strings or false, while unZipFolder throws instead.
 */
package com.quatator.core.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object FileUtils {
    /**
     * Paths are relative to getSDPath and read-only from outside; the two subfolders are built
     * from appRootPath at init, giving "/srobot/image/" and "/srobot/config/".
     */
    var appRootPath = "/srobot/"
        private set
    var imageRelativePath = "${appRootPath}image/"
        private set
    var configPath = "${appRootPath}config/"
        private set

    /**
     * 检查SD卡是否可用
     */
    fun sdCardExist(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /**
     * 获取扩展SD卡存储目录
     *
     * @return 如果SD卡已挂载，则返回外部存储目录，否则返回空字符串
     */
    fun getSDPath(): String {
        // With no card the empty string turns later joins into bare relative paths.
        return if (sdCardExist()) {
            Environment.getExternalStorageDirectory().path
        } else ""
    }

    /**
     * @param fileName
     * 文件名
     * @return 文件
     */
    fun getFile(path: String, fileName: String): File? {
        // Creates the folder but not the file; an unmounted card gives File("") rather than null.
        if (sdCardExist()) {
            val dir = File(getSDPath() + path)
            if (!dir.exists())
                dir.mkdirs()
            return File(getSDPath() + path + fileName)
        } else {
            return File("")
        }
    }

    /**
     * 读取文本内容
     * @param file 文件
     */
    fun readFile(file: File?): String? {
        file?.let {
            val result = StringBuilder()
            try {
                // Lines are joined without separators, so "a\nb" reads as "ab"; on a read error
                // the text read so far is returned.
                BufferedReader(FileReader(file)).use { br ->//构造一个BufferedReader类来读取文件
                    var s: String? = br.readLine()
                    while (s != null) {//使用readLine方法，一次读一行
                        result.append(s)
                        s = br.readLine()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return result.toString()
        }
        return ""
    }

    /**
     * 读取文本内容
     * @param path 文件路径
     */
    fun readFile(path: String?): String? {
        // A null path, like a null File, yields an empty string.
        if (path != null) {
            return readFile(File(path))
        }
        return ""
    }

    /**
     * 保存当前的图片到手机相册
     */
    fun savePhoto(
        context: Context,
        bmp: Bitmap?
    ) {
        if (sdCardExist()) {
            // Opaque white fills transparent areas since JPEG has no alpha.
            val resultBmp = BitmapUtils.drawBitmapBackground(bmp, Color.WHITE)
            val path = getSDPath() + imageRelativePath
            val f = File(path)
            if (!f.exists()) {
                f.mkdirs()
            }
            val imgPath = "$path${System.currentTimeMillis()}.jpg"
            //最后通知图库更新
            val file = File(imgPath)
            // Quality 100 keeps full JPEG quality, and only after a successful write is the media
            // scanner told, so the gallery lists the new file.
            if (bitmapWriteFile(resultBmp, imgPath, 100)) {
                val scannerIntent = Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                )
                scannerIntent.data = Uri.fromFile(file)
                context.sendBroadcast(scannerIntent)
                CustomToast(context).showToast("已保存到系统相册")
            } else {
                CustomToast(context).showToast("保存失败")
            }
        } else {
            CustomToast(context).showToast("SD卡不可用，无法保存图片")
        }
    }

    //bitmap转文件
// 将Bitmap 转换成文件 需要指定文件路径及文件名称
// @param bmp   Bitmap 文件资源
// @param filePath  文件指定存储路径
// @param qualityCompress  压缩比率0-100 100不压缩
// @return 保存是否成功的标示

    fun bitmapWriteFile(
        bmp: Bitmap?,
        filePath: String,
        qualityCompress: Int
    ): Boolean {
        if (bmp == null) return false
        var fos: FileOutputStream? = null
        try {
            val file = File(filePath)
            fos = FileOutputStream(file)
            // A failed encode returns false.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, qualityCompress, fos)) return false
            fos.flush()

        } catch (e: FileNotFoundException) {
            // A failed open, write or close returns false.
            e.printStackTrace()
            return false
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } finally {
            // A return in finally overrides the result, so a failing close turns a completed write
            // into false.
            try {
                fos?.close()
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        return true
    }

    /**
     * 解压zip到指定的路径
     * @param srcZip ZIP的名称
     * @param dstDir 要解压缩路径
     * @throws IOException
     */
    @Throws(IOException::class)
    fun unZipFolder(srcZip: String, dstDir: String) {
        // use closes the archive on every exit; a missing srcZip throws FileNotFoundException from
        // here.
        ZipInputStream(FileInputStream(srcZip)).use { inZip ->
            val dstRoot = File(dstDir).canonicalPath
            var zipEntry: ZipEntry? = inZip.getNextEntry()
            while (zipEntry != null) {
                val szName = zipEntry.getName()

                // 拒绝解压到目标目录之外的条目
                val entryPath = File(dstDir + File.separator + szName).canonicalPath
                // Canonical paths resolve ".." and symlinks, so an entry "../x" under /data/out
                // resolves to /data/x and throws; the added separator stops a sibling like
                // /data/outer passing as inside /data/out.
                if (entryPath != dstRoot && !entryPath.startsWith(dstRoot + File.separator)) {
                    inZip.close()
                    throw IOException("Zip entry outside target directory: $szName")
                }

                if (zipEntry!!.isDirectory()) {
                    //获取部件的文件夹名
                    val folderName = szName.substring(0, szName.length - 1)
                    // Directory entry names end in "/", which is dropped, so "img/" becomes the
                    // folder "img".
                    val folder = File(dstDir + File.separator + folderName)
                    folder.mkdirs()
                } else {
                    val file = File(dstDir + File.separator + szName)
                    // Parent directories are created here, since a file entry's folder entry may come
                    // later or be absent.
                    file.parentFile?.mkdirs()
                    // An existing file is truncated and overwritten by the stream below.
                    file.createNewFile()
                    java.io.FileOutputStream(file).use { out ->
                        val buffer = ByteArray(1024)
                        var len: Int
                        // read returns -1 at the end of the current entry, not the whole archive,
                        // and getNextEntry then moves on.
                        len = inZip.read(buffer)
                        while (len != -1) {
                            out.write(buffer, 0, len)
                            out.flush()
                            len = inZip.read(buffer)
                        }
                    }
                }
                zipEntry = inZip.getNextEntry()
            }
        }
    }

    /**
     * 删除目录
     *
     * @param pFile 目录文件
     */
    fun deleteFile(pFile: File) {
        // Recurses depth-first so a directory is empty before its own delete; a missing path is
        // only logged.
        if (!pFile.exists()) {
            //不存在文件
            LogUtil.e("FileUtils","delete file no exists " + pFile.absolutePath)
        } else if (pFile.isFile()) {
            //如果是文件删除
            pFile.delete()
        } else if (pFile.isDirectory()) {
            //如果是目录，遍历删除目录下的文件
            val files = pFile.listFiles()
            for (file in files!!) {
                deleteFile(file)
            }
            pFile.delete()
        }
    }
}
