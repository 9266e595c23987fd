/*
 * Prepares shared preview state before showing the layout. It initialises EditorComponentViewModel
 * with the "authId" extra, whose absence throws through !!. It then gets the activity-scoped
 * PreviewViewModel and stores the base URL and image endpoint in Constants.
 */
package com.zoho.graphikos.slideshow.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.zoho.graphikos.slideshow.PreviewViewModelProvider
import com.zoho.graphikos.slideshow.R
import com.zoho.graphikos.slideshow.api.ShowPreview
import com.zoho.graphikos.slideshow.di.EditorComponentViewModel
import com.zoho.graphikos.slideshow.util.Constants
import com.zoho.graphikos.slideshow.viewmodel.PreviewViewModel

class ShowPreviewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EditorComponentViewModel.init(intent.getStringExtra("authId")!!)
        ViewModelProviders.of(this, PreviewViewModelProvider()).get(PreviewViewModel::class.java)
        Constants.showURL = ShowPreview.authenticationHelper.getBaseUrl()
        // A missing "isPublished" extra counts as false and selects "/m_image.do".
        if (intent.getBooleanExtra("isPublished", false))
            Constants.imageApi = "/publicimage.do"
        else
            Constants.imageApi = "/m_image.do"
        setContentView(R.layout.activity_main_sp)
    }
}
