/*
 * One background category, holding an id, a name and its BackgroundImage entries. The constructor
 * and setter store the given list itself, so later changes to that list through any holder show up
 * here.
 */
package com.ai.cutout.photoeditor.model;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class MainBG {
    public int category_id;
    public String category_name;
    public ArrayList<BackgroundImage> category_list;

    public MainBG(int category_id, String category_name, ArrayList<BackgroundImage> category_list) {
        this.category_id = category_id;
        this.category_name = category_name;
        this.category_list = category_list;
    }

    public int getCategory_id() {
        return this.category_id;
    }

    public ArrayList<BackgroundImage> getCategory_list() {
        return this.category_list;
    }

    public String getCategory_name() {
        return this.category_name;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setCategory_list(ArrayList<BackgroundImage> category_list) {
        this.category_list = category_list;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
