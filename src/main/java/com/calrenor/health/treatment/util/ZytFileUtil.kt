/*
 * Picks storage paths, deletes and measures files, and reads asset text. getAliYunLogPath builds
 * its directory on getRootPath when external storage is mounted. Otherwise it falls back to mount
 * points parsed by getExternalStorageDirectory. delAliYunLog feeds that path to the recursive
 * deleteFile. The Q-and-later branches resolve through the app context of ZytApp.ins.
 */
package com.calrenor.health.treatment.util

import android.content.Context
import android.os.Build
import android.os.Environment
import com.calrenor.health.treatment.core.ZytApp
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object ZytFileUtil {
    /**
     * Directory name appended to the chosen root to form the log path.
     */
    private const val ALI_YUN_LOG_DIR = "aliyun_log"
    /**
     * 获取ALi Log路径
     */
    fun getAliYunLogPath(): String? {
        // Stays empty if storage is unmounted and no mount point is found.
        var path = ""
        // When mounted, the path is <getRootPath()>/aliyun_log. Otherwise the first parsed mount
        // point is used, with /aliyun_log appended.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            //获取文件目录
            path = getRootPath() + File.separator + ALI_YUN_LOG_DIR
        } else {
            val arrayList: ArrayList<String> = getExternalStorageDirectory()
            if (arrayList.size > 0) {
                path = arrayList[0] + "/$ALI_YUN_LOG_DIR"
            }
        }
        return path
    }

    /**
     * 获得所有的外置存
     */
    fun getExternalStorageDirectory(): ArrayList<String> {
        val list = ArrayList<String>()
        try {
            val runtime = Runtime.getRuntime()
            // Runs the mount command and reads its text output line by line.
            val process: Process = runtime.exec("mount")
            val inputStream: InputStream = process.inputStream
            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            try {
                while (true) {
                    val line: String = bufferedReader.readLine() ?: break
                    //安全模式等
                    if (line.contains("secure")) continue
                    // Lines containing "secure" or "asec" are skipped before the fat or fuse test,
                    // so those mounts are never listed.
                    if (line.contains("asec")) continue
                    if (line.contains("fat")) {
                        // Column 1 of a space-split line is taken as the mount point. Lines with
                        // fewer than two columns add nothing.
                        val columns: List<String> = line.split(" ")
                        if (columns.size > 1) {
                            list.add(columns[1])
                        }
                    } else if (line.contains("fuse")) {
                        val columns: List<String> = line.split(" ")
                        if (columns.size > 1) {
                            list.add(columns[1])
                        }
                    }
                }
            } finally {
                // These run even if reading throws, so the reader is closed and the child process
                // ended.
                bufferedReader.close()
                process.destroy()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return list
    }
    /**
     * 删除阿里云log
     */
    fun delAliYunLog(){
        // Any exception during path lookup or deletion is caught and printed, not thrown.
        try {
            var filePath = getAliYunLogPath()
            val file = File(filePath)
            deleteFile(file)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Works depth-first: children are deleted before their directory. The first failing child
     * returns false at once, which leaves later siblings and the directory in place.
     */
    fun deleteDir(file: File): Boolean {
        if (file.isDirectory) {
            val children: Array<String> = file.list()
            //递归删除目录中的子目录下
            for (i in children.indices) {
                val success: Boolean = deleteDir(File(file, children[i]))
                if (!success) {
                    return false
                }
            }
        }
        return file.delete()
    }

    fun deleteFile(file: File?) {
        if (null == file) {
            return
        }
        if (file.exists()) { // 判断文件是否存在
            if (file.isFile) { // 判断是否是文件
                file.delete() // 删除文件
            } else if (file.isDirectory) { // 否则如果它是一个目录
                // Recursing first empties the directory, because File.delete removes only empty
                // directories. Unlike deleteDir, a failed child delete does not stop the loop.
                val files: Array<File> = file.listFiles() // 声明目录下所有的文件 files[];
                for (i in files.indices) { // 遍历目录下所有的文件
                    deleteFile(files[i]) // 把每个文件用这个方法进行迭代
                }
            }
            file.delete() // 删除文件夹
        } else {
            ZytLog.d("ZytFileUtil", "文件不存在！")
        }
    }
    /**
     * On Android Q and later it uses the app-specific external files directory. Below Q it uses
     * the shared external storage root, and with storage unmounted the system root directory.
     */
    fun getRootPath(): String? {
        var rootPath: String? = null
        rootPath = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            //这种path可以根据包名来使用户在卸载即自己清除数据的情况下可以不用再手动清除这些文件，不会将图片混杂在相册中
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ZytApp.ins.applicationContext.getExternalFilesDir(null).toString()
            } else {
                Environment.getExternalStorageDirectory().toString()
            }
        } else {
            Environment.getRootDirectory().toString()
        }
        return rootPath
    }
    /**
     * 获取文件夹大小
     *
     * @param file File实例
     * @return long
     */
    fun getFolderSize(file: File): Long {
        // Adds file lengths recursively through subdirectories; directory entries add no size of
        // their own.
        var size: Long = 0
        val fileList = file.listFiles()
        for (i in fileList.indices) {
            // 如果下面还有文件
            if (fileList[i].isDirectory) {
                size = size + getFolderSize(fileList[i])
            } else {
                size = size + fileList[i].length()
            }
        }
        return size
    }

    
    /**
     * Makes the same choice as getRootPath(), but on Q and later type selects a subdirectory of
     * the app's external files directory. Below Q, type is ignored.
     */
    fun getRootPath(type: String?): String? {
        var rootPath: String? = null
        rootPath = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            //这种path可以根据包名来使用户在卸载即自己清除数据的情况下可以不用再手动清除这些文件，不会将图片混杂在相册中
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ZytApp.ins.applicationContext.getExternalFilesDir(type).toString()
            } else {
                Environment.getExternalStorageDirectory().toString()
            }
        } else {
            Environment.getRootDirectory().toString()
        }
        return rootPath
    }

    /* 读取asset文件
    */
    fun readAssetFile(ctx: Context, fileName: String): String {
        // Lines are joined with no separator, since readLine strips line endings. After an IO
        // error, whatever was read so far is returned, possibly an empty string.
        val result = StringBuilder()
        try {
            val manager = ctx.assets
            val br = BufferedReader(InputStreamReader(manager.open(fileName)))
            try {
                var line: String?
                line = br.readLine()
                while (line != null) {
                    result.append(line)
                    line = br.readLine()

                }
            } finally {
                br.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return result.toString()
    }
}
