/*
 * Dagger component under EditorScope that builds its objects from EditorModule plus the bindings
 * CommonComponent exposes. Its provision methods hand out the HTTP stack, the network repository
 * and API, and the shape and rendering objects.
 */
package com.zoho.graphikos.slideshow.di

import com.zoho.graphikos.slideshow.commondi.CommonComponent
import com.zoho.graphikos.slideshow.network.NetworkRepository
import com.zoho.graphikos.slideshow.network.NetworkRequestApi
import com.zoho.graphikos.slideshow.network.ShapeNetworkRequestImpl
import com.zoho.graphikos.slideshow.showdocumentrenderer.DocumentRendererApi
import com.zoho.graphikos.slideshow.view.PreviewFragment
import com.zoho.shapes.ShapeApi
import dagger.Component
import okhttp3.OkHttpClient
import retrofit2.Retrofit

@EditorScope
@Component(modules = [EditorModule::class], dependencies = [CommonComponent::class])
interface EditorComponent {

    fun provideRetrofit(): Retrofit

    fun provideHttpClient(): OkHttpClient

    fun provideNetworkRepository(): NetworkRepository

    fun provideNetworkApi(): NetworkRequestApi

    fun provideDocumentRendererApi(): DocumentRendererApi

    fun provideShapeApi(): ShapeApi

    fun provideShapeNetworkRequestApi(): ShapeNetworkRequestImpl

    /**
     * Fills the fragment's renderer and authentication helper fields, as done by
     * PreviewFragment_MembersInjector.
     */
    fun inject(previewFragment: PreviewFragment)
}
