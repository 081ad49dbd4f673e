/*
 * Carries one entry of the about screen across Android Parcels: a type, a title, link and contact
 * fields, two maps, a position and three display flags. writeToParcel and the Parcel constructor
 * must handle the fields in exactly the same order, or values land in the wrong fields. Android
 * uses the CREATOR field, built from AboutItemCreator, to call that constructor when it rebuilds
 * an item. Every instance here comes from a Parcel, so the field initializers only hold until the
 * constructor overwrites them.
 */
package com.lenovo.lenovoabout.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class AboutItem implements Parcelable {

	private String type = "all";
	private String title = "@SampleContacts";
	private String url = "http://weibo.example/sampleaccount";
	private String qqNumber = "100000001";
	private String email = "contact@mail.example";
	private String wechatId = "sampleaccount";
	private String weiboUrl = "http://weibo.example/sampleaccount";
	/**
	 * These maps are created here rather than in the constructor because readMap fills an existing
	 * map. The constructor relies on both instances being non-null when its body runs.
	 */
	private Map extras = new HashMap();
	private Map attributes = new HashMap();
	private int position = -1;

	private boolean enabled = true;
	private boolean clickable = false;
	private boolean badgeVisible = false;
	
	public AboutItem(Parcel in) {
		this.type = in.readString();
		this.title = in.readString();
		this.url = in.readString();
		this.qqNumber = in.readString();
		this.email = in.readString();
		this.wechatId = in.readString();
		this.weiboUrl = in.readString();
		in.readMap(this.extras, AboutItem.class.getClassLoader());
		in.readMap(this.attributes, AboutItem.class.getClassLoader());
		this.position = in.readInt();
		// Each boolean travels as one byte: 1 reads back as true, and any other value reads back
		// as false.
		this.enabled = in.readByte() == 1;
		this.clickable = in.readByte() == 1;
		this.badgeVisible = in.readByte() == 1;
	}

	public Map getExtras() {
		return extras;
	}

	public Map getAttributes() {
		return attributes;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getQqNumber() {
		return qqNumber;
	}

	public String getEmail() {
		return email;
	}

	public String getWechatId() {
		return wechatId;
	}

	public String getWeiboUrl() {
		return weiboUrl;
	}

	public int getPosition() {
		return position;
	}

	public String getType() {
		return type;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isClickable() {
		return clickable;
	}

	public boolean isBadgeVisible() {
		return badgeVisible;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(title);
		dest.writeString(url);
		dest.writeString(qqNumber);
		dest.writeString(email);
		dest.writeString(wechatId);
		dest.writeString(weiboUrl);
		dest.writeMap(extras);
		dest.writeMap(attributes);
		dest.writeInt(position);
		dest.writeByte((byte) (enabled ? 1 : 0));
		dest.writeByte((byte) (clickable ? 1 : 0));
		dest.writeByte((byte) (badgeVisible ? 1 : 0));
	}
	
	public static final Parcelable.Creator CREATOR = new AboutItemCreator();

}
