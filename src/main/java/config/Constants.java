package config;

/**
 * Preference keys shared by the sticker screens.
 */
public final class Constants {
    /**
     * Key of the app's storage folder; downloaded stickers go under its "cat" folder.
     */
    public static final String STORAGE_DIR = "storage_dir";
}
