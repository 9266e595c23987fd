/*
 * Shows a read-only preview of one slide document and offers a button that opens it for editing
 * elsewhere. onViewCreated starts collecting the activity-scoped view model's document state. The
 * Initial state triggers a fetch built from the launching intent's "ResourceId" and "isPublished"
 * extras, after which Loading, Error and Success states switch which panel is visible. Success
 * builds a RecyclerView whose ReadingPaneAdapter is sized by getSlideRatio. Between onStart and
 * onStop, thumbnail bitmaps from the renderer stream are forwarded to that adapter by slide id so
 * single slides refresh in place.
 */
package com.zoho.graphikos.slideshow.view

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Pair
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.JsonParser
import com.zoho.common.PageSetupProtos
import com.zoho.graphikos.slideshow.DocumentResponse
import com.zoho.graphikos.slideshow.DocumentType
import com.zoho.graphikos.slideshow.ErrorType
import com.zoho.graphikos.slideshow.R
import com.zoho.graphikos.slideshow.ReadingPaneAdapter
import com.zoho.graphikos.slideshow.SlideImageRefreshType
import com.zoho.graphikos.slideshow.api.AuthenticationHelper
import com.zoho.graphikos.slideshow.di.EditorComponentViewModel
import com.zoho.graphikos.slideshow.showdocumentrenderer.DocumentRendererApi
import com.zoho.graphikos.slideshow.viewmodel.PreviewViewModel
import com.zoho.show.datahandler.DocumentDataProtos
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.collect
import javax.inject.Inject

class PreviewFragment : Fragment(R.layout.fragment_preview_layout) {
    /**
     * Replaced with a fresh instance in onStop, because a disposed CompositeDisposable immediately
     * disposes anything added later, which would cancel the next onStart subscription.
     */
    private var compositeDisposable = CompositeDisposable()
    /**
     * Taken from the activity's ViewModelProvider, so its state is shared with the hosting
     * activity rather than tied to this fragment instance.
     */
    lateinit var viewModel: PreviewViewModel
    private var documentState: DocumentResponse = DocumentResponse.Initial
    @Inject
    lateinit var documentRendererApi: DocumentRendererApi
    @Inject
    lateinit var authenticationHelper: AuthenticationHelper

    override fun onStart() {
        super.onStart()
        // Each emission carries a refresh kind in first and a slide wrapper in second; the slide's
        // id tells the adapter which item to redraw, and observing on the main thread keeps view
        // access on the UI thread.
        compositeDisposable.add(
            documentRendererApi.thumbnailBitMapStream.observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val slideImageRefreshType = SlideImageRefreshType(it.first)
                    requireView().findViewById<RecyclerView>(R.id.recyclerView)
                        .also { view ->
                            (view.adapter as ReadingPaneAdapter).also { adapter ->
                                adapter.notifyDataChange(
                                    it.second.slide!!.data.id,
                                    slideImageRefreshType
                                )
                            }
                        }
                }
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model is fetched before injection; both happen in onAttach, so every later
        // callback can use viewModel and the injected fields.
        viewModel = ViewModelProviders.of(requireActivity())[PreviewViewModel::class.java]
        EditorComponentViewModel.getEditorComponent().inject(this)
    }

