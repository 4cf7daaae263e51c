/*
 * Captures a view's drawing cache into a bitmap on the main thread, writes it as a compressed
 * image under the app cache directory, and publishes the resulting file through screenShotData.
 * captureScreenShot runs the steps in order: takeScreenShot, then saveBitmap, then postValue. A
 * null bitmap or a missing cache directory ends the coroutine without posting anything, and
 * exceptions thrown while saving are printed instead of being propagated.
 */
package com.netease.cloudmusic.live.demo.screenshot

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.LifeLiveData
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LiveGiftViewModel : BaseViewModel() {

    /**
     * Receives one File per successful capture; observers get no value when capture or saving
     * fails.
     */
    val screenShotData = LifeLiveData<File>()

    fun captureScreenShot(root: View) {
        viewModelScope.launch {
            val bitmap = takeScreenShot(root)
            try {
                val saveFile = saveBitmap(root.context, bitmap ?: return@launch) ?: return@launch
                screenShotData.postValue(saveFile)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    suspend fun takeScreenShot(view: View): Bitmap? {
        // Drawing-cache calls touch the view, so they are switched to the main dispatcher; the
        // result is null when the view builds no cache.
        return withContext(Dispatchers.Main) {
            view.isDrawingCacheEnabled = true
            view.buildDrawingCache()
            if (view.drawingCache == null) {
                null
            } else {
                val bitmap = Bitmap.createBitmap(view.drawingCache)
                view.isDrawingCacheEnabled = false
                bitmap
            }
        }
    }

    companion object

    private fun saveBitmap(context: Context, bitmap: Bitmap): File? {
        val dir = context.cacheDir?.absolutePath ?: return null
        val localPath = dir + File.separator + "screenShot"
        val targetFile = File(localPath)
        if (!targetFile.exists()) {
            targetFile.mkdirs()
        }

        // The file name is the current epoch milliseconds, so two captures in the same millisecond
        // share a path; the earlier file is then deleted and overwritten.
        val saveFile = File(localPath + File.separator + System.currentTimeMillis() + ".png")
        if (saveFile.exists()) {
            saveFile.delete()
        }
        var fos: FileOutputStream
        fos = FileOutputStream(saveFile)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos)
        fos.flush()
        fos.close()
        return saveFile
    }
}
