package com.garlevio.android.voicestorm.login

/** Published on LoginManager's live data after each sign-in attempt. */
class LoginEvent(@JvmField val result: LoginManager.LoginResult)
