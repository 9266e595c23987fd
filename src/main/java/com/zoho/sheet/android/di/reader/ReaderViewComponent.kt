/*
 * Builds the per-activity graph that injects ReaderActivity, combining ReaderViewModule with what
 * ReaderViewModelComponent exposes. Under Dagger's component-dependency rules, only the provision
 * methods listed on that component reach this graph.
 */
package com.zoho.sheet.android.di.reader

import androidx.appcompat.app.AppCompatActivity

import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.ReaderActivity

import dagger.BindsInstance
import dagger.Component

@ActivityScope
@ReaderViewScope
@Component(modules = [ReaderViewModule::class], dependencies = [ReaderViewModelComponent::class])
interface ReaderViewComponent {
    fun inject(activity: ReaderActivity)

    /**
     * The generated builder throws on build() if the activity or the view-model component was not
     * supplied.
     */
    @Component.Builder
    interface Builder {
        fun build(): ReaderViewComponent

        fun activity(@BindsInstance activity: AppCompatActivity): Builder

        fun viewModelComponent(viewModelComponent: ReaderViewModelComponent): Builder
    }
}
