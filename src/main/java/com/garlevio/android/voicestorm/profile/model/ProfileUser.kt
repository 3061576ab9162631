package com.garlevio.android.voicestorm.profile.model

import com.garlevio.dsapi.v1.type.DsApiUser

/** The member a profile shows. */
class ProfileUser(val user: DsApiUser?)
