/*
 * Groups a gravity value, a title and a list of background images for one row. The fields are set
 * only in the constructor, and the getter returns the same list object that was passed in.
 */
package com.ai.cutout.photoeditor.model;

import java.util.ArrayList;

public class Snap {
    private ArrayList<BackgroundImage> backgroundImages;
    private int mGravity;
    private String mText;

    public Snap(int gravity, String title, ArrayList<BackgroundImage> backgroundImageArray) {

        mGravity = gravity;
        mText = title;
        this.backgroundImages = backgroundImageArray;
    }

    public ArrayList<BackgroundImage> getBackgroundImages() {
        return backgroundImages;
    }

    public int getGravity() {
        return mGravity;
    }

    public String getText() {
        return mText;
    }

}
