/*
 * Moves a DsApiTypeAheadResult through an Android Parcel, using Parceler's identity scheme. write
 * gives each object an id in an IdentityCollection and, for an object it has already written, puts
 * out only that id. read rebuilds objects and returns the earlier instance when an id repeats.
 * writeToParcel and CREATOR each start a fresh IdentityCollection, so ids are shared only within
 * one pass. Both directions handle id first, then name.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/** Parceler wrapper of [DsApiTypeAheadResult], in the form of `DsApiCategory$$Parcelable`. */
class `DsApiTypeAheadResult$$Parcelable`(private val parcel: DsApiTypeAheadResult?) : Parcelable, ParcelWrapper<DsApiTypeAheadResult?> {

	companion object {
		@JvmField val CREATOR = object : Parcelable.Creator<`DsApiTypeAheadResult$$Parcelable`> {
			override fun createFromParcel(source: Parcel) = `DsApiTypeAheadResult$$Parcelable`(read(source, IdentityCollection()))
			override fun newArray(size: Int) = arrayOfNulls<`DsApiTypeAheadResult$$Parcelable`?>(size)
		}

		/** Field order here must match write exactly. */
		@JvmStatic
		fun read(source: Parcel, services: IdentityCollection): DsApiTypeAheadResult? {
			val objectId = source.readInt()
			if (services.containsKey(objectId)) {
				// An id that is still reserved belongs to an object whose reading has not
				// finished, so the read stops with an exception instead of returning it.
				if (services.isReserved(objectId)) {
					throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
				}
				return services.get<DsApiTypeAheadResult>(objectId)
			}
			// The new object is registered under a reserved temporary id before its fields are
			// read.
			val tempId = services.reserve()
			val obj = DsApiTypeAheadResult()
			services.put(tempId, obj)
			obj.id = source.readString()
			obj.name = source.readString()
			// It is also stored under the id taken from the parcel, so a later occurrence of that
			// id resolves to this same instance.
			services.put(objectId, obj)
			return obj
		}

		@JvmStatic
		fun write(obj: DsApiTypeAheadResult?, dest: Parcel, flags: Int, services: IdentityCollection) {
			val objectId = services.getKey(obj)
			// -1 means not yet written in this pass; any other id was written before, so only the
			// id goes out.
			if (objectId != -1) {
				dest.writeInt(objectId)
				return
			}
			// The id from put is written ahead of the fields, matching the readInt at the start of
			// read.
			dest.writeInt(services.put(obj))
			dest.writeString(obj!!.id)
			dest.writeString(obj.name)
		}
	}

	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) = write(parcel, dest, flags, IdentityCollection())

	override fun getParcel() = parcel
}
