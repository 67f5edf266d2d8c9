package com.jalriria.rewardsstore_sdk.netcore

import com.jalriria.rewardsstore_sdk.netcore.model.entities.BIRequest
import com.jalriria.rewardsstore_sdk.netcore.model.entities.CustomError
import com.jalriria.rewardsstore_sdk.netcore.model.repositories.Repository
import com.jalriria.rewardsstore_sdk.netcore.model.repositories.RepositoryFactory
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.Logger
import com.jalriria.rewardsstore_sdk.utils.extensions.subscribeOnMain
import java.io.IOException
import retrofit2.HttpException

/**
 *
 * Class than manage the HTTP calls
 *
 * @param repositoryFactory The repository factory used to build the API repository
 */
class NetCore (repositoryFactory: RepositoryFactory = RepositoryFactory()) {

    /**
     * The default client is registered in the shared client map before the repository is built, so
     * a build that looks up that tag finds it; each NetCore replaces the default entry with a
     * fresh client.
     */
    private val hostApi: Repository = RetrofitFactory.createDefaultClient().run {
        repositoryFactory.build()
    }

    /**
     * Retrieves the IP address using the IPIFY service.
     *
     * @param onSuccess Callback function executed when the IP address is successfully retrieved.
     * @param onError Optional callback function executed in case of error.
     */
    fun getIpAddress(onSuccess: (String) -> Unit, onError: (() -> Unit)? = null) {
        // IPIFY is tried first; any error from it falls back to MyIP, but a reply without an IP
        // does not fall back.
        hostApi
            .getIpIpify().subscribeOnMain({
                it.ip?.let {
                    AppPreferences.PUBLIC_IP = it
                    onSuccess(it)
                }

                // Runs after the let block, so exactly one of onSuccess or onError fires for a
                // successful reply.
                if (it.ip == null) onError?.invoke()

            }, {
                // Errors are not reported here; onError is called only if the fallback also fails.
                getIpMyIP(onSuccess, onError)
            })
    }

    /**
     * Retrieves the IP address using the MyIP service.
     *
     * @param onSuccess Callback function executed when the IP address is successfully retrieved.
     * @param onError Optional callback function executed in case of error.
     */
    fun getIpMyIP(
        onSuccess: (String) -> Unit,
        onError: (() -> Unit)? = null
    ) = hostApi.getIpMyip().subscribeOnMain({
        // A successful reply stores the IP in AppPreferences before the caller is notified, so
        // onSuccess can read it there.
        it.ip?.let {
            AppPreferences.PUBLIC_IP = it
            onSuccess(it)
        }

        if (it.ip == null) onError?.invoke()

    }, {
        // This is the last resort, so the error is logged and passed on without any further retry.
        Logger.error("Error in myip request")
        onError?.invoke()
    })

    /**
     * Sends a basic BI Event call with the given parameters.
     *
     * @param biRequest The BI request object containing the event data.
     * @param token The token sent with the request.
     * @param onSuccess Callback function executed when the BI event is successfully sent.
     * @param onError Optional callback function executed in case of error.
     */
    fun sendBIEvent(
        biRequest: BIRequest,
        token: String,
        onSuccess: () -> Unit,
        onError: ((CustomError) -> Unit)? = null
    ) = hostApi.sendBIEvent(biRequest, token).subscribeOnMain(
        { onSuccess().apply { Logger.info("send BI event ok") } },
        { obtainError(it).apply { Logger.error("send BI event error code: $code, message: $message") }.let { error -> onError?.invoke(error) } }
    )

    /**
     * Sends a BI Event call with the given parameters.
     *
     * @param params The map of parameters for the BI event.
     * @param token The token sent with the request.
     * @param onSuccess Callback function executed when the BI event is successfully sent.
     * @param onError Optional callback function executed in case of error.
     */
    fun sendBIEvent(
        params: Map<String, String>,
        token: String,
        onSuccess: () -> Unit,
        onError: ((CustomError) -> Unit)? = null
    ) = hostApi.sendBIEvent(params, token).subscribeOnMain(
        { onSuccess().apply { Logger.info("send BI event ok") } },
        { obtainError(it).apply { Logger.error("send BI event error code: $code, message: $message") }.let { error -> onError?.invoke(error) } }
    )

    /**
     * RequestException must be checked before IOException, since it is a subclass and would
     * otherwise lose its HTTP status code. A null error yields an empty message.
     */
    fun obtainError(error: Throwable?) = when (error) {
        is RequestException -> CustomError("${error.response.code}", error.response.message)
        is IOException -> CustomError(message = error.message.orEmpty())
        is HttpException -> CustomError(error.code().toString(), error.message())
        else -> CustomError(message = error?.message.orEmpty())
    }
}
