/*
 * onCreate takes the NavHostFragment's controller and keeps the shared recover view model in step
 * with the destination. When possible it opens biometric sign-in, and it watches LoginManager's
 * live data for a stored session. Fragments reach this activity for navigation and for the
 * LoginRepository.
 */
package com.garlevio.android.voicestorm.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.dsg.mobile.dsgconnect.R
import com.garlevio.android.voicestorm.activity.MainActivity
import com.garlevio.dsapi.v1.session.SessionManager

/**
 * Hosts the login screens (res/xml/login_graph.xml: aapt v1 has no res/navigation): find the community, choose how to sign
 * in, sign in, recover. A sign-in that stores a session goes back to MainActivity, which opens Home;
 * the launch extras are passed on.
 */
class LoginActivity : AppCompatActivity() {

	/**
	 * Lazy because the intent and application context are only usable once the activity is
	 * attached; it holds the launch extras, or an empty bundle.
	 */
	val repository by lazy {
		LoginRepository(applicationContext, intent.extras ?: Bundle(), SignInHandler, LoginManager.getInstance())
	}

	private lateinit var navController: NavController

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_login)
		val host = supportFragmentManager.findFragmentById(R.id.login_nav_host) as NavHostFragment
		navController = host.navController
		// Scoped to the activity, so the recover fragments share this instance and see the flag
		// set below when their destination opens.
		val recoverModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[LoginRecoverViewModel::class.java]
		navController.addOnDestinationChangedListener { _, destination, _ ->
			if (destination.id == R.id.loginUsernameRecover) recoverModel.recoverUsername = true
			if (destination.id == R.id.loginPasswordRecover) recoverModel.recoverUsername = false
		}
		// Only on first creation; after a rotation the navigation controller restores its own back
		// stack.
		if (savedInstanceState == null && LoginBiometricFragment.canSignIn(this)) navController.navigate(R.id.loginBiometric)
		LoginManager.loginLiveData(LoginManager.getInstance()).observe(this) {
			if (SessionManager.getInstance(this).isLoggedIn) {
				// NEW_TASK with CLEAR_TASK clears the task, so Back from MainActivity does not
				// return to the login screens.
				startActivity(Intent(this, MainActivity::class.java)
					.putExtras(repository.extras)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
				finish()
			}
		}
	}

	fun navigateTo(@IdRes destination: Int) {
		navController.navigate(destination)
	}

	fun hideKeyboard(view: View) {
		(getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
	}
}
