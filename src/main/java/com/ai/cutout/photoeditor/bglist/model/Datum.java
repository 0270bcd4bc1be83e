package com.ai.cutout.photoeditor.bglist.model;

import androidx.annotation.Keep;

/**
 * One background of the server's list: the full image and its thumbnail are file names under
 * bg/bg/ and bg/bg/th/.
 */
@Keep
public class Datum {

    public String id;

    public String name;

    /**
     * A bare file name under bg/bg/, not a full URL.
     */
    public String image;

    /**
     * A bare file name under bg/bg/th/.
     */
    public String thumbImg;

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getImage() {
        return this.image;
    }

    public String getThumbImg() {
        return this.thumbImg;
    }
}