    private fun createDeeplink() {
        val isPublish = requireActivity().intent.getBooleanExtra("isPublished", false)
        val resourceId: String? = requireActivity().intent.getStringExtra("ResourceId")
        // The launching intent must carry "authId"; if it is absent the non-null assertion throws,
        // while an empty value only drops the query parameter.
        val authId: String = requireActivity().intent.getStringExtra("authId")!!

        // Published documents use the publish path and never get an authId; private ones use the
        // open path, with "?authId=..." appended only when authId is non-empty.
        var deepLinkUri = if (isPublish) {
            "${authenticationHelper.getBaseUrl()}/show/publish/$resourceId"
        } else {
            if (authId.isNotEmpty()) "${authenticationHelper.getBaseUrl()}/show/open/$resourceId" + "?authId=" + authId
            else "${authenticationHelper.getBaseUrl()}/show/open/$resourceId"
        }

        // When the target app is installed, the deep link is sent as ACTION_VIEW so that app can
        // handle it; otherwise the user is sent to that app's store listing.
        if (isAppInstalled()) {
            val deeplinkIntent = Intent(Intent.ACTION_VIEW)
            deeplinkIntent.data = Uri.parse(deepLinkUri)
            startActivity(deeplinkIntent)
        } else {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.zoho.show.app")
            )
            startActivity(intent)
        }
    }

    private fun isAppInstalled(): Boolean {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, so
        // reaching the next line means the package exists.
        return try {
            requireContext().getPackageManager().getPackageInfo("com.zoho.show.app", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    override fun onStop() {
        super.onStop()
        compositeDisposable.dispose()
        compositeDisposable = CompositeDisposable()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // launchWhenCreated suspends collection while the lifecycle is below CREATED and cancels
        // it when the scope is destroyed.
        lifecycleScope.launchWhenCreated {
            renderState()
        }
        view.findViewById<FloatingActionButton>(R.id.edit_icon).setOnClickListener {
            createDeeplink()
        }
        // Enables onOptionsItemSelected so the home-as-up arrow configured below reaches this
        // fragment.
        setHasOptionsMenu(true)
        (activity as ShowPreviewActivity).supportActionBar?.setTitle("")
        (activity as ShowPreviewActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as ShowPreviewActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24_sp)
    }

    suspend fun renderState() {
        viewModel.documentResponseState.collect { state ->
            when {
                // Each state shows or hides the loader and the three error panels itself, so the
                // most recent emission decides what is visible.
                state is DocumentResponse.Error -> {
                    displayErrorState(state)
                }
                // The Initial state starts the fetch; the view model is expected to answer with
                // Loading and then Success or Error on this same flow.
                state == DocumentResponse.Initial -> {
                    val documentType =
                        if (requireActivity().intent.getBooleanExtra("isPublished", false))
                            DocumentType.Public
                        else DocumentType.Private
                    val id = requireActivity().intent.getStringExtra("ResourceId")!!
                    viewModel.fetchDocument(id, documentType)
                }
                state == DocumentResponse.Loading -> {
                    displayLoadingState()
                }
                state is DocumentResponse.Success -> {
                    renderPreview(state.documentData)
                }
            }
            documentState = state
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Finishes the activity on the up arrow, but still returns super's result rather than
            // true.
            requireActivity().finish()
        }

        return super.onOptionsItemSelected(item)
    }

    private fun renderPreview(documentData: DocumentDataProtos.DocumentData) {
        // Success hides the loader and all three error panels, so a retry that succeeds after an
        // error leaves only the preview visible.
        requireView().findViewById<FloatingActionButton>(R.id.edit_icon).show()
        requireView().findViewById<LinearLayout>(R.id.loader).visibility = View.GONE
        requireView().findViewById<View>(R.id.Permission_denied).visibility = View.GONE
        requireView().findViewById<View>(R.id.Deleted_Document).visibility = View.GONE
        requireView().findViewById<View>(R.id.Default_Error).visibility = View.GONE

        // docInfo must be a JSON object containing a string "DOCUMENT_NAME"; anything else makes
        // these accessor calls throw.
        val info = JsonParser.parseString(documentData.docInfo)
        (activity as ShowPreviewActivity).supportActionBar?.setTitle(
            info.asJsonObject.get("DOCUMENT_NAME").asString
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).also {
            val layoutManager = LinearLayoutManager(requireContext())
            // Portrait lays slides out top to bottom, and landscape lays them out side by side,
            // matching the branch used in getSlideRatio.
            layoutManager.orientation = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                LinearLayoutManager.VERTICAL
            } else LinearLayoutManager.HORIZONTAL
            it.layoutManager = layoutManager
            // The adapter receives the slide size in pixels: the page size multiplied by the fit
            // ratio. getSlideRatio runs twice with the same input and returns the same value each
            // time.
            val data = Pair(
                documentData.doc.slideSetup.size.width * getSlideRatio(documentData.doc.slideSetup),
                documentData.doc.slideSetup.size.height * getSlideRatio(documentData.doc.slideSetup)
            )
            // Rendering work started by the adapter runs in viewModelScope, so it is tied to the
            // view model's lifetime rather than to this view.
            it.adapter = ReadingPaneAdapter(data, documentRendererApi, documentData, viewModel.viewModelScope)
        }
    }


    private fun displayLoadingState() {
        requireView().findViewById<LinearLayout>(R.id.loader).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.Permission_denied).visibility = View.GONE
        requireView().findViewById<View>(R.id.Deleted_Document).visibility = View.GONE
        requireView().findViewById<View>(R.id.Default_Error).visibility = View.GONE
    }

    private fun displayErrorState(state: DocumentResponse.Error) {
        requireView().findViewById<LinearLayout>(R.id.loader).visibility = View.GONE
        // Network, parse, server and default errors all share one generic panel; only permission
        // and trashed errors have panels of their own.
        when (state.errorType) {
            ErrorType.NetworkError,
            ErrorType.ParseError,
            ErrorType.ServerError,
            ErrorType.DefaultError -> {
                requireView().findViewById<View>(R.id.Permission_denied).visibility = View.GONE
                requireView().findViewById<View>(R.id.Deleted_Document).visibility = View.GONE
                requireView().findViewById<View>(R.id.Default_Error).visibility = View.VISIBLE
            }
            ErrorType.PermissionError -> {
                requireView().findViewById<View>(R.id.Permission_denied).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.Deleted_Document).visibility = View.GONE
                requireView().findViewById<View>(R.id.Default_Error).visibility = View.GONE
            }
            ErrorType.TrashedError -> {
                requireView().findViewById<View>(R.id.Permission_denied).visibility = View.GONE
                requireView().findViewById<View>(R.id.Deleted_Document).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.Default_Error).visibility = View.GONE
            }

        }
    }

    // Scale factor that fits the slide into the screen, keeping a 40px margin
    // and, in landscape, the action bar and status bar height free.
    private fun getSlideRatio(pageSetup: PageSetupProtos.PageSetup): Float {
        // For example, a 960 by 540 page gives 1.778.
        val rectangularRatio = pageSetup.size.width / pageSetup.size.height
        val metrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getRealMetrics(metrics)
        val tv = TypedValue()
        var actionBarHeight = 0
        if (requireActivity().theme.resolveAttribute(
                android.R.attr.actionBarSize,
                tv,
                true
            )
        ) actionBarHeight = TypedValue.complexToDimensionPixelSize(
            tv.data,
            resources.displayMetrics
        )
        var statusBarHeight = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }

        // The margin is taken from both dimensions of the full real display size, which includes
        // system bars.
        val availableHeight = metrics.heightPixels - 40
        val availableWidth = metrics.widthPixels - 40

        // Portrait fits by height first and falls back to width. On a 1080 by 2340 screen,
        // fitSlideWidth is 2300 times 1.778, about 4089, which exceeds 1040, so the ratio is 1040
        // divided by 960, about 1.083.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val fitSlideWidth = availableHeight * rectangularRatio
            return if (fitSlideWidth > availableWidth) availableWidth / pageSetup.size.width
            else fitSlideWidth / pageSetup.size.width
        } else {
            // Landscape fits by width first and caps the height at the space left below the bars.
            // On a 2340 by 1080 screen with 147 and 63 pixel bars, 2300 divided by 1.778 is about
            // 1294, which exceeds 830, so the ratio is 830 divided by 540, about 1.537.
            val fitSlideLength = availableWidth / rectangularRatio
            return if (fitSlideLength > availableHeight - (actionBarHeight + statusBarHeight)) (availableHeight - (actionBarHeight + statusBarHeight)) / pageSetup.size.height
            else fitSlideLength / pageSetup.size.height
        }
    }

}
