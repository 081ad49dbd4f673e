/*
 * Rebuilds AboutItem objects and arrays for the Parcelable machinery. The untyped interface
 * methods delegate to typed helpers, which call AboutItem's Parcel constructor.
 */
package com.lenovo.lenovoabout.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class AboutItemCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return createItem(in);
	}

	public AboutItem createItem(Parcel in) {
		return new AboutItem(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newItemArray(size);
	}

	public AboutItem[] newItemArray(int size) {
		return new AboutItem[size];
	}
}
