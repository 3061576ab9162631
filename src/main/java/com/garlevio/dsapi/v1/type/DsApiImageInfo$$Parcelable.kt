/*
 * Lets Android carry a DsApiImageInfo in a Parcel. write sends an id from the IdentityCollection,
 * then url, width, height and mimeType, and read takes them back in that order. CREATOR and
 * writeToParcel each start a fresh IdentityCollection, so ids are shared only within one call.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/** Parceler wrapper of [DsApiImageInfo], in the form of `DsApiCategory$$Parcelable`. */
class `DsApiImageInfo$$Parcelable`(private val parcel: DsApiImageInfo?) : Parcelable, ParcelWrapper<DsApiImageInfo?> {

	companion object {
		@JvmField val CREATOR = object : Parcelable.Creator<`DsApiImageInfo$$Parcelable`> {
			override fun createFromParcel(source: Parcel) = `DsApiImageInfo$$Parcelable`(read(source, IdentityCollection()))
			override fun newArray(size: Int) = arrayOfNulls<`DsApiImageInfo$$Parcelable`?>(size)
		}

		/** Field order here must match write exactly. */
		@JvmStatic
		fun read(source: Parcel, services: IdentityCollection): DsApiImageInfo? {
			val objectId = source.readInt()
			// An id already in the collection returns the stored instance, so an image shared
			// within one parcel reads back as a single object.
			if (services.containsKey(objectId)) {
				if (services.isReserved(objectId)) {
					throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
				}
				return services.get<DsApiImageInfo>(objectId)
			}
			// The new object is stored under a reserved id before its fields are read.
			val tempId = services.reserve()
			val obj = DsApiImageInfo()
			services.put(tempId, obj)
			obj.url = source.readString()
			obj.width = source.readInt()
			obj.height = source.readInt()
			obj.mimeType = source.readString()
			services.put(objectId, obj)
			return obj
		}

		@JvmStatic
		fun write(obj: DsApiImageInfo?, dest: Parcel, flags: Int, services: IdentityCollection) {
			// An object already met in this write has an id other than -1, and only that id is
			// written for it.
			val objectId = services.getKey(obj)
			if (objectId != -1) {
				dest.writeInt(objectId)
				return
			}
			dest.writeInt(services.put(obj))
			dest.writeString(obj!!.url)
			dest.writeInt(obj.width)
			dest.writeInt(obj.height)
			dest.writeString(obj.mimeType)
		}
	}

	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) = write(parcel, dest, flags, IdentityCollection())

	override fun getParcel() = parcel
}
