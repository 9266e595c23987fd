/*
 * Hosts the spreadsheet-import screen. onCreate builds the view model through a factory-backed
 * ViewModelProvider, hands it to an OfflineImportView and starts that view. The activity then fans
 * its back presses, permission results and activity results out to every registered
 * ActivityEventObserver, in the order they were added.
 */
package com.zoho.sheet.android.offline.feature.docimport

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.zoho.sheet.android.base.ActivityEventObserver
import com.zoho.sheet.android.base.ActivityEventOwner
import com.zoho.sheet.android.common.LibBaseActivity
import com.zoho.sheet.android.offline.R

class OfflineImportActivity: LibBaseActivity(), ActivityEventOwner {

    /**
     * Observers are notified in insertion order; adding the same observer twice makes it receive
     * each event twice, and remove drops only its first occurrence.
     */
    private val observers = ArrayList<ActivityEventObserver>()

    lateinit var importView : OfflineImportView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zs_activity_import_spreadsheet)
        val factory = OfflineImportVMContainerFactory(application)
        // Keying the provider on this activity's viewModelStore lets the container, and so the
        // view model with its resolved flag, outlive a configuration change instead of being
        // rebuilt.
        val container = ViewModelProvider(viewModelStore, factory)[OfflineImportViewModelContainer::class.java]
        importView = OfflineImportView(this, this, container.viewModel)
        importView.initView(savedInstanceState)
    }

    override fun addObserver(observer: ActivityEventObserver) {
        observers.add(observer)
    }

    override fun removeObserver(observer: ActivityEventObserver) {
        observers.remove(observer)
    }

    override fun onBackPressed() {
        // The default back handling runs before observers are told, so they are notified after the
        // activity may already have started finishing.
        super.onBackPressed()
        observers.forEach{
            it.onBackPress()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        for (i in observers.indices) {
            observers[i].onRequestPermissionResult(requestCode, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        for (i in observers.indices)
            observers[i].onActivityResult(requestCode, resultCode, data)
        // Observers see the result before the superclass does.
        super.onActivityResult(requestCode, resultCode, data)
    }
}
