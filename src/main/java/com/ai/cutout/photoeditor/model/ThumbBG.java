/*
 * Parcelable top-level container that pairs a category name with a list of MainBG categories.
 */
package com.ai.cutout.photoeditor.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ThumbBG implements Parcelable {
    public static final Creator<ThumbBG> CREATOR = new Creator<ThumbBG>() {
        public ThumbBG createFromParcel(Parcel parcel) {
            return new ThumbBG(parcel);
        }

        public ThumbBG[] newArray(int size) {
            return new ThumbBG[size];
        }
    };
    public String category_name;
    public ArrayList<MainBG> thumbnail_bg;

    public int describeContents() {
        return 0;
    }

    /**
     * Only the category name is read, so thumbnail_bg is null on any instance rebuilt from a
     * parcel until setThumbnail_bg is called.
     */
    public ThumbBG(Parcel parcel) {
        this.category_name = parcel.readString();
    }

    public String getCategory_name() {
        return this.category_name;
    }

    public ArrayList<MainBG> getThumbnail_bg() {
        return this.thumbnail_bg;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setThumbnail_bg(ArrayList<MainBG> thumbnail_bg) {
        this.thumbnail_bg = thumbnail_bg;
    }

    /**
     * Writes only the category name; this must stay in step with the single read in the Parcel
     * constructor.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.category_name);
    }
}
