/*
 * Keeps a cache of image properties for grid cells, keyed as "row:col". getImageInCell creates a
 * sized entry, asks the view model to load the image on the UI thread, and always returns null.
 * When the view model later publishes a loaded image through the cellImageProperty binding,
 * onPropertyChanged puts it in the cached entry and refreshes that one cell. updateProperty
 * resizes an entry that getImageInCell must already have created, and refreshData empties the
 * cache.
 */
package com.zoho.sheet.android.reader.feature.imageincell


import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.databinding.library.baseAdapters.BR
import com.zoho.sheet.android.viewer.R
import androidx.lifecycle.LifecycleOwner

import com.zoho.grid.android.zgridview.CellimageProperty
import com.zoho.grid.android.zgridview.GridViewLayout
import com.zoho.sheet.android.annotation.binders.BindView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.editor.feature.imageincell.CellImageViewModel

import javax.inject.Inject

@ActivityScope
class CellImageView @Inject constructor(owner: LifecycleOwner, val imageViewModel: CellImageViewModel) : ZSBaseView<CellImageViewModel>(owner, imageViewModel) {

    @Inject
    lateinit var activity: AppCompatActivity

    lateinit var cellImgInfo: HashMap<String, CellimageProperty>

    @BindView(resId = R.id.grid_view_layout)
    lateinit var gridViewLayout: GridViewLayout

    override fun init() {
        cellImgInfo = HashMap()
    }

    override fun onPropertyChanged(sender: Observable, propertyId: Int) {
        if(propertyId == BR.cellImageProperty) {
            imageViewModel.cellImageProperty?.let {
                // If the cache has no entry for the key, the image is not stored, but the cell is
                // still refreshed.
                cellImgInfo[it.first]?.image = it.second
                // The key has the "row:col" form that getImageInCell writes, so "3:5" refreshes
                // row 3, column 5.
                val rowcolList = it.first.split(":")
                refreshCell(rowcolList[0].toInt(), rowcolList[1].toInt())
            }
        }

    }

    private fun refreshCell(row: Int, col: Int) {
        gridViewLayout.refreshGridOnDataChange(intArrayOf(row, col, row, col))
    }

    fun getImageInCell(row: Int, col: Int, cellImageStyle: Array<Int?>): CellimageProperty? {
        // Index 1 holds the id passed to getImageData, and index 0 holds the mode, which is 1 when
        // null. Nothing is cached when the id is null or no image data is found.
        cellImageStyle[1]?.let {
            val imageData = imageViewModel.workbook.getImageData(it)
            val mode = cellImageStyle[0] ?: 1
            if(imageData != null) {
                val imgWidth = imageData.actualWidth.toFloat()
                val imgHeight = imageData.actualHeight.toFloat()
                val mUrl = imageData.url
                mUrl?.let {
                    activity.runOnUiThread() { imageViewModel.loadImage(it, imgWidth, imgHeight, row, col, imageData.isImageData()) }
                    val calculatedSize = getSize(imageData.actualWidth.toFloat(), imageData.actualHeight.toFloat())
                    val cellImageProperty = CellimageProperty()
                    // The image stays null until onPropertyChanged receives the loaded bitmap for
                    // this key.
                    cellImageProperty.image = null
                    cellImageProperty.imageWidth = calculatedSize.first
                    cellImageProperty.imageHeight = calculatedSize.second
                    cellImageProperty.mode = mode
                    cellImgInfo["$row:$col"] = cellImageProperty
                }
            }
        }
        return null
    }

    fun refreshData() {
        // The check lets refreshData run before init has created the map.
        if(this::cellImgInfo.isInitialized) {
            cellImgInfo.clear()
        }
    }

    fun updateProperty(row: Int, col: Int, cellImageStyle: Array<Int?>): CellimageProperty {
        // This throws if getImageInCell has not cached an entry for this cell.
        val cellImageProperty = cellImgInfo["$row:$col"]!!
        // The empty check guards the index reads below, and an empty style returns the entry
        // unchanged.
        if (cellImageStyle.isNotEmpty()) {
            cellImageStyle[1]?.let {
                val imageData = imageViewModel.workbook.getImageData(it)
                val mode = cellImageStyle[0] ?: 1
                if(imageData != null) {
                    val calculateSize = getSize(imageData.actualWidth.toFloat(), imageData.actualHeight.toFloat())
                    cellImageProperty.imageWidth = calculateSize.first
                    cellImageProperty.imageHeight = calculateSize.second
                    cellImageProperty.mode = mode
                    cellImgInfo["$row:$col"] = cellImageProperty
                }
            }
        }
        return cellImageProperty
    }

    // Scales images wider than 3840 or taller than 2160 down, keeping the aspect ratio
    private fun getSize(actualWd: Float, actualHt: Float): Pair<Float, Float> {
        var mImgWidth = actualWd
        var mImgHeight = actualHt
        if(actualWd > 3840) {
            val ratio = actualHt/actualWd
            mImgWidth = 3840f
            mImgHeight = ratio*3840
        }
        // Both ratios use the original size. For 4000x3000, the first step gives 3840x2880, and
        // this step gives 2880x2160.
        if(mImgHeight > 2160) {
            val ratio = actualWd/actualHt
            mImgHeight = 2160f
            mImgWidth = ratio*2160
        }
        return Pair(mImgWidth, mImgHeight)
    }
}
