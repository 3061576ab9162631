package com.garlevio.dsapi.v1.type

/** Body of a call that returns nothing but success. */
class DsApiSuccess
