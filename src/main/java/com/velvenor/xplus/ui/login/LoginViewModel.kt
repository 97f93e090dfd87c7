/*
 * Runs login for the login screen. login calls the active-code use case in viewModelScope and
 * publishes Loading, Success or Failure through taskResult. On success it stores the code and the
 * returned account fields in LegacyPrefHelper, then asks WelcomeViewModel to show its dialog.
 * loginWithMacAddress first gets a code from the device and then takes the same path with the MAC
 * flag set. After a failure, handleLoginError may retry through the proxy list, using a trial
 * counter kept in the helper rather than in this ViewModel.
 */
package com.velvenor.xplus.ui.login

import android.content.Context
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velvenor.xplus.WelcomeViewModel
import com.velvenor.xplus.common.utils.TaskResult
import com.velvenor.xplus.data.local.preferences.LegacyPrefHelper
import com.velvenor.xplus.data.remote.remoteDtos.login.LoginResponse
import com.velvenor.xplus.domain.useCase.LoginActiveCodeUseCase
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class LoginViewModel(
    private val loginUsecase: LoginActiveCodeUseCase,
    private val helper: LegacyPrefHelper,
    private val welcomeViewModel: WelcomeViewModel
) : ViewModel() {

    var updatedActiveCode = mutableStateOf("")

    /**
     * Starts as Loading and is set back to Loading by login and clear, so collectors see the same
     * value for idle and in-flight.
     */
    private val _taskResult = MutableStateFlow<TaskResult<LoginResponse>>(TaskResult.Loading)
    val taskResult: StateFlow<TaskResult<LoginResponse>> = _taskResult

    val isLoading = mutableStateOf(false)

    // Proxies ("host:port") tried in turn after a failed login
    private var proxiesText =
        "203.0.113.1:1981\n" +
                "203.0.113.2:8080\n" +
                "203.0.113.3:8888\n" +
                "203.0.113.4:1981\n" +
                "203.0.113.5:8888\n" +
                "203.0.113.6:8888\n" +
                "203.0.113.7:1976\n" +
                "203.0.113.8:1976\n" +
                "203.0.113.9:1976\n" +
                "203.0.113.10:8080\n" +
                "203.0.113.11:8888\n" +
                "203.0.113.12:1981\n" +
                "203.0.113.13:8888\n" +
                "203.0.113.14:8888\n"

    /**
     * Each entry is read as the host before the colon and the port after it. handleLoginError
     * reads only indices below three.
     */
    val proxies = proxiesText.split("\n")


    /**
     * isWithMacAddress is written to the helper only on success, together with the credentials.
     */
    fun login(activeCode: String, isWithMacAddress: Boolean = false) {
        isLoading.value = true
        _taskResult.value = TaskResult.Loading
        viewModelScope.launch {
            val response = loginUsecase(activeCode)

            // An UnknownHostException becomes a network-error Failure and any other error becomes
            // a wrong-code Failure. The proxy retry logic then runs before isLoading is cleared on
            // the main dispatcher.
            response.fold(onSuccess = { loginResponse ->
                _taskResult.value = TaskResult.Success(loginResponse)
                Log.e(TAG, "username: ${loginResponse.username}" + " ")
                Log.e(TAG, "port: ${loginResponse.port}" + " ")
                Log.e(TAG, "expDate: ${loginResponse.expDate}" + " ")

                helper.activeCode = activeCode
                helper.userName = loginResponse.username
                helper.expireDate = loginResponse.expDate
                helper.password = loginResponse.password
                helper.withMacAddress = isWithMacAddress

                welcomeViewModel.shallShowTheDialog()
            }, onFailure = { error ->
                _taskResult.value =
                    when (error) {
                        is UnknownHostException -> TaskResult.Failure("erro de rede")
                        else -> TaskResult.Failure("Codigo Errado")
                    }
                handleLoginError(activeCode)

                withContext(Dispatchers.Main) {
                    isLoading.value = false
                }
            })
        }


    }

    fun loginWithMacAddress(context: Context) {
        isLoading.value = true

        viewModelScope.launch {
            // The code comes from the use case, which needs a Context. Passing true makes login
            // store the MAC flag.
            val code = loginUsecase.getCodeFromMac(context)
            login(code, true)
        }
    }


    /**
     * Does nothing unless proxy mode is on. With trialCount 0, 1 or 2, it points the helper at
     * that proxy entry, increments the count and retries. At count 3 it turns proxy mode off,
     * resets the count to 0 and retries once with no proxy, so a further failure stops here.
     */
    private fun handleLoginError(activeCode: String) {
        if (helper.isProxy) {

            if (3 > helper.trialCount) {

                Log.e("cuurentCount", helper.trialCount.toString())
                helper.proxy_host = proxies[helper.trialCount].split(":").first()
                // toInt throws NumberFormatException if the text after the last colon is not an
                // integer.
                helper.proxy_port = proxies[helper.trialCount].split(":").last().toInt()

                Log.e("proxy_host", helper.proxy_host.toString())
                Log.e("proxy_port", helper.proxy_port.toString())
                helper.trialCount += 1

                login(activeCode)
            } else {
                helper.isProxy = false
                helper.trialCount = 0
                login(activeCode)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun clear() {
        // Restores the initial Loading value, so a previous Success or Failure is not delivered
        // again to new collectors.
        _taskResult.value = TaskResult.Loading
    }
}
