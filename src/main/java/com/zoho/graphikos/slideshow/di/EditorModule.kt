/*
 * Editor-scoped network and rendering graph. For the network side, an OkHttpClient that stamps
 * auth headers feeds a Retrofit instance at the helper's base URL. From that come
 * NetworkRequestApi and then NetworkRepository. On the rendering side, ShapeNetworkRequestImpl
 * feeds ShapeApiImpl, which feeds DocumentRendererApiImpl. EditorScope keeps one instance of each
 * for each editor component.
 */
package com.zoho.graphikos.slideshow.di

import android.content.Context
import com.zoho.graphikos.slideshow.api.AuthenticationHelper
import com.zoho.graphikos.slideshow.network.NetworkRepository
import com.zoho.graphikos.slideshow.network.NetworkRequestApi
import com.zoho.graphikos.slideshow.network.ShapeNetworkRequestImpl
import com.zoho.graphikos.slideshow.showdocumentrenderer.DocumentRendererApi
import com.zoho.graphikos.slideshow.showdocumentrenderer.DocumentRendererApiImpl
import com.zoho.shapes.ShapeApi
import com.zoho.shapes.ShapeApiImpl
import com.zoho.shapes.ShapeNetworkRequestApi
import dagger.Module
import dagger.Provides
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import java.io.IOException

@Module
class EditorModule(private val authId: String) {
    @Provides
    @EditorScope
    fun provideRetrofit(okHttpClient: OkHttpClient,authenticationHelper: AuthenticationHelper): Retrofit {
        val builder = Retrofit.Builder()
        // Read once when the graph is built. Retrofit rejects a base URL that does not end in "/".
        builder.baseUrl(authenticationHelper.getBaseUrl())
        builder.client(okHttpClient)
        return builder.build()
    }

    @Provides
    @EditorScope
    fun provideHttpClient(authenticationHelper: AuthenticationHelper): OkHttpClient {
        val client = OkHttpClient.Builder().addInterceptor(object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                // Copies the outgoing request so that headers can be added without changing the
                // original.
                val builder: Request.Builder = chain.request().newBuilder()

                // The helper is asked for the token on each request rather than once at client
                // creation.
                builder.addHeader("Authorization", "Zoho-oauthtoken ${authenticationHelper.getOauthToken()}")
                // A non-empty authId such as "u1" sends "x-auth-id: u1" and no custom User-Agent.
                // An empty authId sends the fixed User-Agent below and no x-auth-id.
                if (authId.isNotEmpty()) {
                    builder.addHeader("x-auth-id", authId)
                }else{
                    val showUserAgent = "show_android/2.5.12"
                    builder.addHeader("User-Agent", showUserAgent)
                }
                return chain.proceed(builder.build())
            }
        }).build()
        return client
    }

    @Provides
    @EditorScope
    fun provideNetworkRepository(networkRequestApi: NetworkRequestApi): NetworkRepository {
        return NetworkRepository(networkRequestApi)
    }

    @Provides
    @EditorScope
    fun provideNetworkApi(retrofit: Retrofit): NetworkRequestApi {
        // Retrofit generates the implementation of the interface from its annotations.
        return retrofit.create(NetworkRequestApi::class.java)
    }

    @Provides
    @EditorScope
    fun provideDocumentRendererApi(shapeApi: ShapeApi, context: Context): DocumentRendererApi {
        // Shares the single scoped ShapeApi with any other consumer in this component.
        return DocumentRendererApiImpl(context, shapeApi)
    }

    @Provides
    @EditorScope
    fun provideShapeApi(shapeNetworkRequestImpl: ShapeNetworkRequestImpl, context: Context): ShapeApi {
        return  ShapeApiImpl(context, shapeNetworkRequestImpl)
    }

    @Provides
    @EditorScope
    fun provideShapeNetworkRequestApi(context: Context): ShapeNetworkRequestImpl {
        // Built from the Context alone. Scoping makes it the one instance behind ShapeApi.
        return ShapeNetworkRequestImpl( context)
    }

}
