/*
 * Carries the generic type ArrayList<ImageObject> to Gson, which erasure would otherwise hide.
 */
package app.ads;

import com.ai.cutout.photoeditor.model.ImageObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class ImageListTypeToken extends TypeToken<ArrayList<ImageObject>> {}
