package com.ai.cutout.photoeditor.stickercall;

import com.ai.cutout.photoeditor.model.BackgroundImage;

import java.util.ArrayList;

/**
 * Host of the sticker categories: a picked sticker file goes to the picture, a whole category's
 * list opens in the grid.
 */
public interface GetSnapListenerData {

    /**
     * Same arguments as GetSnapListener.onStickerPicked.
     */
    void onStickerPicked(int position, int type, String path);

    /**
     * Hands over the category's whole list and its type.
     */
    void onCategoryPicked(ArrayList<BackgroundImage> list, int type);
}
