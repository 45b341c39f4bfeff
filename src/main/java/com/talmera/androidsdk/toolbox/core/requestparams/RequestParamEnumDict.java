/*
 * Holds the SearchType enum, which pairs each search category's request value with a separate
 * search name and can be written to a Parcel. toString and equalsName use the value and
 * getSearchName returns the second string. fromString maps text back to a constant ignoring case,
 * and toSingular trims a trailing "s".
 */
package com.talmera.androidsdk.toolbox.core.requestparams;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.model.EnumWithString;

public final class RequestParamEnumDict {
    public static enum SearchType implements Parcelable, EnumWithString {
        GENRES("genres", "genres"),
        ARTISTS("artists", "artists"),
        ALBUMS("albums", "albums"),
        /**
         * TRACKS is the only constant whose search name, "songs", differs from its value.
         */
        TRACKS("tracks", "songs"),
        PLAYLISTS("playlists", "playlists"),
        USERS("users", "users"),
        CURATORS("curators", "curators");

        private final String searchName;
        private final String value;

        private SearchType(String value, String name) {
            this.value = value;
            this.searchName = name;
        }

        public boolean equalsName(String otherName) {
            return otherName == null ? false : value.equals(otherName);
        }

        @Override
        public String toString() {
            return this.value;
        }

        public String getSearchName(){
            return searchName;
        }

        /**
         * Drops only one trailing "s": "artists" gives "artist", and a value without it comes back
         * unchanged.
         */
        public static String toSingular(SearchType type){
            String returnVal;
            if(type.value.endsWith("s")){
                returnVal = type.value.substring(0, type.value.length() -1);
            }else{
                returnVal = type.value;
            }

            return returnVal;
        }



        /**
         * Returns null for null or unmatched text; "ALBUMS" matches ALBUMS because the comparison
         * ignores case.
         */
        public static SearchType fromString(String value){
            if(value != null){
                for(SearchType t: SearchType.values()){
                    if(value.equalsIgnoreCase(t.value)){
                        return t;
                    }
                }
            }

           return null;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Only the ordinal is written, so reordering the constants changes what a written ordinal
         * means.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.ordinal());
        }

        public static final Parcelable.Creator<SearchType> CREATOR = new SearchTypeCreator();
    }
}
