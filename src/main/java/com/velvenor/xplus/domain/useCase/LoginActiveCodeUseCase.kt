/*
 * Wraps the repository's activation-code login, device code lookup, login state, logout and
 * logout-callback registration.
 */
package com.velvenor.xplus.domain.useCase

import android.content.Context
import com.velvenor.xplus.domain.repo.Repository
import org.koin.core.annotation.Factory

@Factory
class LoginActiveCodeUseCase(private val repository: Repository) {
/**
 * runCatching turns any exception from the login into a failed Result instead of throwing it.
 */
suspend operator fun invoke(activeCode: String)= runCatching { repository.loginActiveCode(activeCode) }
  suspend fun getCodeFromMac(context:Context): String {


      return try {




          // The catch prints to standard output and then rethrows, so callers still receive the
          // original exception.
          repository.getCodeFromMac()
      }catch (e:Throwable){
          System.out.println("bbbbbbbbbbbbbbbbbbbbbbbbbbbb")
          throw e
      }

    }
fun getIsUserLoggedIn(): Boolean {
       return repository.getIsUserLoggedIn()
}


    fun onUserLogOut(onLogOut:()->Unit){

      repository.setOnLogoutCallBack(onLogOut)
    }

    fun getCode(): String {
        // Throws NullPointerException if no activation code is stored.
        return repository.getActivationCode()!!
    }

    fun logout() {
        repository.logOut()
    }
}
