/*
 * Describes a linked social-network account: its type, id, username, name, network, permission
 * list and the associated user. Fields have no setters here and are filled either by JSON mapping
 * or by the parcel constructor. The parcel constructor reads values in exactly the order
 * writeToParcel writes them. Two instances count as equal when their ids match, and the hash
 * agrees with that.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SocialData implements Parcelable {

	public static final Parcelable.Creator<SocialData> CREATOR = new Parcelable.Creator<SocialData>() {

		@Override
		public SocialData createFromParcel(Parcel source) {
			return new SocialData(source);
		}
		
		@Override
		public SocialData[] newArray(int size) {
			return new SocialData[size];
		};
		
	};

	private String type;

	private String id;

	private String username;

	private String name;

	private String network;

	private List<String> perms;

	private UserData user;
	
	public SocialData() {
		super();
	}

	/**
	 * Package-private so construction from a parcel goes through CREATOR.
	 */
	SocialData(Parcel in) {
		// readList appends into an existing list, so the list must exist before the read below.
		perms = new ArrayList<String>();
		type = in.readString();
		id = in.readString();

		username = in.readString();
		name = in.readString();
		network = in.readString();
		
		// Uses the String class loader to resolve the list's elements.
		in.readList(perms, String.class.getClassLoader());
		
		// Needs UserData's class loader because the user was written with writeParcelable; a null
		// user round-trips as null.
		user = in.readParcelable(UserData.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(id);
		
		dest.writeString(username);
		dest.writeString(name);
		dest.writeString(network);
		
		dest.writeList(perms);
		
		dest.writeParcelable(user, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getName() {
		return name;
	}

	public String getNetwork() {
		return network;
	}

	public List<String> getPerms() {
		return perms;
	}

	public UserData getUser() {
		return user;
	}

	/**
	 * Uses only id, matching equals, so objects that differ only in other fields share a hash
	 * bucket and compare equal.
	 */
	@Override
	public int hashCode() {
		return (id == null) ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SocialData other = (SocialData) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

}
