/*
 * Writes a DsApiCategory into an Android Parcel and rebuilds it from one, together with its image
 * map and its tree of child categories. Parceler's IdentityCollection lets an instance that
 * appears twice be written once and then referred to by id. write and read must handle the fields
 * in exactly the same order, so any change to one needs the matching change in the other. Each
 * writeToParcel or CREATOR call starts a fresh identity table, and the recursion through images
 * and children shares that table.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException
import org.parceler.MapsUtil

/**@see DsApiCategory*/
class `DsApiCategory$$Parcelable`(private val parcel: DsApiCategory) : Parcelable, ParcelWrapper<DsApiCategory> {

	companion object {
		@JvmField val CREATOR = object : Parcelable.Creator<`DsApiCategory$$Parcelable`> {
			override fun createFromParcel(source: Parcel): `DsApiCategory$$Parcelable` {
				return `DsApiCategory$$Parcelable`(read(source, IdentityCollection()))
			}

			override fun newArray(size: Int): Array<`DsApiCategory$$Parcelable`?> {
				return arrayOfNulls<`DsApiCategory$$Parcelable`?>(size)
			}
		}

		/**
		 * Starts by reading the id integer. An id already in the table returns the instance built
		 * earlier and reads no fields, so shared references come back as the same object.
		 */
		@JvmStatic
		fun read(source: Parcel, services: IdentityCollection): DsApiCategory {
			var obj: DsApiCategory
			//region boilerplate
			val object_id = source.readInt()
			if (services.containsKey(object_id)) {
				// A reserved id raises the loop exception instead of handing back an object that
				// is only partly built.
				if (services.isReserved(object_id)) {
					throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
				}
				return services.get<Any>(object_id) as DsApiCategory
			} else {
				// The new instance is stored under a reserved slot before its fields and children
				// are read. Once it is complete, it is stored again under the id that was written.
				val temp_object_id = services.reserve()
				obj = DsApiCategory()
				services.put(temp_object_id, obj)

				//region for val images: Map<String?, DsApiImageInfo?>?
				val images_size = source.readInt()
				val _images: HashMap<String?, DsApiImageInfo?>?
				if (images_size < 0) {
					_images = null
				} else {
					_images = HashMap<String?, DsApiImageInfo?>(MapsUtil.initialHashMapCapacity(images_size))
					for (i in 0..(images_size - 1)) {
						val key = source.readString()
						val value = `DsApiImageInfo$$Parcelable`.read(source, services)
						_images.put(key, value)
					}
				}

				obj.images = _images
				//endregion
				obj.isPinned = if (source.readInt() == 1) true else false
				obj.displayOrder = source.readInt()
				obj.subscriptionCount = source.readInt()
				obj.description = source.readString()

				//region for val childCategories: List<DsApiCategory?>?
				val childCategories_size = source.readInt()
				val _childCategories: ArrayList<DsApiCategory>?
				if (childCategories_size < 0) {
					_childCategories = null
				} else {
					_childCategories = ArrayList<DsApiCategory>(childCategories_size)
					// Each child is read by recursion with the same table, so a child that was
					// already read is returned from the table and not duplicated.
					for (i in 0..(childCategories_size - 1)) {
						_childCategories.add(`DsApiCategory$$Parcelable`.read(source, services))
					}
				}
				obj.childCategories = _childCategories
				//endregion
				obj.isForced = if (source.readInt() == 1) true else false
				obj.isHidden = if (source.readInt() == 1) true else false
				obj.isSubscribed = if (source.readInt() == 1) true else false
				obj.name = source.readString()
				obj.parentCategoryId = source.readLong()
				obj.id = source.readLong()
				obj.isUserSelectable = if (source.readInt() == 1) true else false

				services.put(object_id, obj)

				//endregion
			}
			return obj
		}

		/**
		 * Writes only the existing key for an instance already written, or else a new key followed
		 * by every field. For example, the same child listed twice is written in full once and as
		 * a bare id the second time.
		 */
		@JvmStatic
		fun write(obj: DsApiCategory, dest: Parcel, flags: Int, services: IdentityCollection) {
			//region boilerplate
			val object_id = services.getKey(obj)
			if (object_id != -1) {
				dest.writeInt(object_id)
			} else {
				dest.writeInt(services.put(obj))

				//region for val images: Map<String?, DsApiImageInfo?>?
				val images = obj.images
				if (images == null) {
					// -1 marks a null map so that read can tell it apart from an empty map.
					dest.writeInt(-1)
				} else {
					dest.writeInt(images.size)
					for (entry in images.entries) {
						dest.writeString(entry.key)
						`DsApiImageInfo$$Parcelable`.write(entry.value, dest, flags, services)
					}
				}
				//endregion  images is Map<String?, DsApiImageInfo?>?

				val isPinned = obj.isPinned
				dest.writeInt(if (isPinned) 1 else 0)
				dest.writeInt((obj.displayOrder))
				dest.writeInt((obj.subscriptionCount))
				dest.writeString(obj.description)

				//region for val childCategories: List<DsApiCategory?>?
				val childCategories = obj.childCategories
				if (childCategories == null) {
					dest.writeInt(-1)
				} else {
					dest.writeInt(childCategories.size)
					for (b in childCategories) {
						`DsApiCategory$$Parcelable`.write(b, dest, flags, services)
					}
				}
				//endregion  childCategories is List<DsApiCategory?>?

				val isForced = obj.isForced
				dest.writeInt(if (isForced) 1 else 0)
				val isHidden = obj.isHidden
				dest.writeInt(if (isHidden) 1 else 0)
				val isSubscribed = obj.isSubscribed
				dest.writeInt(if (isSubscribed) 1 else 0)
				dest.writeString(obj.name)
				dest.writeLong(obj.parentCategoryId)
				dest.writeLong(obj.id)
				val isUserSelectable = obj.isUserSelectable
				dest.writeInt(if (isUserSelectable) 1 else 0)
			}
			//endregion
		}
	}

	/**
	 * 0 means the parcel carries no file descriptors.
	 */
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		write(parcel, dest, flags, IdentityCollection())
	}

	override fun getParcel(): DsApiCategory {
		return parcel
	}
}
