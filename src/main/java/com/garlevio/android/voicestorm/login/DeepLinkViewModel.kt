/*
 * Turns scanned barcode URLs into either a host or a member id, and forwards user search and
 * member lookup to a LoginRepository built in init. Along the way it switches the debug
 * environment settings to whichever configured environment's base domain appears in the host. Both
 * barcode methods parse the raw value with Uri. They return null when the value is missing, has no
 * host, or matches no environment. The member variant also needs MEMBER_ID_PATTERN to match.
 */
package com.garlevio.android.voicestorm.login

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.LookupResult
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.applink.DeepLinkPatterns
import com.garlevio.android.voicestorm.debug.DebugSettings
import com.garlevio.dsapi.v1.ApiEventLogger
import com.garlevio.dsapi.v1.DsApi
import com.google.mlkit.vision.barcode.Barcode

class DeepLinkViewModel : ViewModel() {

	private val repository: LoginRepository
	private val api = DsApi("javaClass", eventLogger = ApiEventLogger())

	init {
		repository = LoginRepository(VoiceStormApp.getInstance(), Bundle(), SignInHandler, LoginManager.getInstance())
	}

	fun handleBarcodeLink(barcode: Barcode): String? {
		val link = barcode.rawValue ?: return null
		val uri: Uri = Uri.parse(link)
		val host = uri.host ?: return null
		val authority = uri.authority
		val scheme = uri.scheme
		val path = uri.path
		api.log { "bar code: $link\nhost = $host\nauthority = $authority\nscheme = $scheme\npath = $path" }
		val debugSettings = DebugSettings()
		// shortcut for current environment
		var found = host.contains(debugSettings.usersEnvironmentSettings.baseDomain)
		// Every environment whose base domain is contained in the host is set and saved in list
		// order, so with several matches the last one stays in effect.
		if (!found) {
			debugSettings.environments.forEach {
				if (host.contains(it.baseDomain)) {
					api.logEvent { "Switching environment to ${it.name}." }
					debugSettings.setEnvironment(it)
					debugSettings.save()
					found = true
				}
			}
		}
		// The returned host is unchanged; a non-null result only signals that the host matched the
		// current or a newly chosen environment.
		return if (found) {
			host
		} else null
	}

	fun handleBarcodeMemberId(barcode: Barcode): Long? {
		val link = barcode.rawValue ?: return null
		val uri: Uri = Uri.parse(link)
		val host = uri.host ?: return null
		val authority = uri.authority
		val scheme = uri.scheme
		val path = uri.path
		val memberIdMatcher = DeepLinkPatterns.MEMBER_ID_PATTERN.matcher(link)
		val memberId: Long
		if (memberIdMatcher.find()) {
			// Group 1 must parse as a Long; a non-numeric or overflowing value returns null before
			// any logging or environment change.
			memberId = memberIdMatcher.group(1)?.toLongOrNull() ?: return null
		} else return null
		api.log { "bar code: $link\nhost = $host\nauthority = $authority\nscheme = $scheme\npath = $path" +
				"index = ${path?.indexOf("Link/")} - ${path?.indexOf("/member")}"
		}
		val debugSettings = DebugSettings()
		// shortcut for current environment
		var found = host.contains(debugSettings.usersEnvironmentSettings.baseDomain)
		if (!found) {
			debugSettings.environments.forEach {
				if (host.contains(it.baseDomain)) {
					api.logEvent { "Switching environment to ${it.name}." }
					debugSettings.setEnvironment(it)
					debugSettings.save()
					found = true
				}
			}
		}
		return if (found) {
			memberId
		} else null
	}

	fun searchUsers(term: CharSequence?): LiveData<LookupResult> {
		return repository.searchUsers(term)
	}

	fun loadMemberById(memberId: Long): LiveData<LookupResult> {
		return repository.loadMemberById(memberId)
	}

}
