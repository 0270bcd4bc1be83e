package com.ai.cutout.photoeditor.stickercall;

/**
 * Host of the sticker grid: a picked sticker file, with its position and type, goes to the picture.
 */
public interface GetSnapListener {

    /**
     * Receives the picked sticker's grid position, its type and its file path.
     */
    void onStickerPicked(int position, int type, String path);
}
