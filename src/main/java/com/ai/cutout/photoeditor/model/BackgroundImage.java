/*
 * Parcelable record of one background image: an id, a category name, and a thumbnail URL and a
 * full image URL, kept in public fields that also have getters and setters. writeToParcel and the
 * Parcel constructor handle the four values in one fixed order, and CREATOR rebuilds instances
 * from that stream.
 */
package com.ai.cutout.photoeditor.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class BackgroundImage implements Parcelable {

    
    public String category_name;
    
    public int id;
    
    public String image_url;
    
    public String thumb_url;

    /**
     * The argument order (id, thumb, image, category) is not the parcel order, so callers must
     * follow this signature and not the field order used by writeToParcel.
     */
    public BackgroundImage(int id, String thumb_url, String image_url, String category_name) {
        this.id = id;
        this.thumb_url = thumb_url;
        this.image_url = image_url;
        this.category_name = category_name;
    }

    /**
     * The write order (id, category, thumb, image) must match the reads in the Parcel constructor
     * exactly; if the two drift apart, the three strings end up in the wrong fields.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.id);
        parcel.writeString(this.category_name);
        parcel.writeString(this.thumb_url);
        parcel.writeString(this.image_url);
    }

    public BackgroundImage(Parcel parcel) {
        this.id = parcel.readInt();
        this.category_name = parcel.readString();
        this.thumb_url = parcel.readString();
        this.image_url = parcel.readString();
    }

    public static final Creator<BackgroundImage> CREATOR = new Creator<BackgroundImage>() {
        @Override
        public BackgroundImage createFromParcel(Parcel in) {
            return new BackgroundImage(in);
        }

        public BackgroundImage[] newArray(int size) {
            return new BackgroundImage[size];
        }
    };

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getCategory_name() {
        return this.category_name;
    }

    public int getId() {
        return this.id;
    }

    public String getImage_url() {
        return this.image_url;
    }

    public String getThumb_url() {
        return this.thumb_url;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }
}
