package com.ai.cutout.photoeditor.bglist.model;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * The background list as the server sends it: {"data": [...]}.
 */
@Keep
public class BackgrounData {

    /**
     * Named after the JSON key, so renaming it breaks parsing.
     */
    public ArrayList<Datum> data;

    public ArrayList<Datum> getData() {
        return this.data;
    }
}
