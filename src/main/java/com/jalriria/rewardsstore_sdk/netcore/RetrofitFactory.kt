package com.jalriria.rewardsstore_sdk.netcore

import com.jalriria.rewardsstore_sdk.utils.JsonUtils
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 *
 * Class to avoid the continuously creation of HttpClient when Application is running
 *
 */
class RetrofitFactory {

    /**
     * The client map is shared by the whole process and has no locking, so calls from several
     * threads can race.
     */
    companion object {
        private const val CLIENT_DEFAULT = "CLIENT_DEFAULT"
        private var httpClients: MutableMap<String, OkHttpClient> = HashMap()

        /**
         * Gets the current HTTP clients.
         *
         * @return The current HTTP clients.
         */
        fun getHttpClients() = httpClients

        /**
         * Sets the HTTP clients.
         *
         * @param clients The HTTP clients to set.
         */
        fun setHttpClients(clients: MutableMap<String, OkHttpClient>) {
            // Replaces the whole map, discarding every client added before, including the default
            // one.
            httpClients = clients
        }

        /**
         * Adds an HTTP client under the given tag.
         *
         * @param tag The tag for the HTTP client.
         * @param httpClient The HTTP client to add.
         */
        fun addHttpClient(tag: String, httpClient: OkHttpClient) {
            // An existing tag is overwritten without warning.
            httpClients[tag] = httpClient
        }

        /**
         * Creates a Retrofit instance with the specified base URL and RxJava adapter.
         *
         * @param baseUrl The base URL for the Retrofit instance.
         * @param tag The tag of the HTTP client to use.
         * @return The Retrofit instance.
         * @throws Exception If the HttpClient has not been added or the tag is not valid.
         */
        fun retrofit(baseUrl: String, tag: String): Retrofit = if (httpClients.isEmpty() || !httpClients.containsKey(tag))
            /**
             * Thrown whenever the tag is not registered; the isEmpty check adds nothing, since
             * containsKey already fails on an empty map.
             */
            throw Exception("Add a HttpClient first or validate your tag")
        else Retrofit.Builder()
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.create()
            )
            .addConverterFactory(
                GsonConverterFactory.create(JsonUtils.allowMalformedGsonRef)
            )
            .client(httpClients[tag]!!)
            .baseUrl(baseUrl)
            .build()

        /**
         * Gets an OkHttpClient.Builder with default configuration and optional HTTP logging interceptor.
         *
         * @param showLog Whether to include an HTTP logging interceptor.
         * @return The OkHttpClient.Builder.
         */
        fun getHttpClient(showLog: Boolean): OkHttpClient.Builder =
            getHttpClient(35, 35, 35, showLog)

        /**
         * Gets an OkHttpClient.Builder with custom timeouts and optional HTTP logging interceptor.
         *
         * @param connTimeout The connection timeout in seconds.
         * @param readTimeout The read timeout in seconds.
         * @param writeTimeout The write timeout in seconds.
         * @param showLog Whether to include an HTTP logging interceptor.
         * @return The OkHttpClient.Builder.
         */
        fun getHttpClient(
            connTimeout: Long, readTimeout: Long,
            writeTimeout: Long, showLog: Boolean
        ): OkHttpClient.Builder =
            OkHttpClient.Builder()
                .connectTimeout(connTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .addInterceptor(NetworkRequestInterceptor())
                .apply { if (showLog) addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }) }

        /**
         * Creates the default HTTP client and adds it to the list of HTTP clients.
         */
        fun createDefaultClient() = addHttpClient(CLIENT_DEFAULT, getHttpClient(false).build())
    }
}
