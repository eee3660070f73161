/*
 * Parcelable type with no fields: writing puts nothing into the parcel, and reading creates a new
 * empty instance, so only the type survives. The private constructor leaves CREATOR as the only
 * way to get one.
 */
package com.mivorio.dev869511.app1004528;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

	public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
		@Override
		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}

		@Override
		public AudioItem createFromParcel(Parcel source) {
			return new AudioItem();
		}
	};

	private AudioItem() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

}
