/*
 * Builds a picture from a background and stacked image and text stickers, then saves it as a PNG.
 * onCreate ties each toolbar button to a tool panel, and showPanel keeps one of them visible. It
 * also fills the background strips, font grid and layer list from the shared lists bgUris and
 * layers. New stickers go through addSticker, which centres them on mainLayout, puts them at the
 * front of layers and selects them. selectedView is the sticker that nudging, fonts, filtering and
 * removal act on. Other screens answer through onActivityResult, whose request code picks between
 * a filtered bitmap and a background file.
 */
package com.ai.cutout.photoeditor.cutpaste;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autobgeraser.activity.BorderFeatherActivity;
import com.ai.cutout.photoeditor.autobgeraser.activity.ShareImageActivity;
import com.ai.cutout.photoeditor.bglist.ListBGActivity;
import com.ai.cutout.photoeditor.editcontoller.view.AutoResizeTextView;
import com.ai.cutout.photoeditor.filterapply.ApplyFilterActivity;
import com.ai.cutout.photoeditor.model.BackgroundImage;
import com.ai.cutout.photoeditor.stickercall.GetSnapListener;
import com.ai.cutout.photoeditor.stickercall.GetSnapListenerData;
import com.woxthebox.draglistview.DragListView;

import java.io.File;
import java.util.ArrayList;

import app.photoedit.BitmapHelper;
import app.photoedit.BitmapUtils;
import app.photoedit.RepeatClickListener;
import app.sticker.ArtworkFragment;
import app.sticker.StickerListFragment;
import base.BaseActivity;
import bgpick.BgPickHandler;
import imagesticker.ImageStickerView;
import shared.BitmapHolder;
import sticker.BgImageAdapter;
import sticker.BgPickTouchListener;
import sticker.FontGridAdapter;
import sticker.LayerListAdapter;
import sticker.ThumbnailAdapter;
import textsticker.TextStickerView;

/**
 * The paste editor: a background (extra imageURL) with the cut-out (extra iscreated) and further
 * stickers and texts on it, one tool panel at a time below the picture, and a save that renders
 * the picture into Download/<app_name>/ and opens the share screen.
 */
public class PastPhotoOnBGActivity extends BaseActivity implements GetSnapListenerData, GetSnapListener {
    /**
     * Request codes that tell onActivityResult which screen is answering: the gallery, the
     * backgrounds list or the filter screen.
     */
    public static final int REQUEST_GALLERY = 100;
    public static final int REQUEST_BACKGROUND = 101;
    public static final int REQUEST_FILTER = 102;

    /**
     * "colored" for a picture background, "color" for a plain colour.
     */
    public String bgType = "colored";
    /**
     * The canvas holding the background, the guide grid and every sticker view; its size sets
     * sticker sizes, the grid and the size of the saved picture.
     */
    public FrameLayout mainLayout;
    public ImageView backgroundImage;
    /**
     * Dashed grid image sized to the canvas; it is also handed to the touch listener of each arrow
     * button.
     */
    public ImageView guidelines;
    public TextView noLayersText;
    /**
     * Order matters: index 0 is backgrounds, 1 the sticker fragment, 2 the font grid, 3 the layer
     * list and 4 the arrow controls, and the buttons refer to them by index.
     */
    public View[] panels;
    /**
     * The sticker last tapped or added, or null; its child 0, the border, is visible only while it
     * is selected.
     */
    public View selectedView;
    /**
     * The sticker sent to the filter screen, kept so the result goes back to it even if the
     * selection changes meanwhile.
     */
    public ImageStickerView filterTarget;
    /**
     * Pixels the selected sticker moves on each arrow click.
     */
    public int nudgeStep = 2;
    /**
     * File URIs of the pictures used as background so far, shown by both background strips.
     */
    public ArrayList<Uri> bgUris = new ArrayList<>();
    /**
     * The stickers, top-most first; the layer list shows and reorders this list.
     */
    public ArrayList<Pair<Long, View>> layers = new ArrayList<>();
    /**
     * Only ever incremented, so each layer pair gets its own id for the life of the activity.
     */
    public long nextLayerId;
    /**
     * Adapters are kept so that changes to bgUris, layers and the chosen font can be pushed to
     * their lists.
     */
    public BgImageAdapter bgImageAdapter;
    public ThumbnailAdapter thumbnailAdapter;
    public FontGridAdapter fontAdapter;
    public LayerListAdapter layerAdapter;

    /**
     * Tapping a sticker on the canvas makes it the selection.
     */
    public final View.OnClickListener stickerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            select(v);
        }
    };

    /**
     * Moves the selected sticker by nudgeStep in the direction of the pressed arrow; negative Y is
     * up.
     */
    public final View.OnClickListener nudgeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With nothing selected, or a locked sticker, the arrows do nothing.
            if (selectedView == null || isLocked(selectedView)) {
                return;
            }
            int id = v.getId();
            if (id == R.id.btnUp) {
                selectedView.setY(selectedView.getY() - nudgeStep);
            } else if (id == R.id.btnDown) {
                selectedView.setY(selectedView.getY() + nudgeStep);
            } else if (id == R.id.btnLeft) {
                selectedView.setX(selectedView.getX() - nudgeStep);
            } else if (id == R.id.btnRight) {
                selectedView.setX(selectedView.getX() + nudgeStep);
            }
        }
    };

    /**
     * Wires every control, fills the lists, applies an optional starting background and queues the
     * cut-out until the canvas has its size.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_bg);
        mainLayout = findViewById(R.id.main_rel);
        backgroundImage = findViewById(R.id.dMainBackground);
        guidelines = findViewById(R.id.guidelines);
        noLayersText = findViewById(R.id.txt_Nolayers);
        panels = new View[]{findViewById(R.id.lay_background), findViewById(R.id.fragment_container),
                findViewById(R.id.font_gridview), findViewById(R.id.lay_StkrMain), findViewById(R.id.lay_controls_control)};

        findViewById(R.id.dBack).setOnClickListener(v -> finish());
        findViewById(R.id.save).setOnClickListener(v -> saveImage());
        findViewById(R.id.dBackground).setOnClickListener(v -> showPanel(panels[0]));
        findViewById(R.id.dSticker).setOnClickListener(v -> showStickers());
        findViewById(R.id.lay_text).setOnClickListener(v -> showTextDialog());
        findViewById(R.id.imgFontControl).setOnClickListener(v -> showPanel(panels[2]));
        findViewById(R.id.controlsShowStkr).setOnClickListener(v -> showPanel(panels[3]));
        findViewById(R.id.controlsShow).setOnClickListener(v -> showPanel(panels[4]));
        findViewById(R.id.lay_filter).setOnClickListener(v -> openFilter());
        findViewById(R.id.lay_remove).setOnClickListener(v -> removeSelected());

        // Background: the three tool slots and the used pictures, and a strip of the used pictures.
        RecyclerView bgRecycler = findViewById(R.id.dBackgroundBGRecycle);
        // Both background strips are built on the same bgUris list, so a picture added by
        // applyBackground shows in both after their adapters are notified.
        bgRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        bgImageAdapter = new BgImageAdapter(this, BitmapUtils.stickerIcons, bgUris);
        // Only the slot position is used; the path and activity arguments are ignored.
        bgImageAdapter.listener = (position, path, activity) -> onBackgroundSlot(position);
        bgRecycler.setAdapter(bgImageAdapter);
        RecyclerView thumbRecycler = findViewById(R.id.background_recyclerview);
        thumbRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbnailAdapter = new ThumbnailAdapter(this, bgUris);
        thumbRecycler.setAdapter(thumbnailAdapter);
        // Taps on the thumbnail strip are handled by BgPickHandler over the same list of used
        // pictures.
        thumbRecycler.addOnItemTouchListener(new BgPickTouchListener(this, new BgPickHandler(this, bgUris)));

        GridView fontGrid = findViewById(R.id.font_gridview);
        fontAdapter = new FontGridAdapter(this, getResources().getStringArray(R.array.fonts_array));
        // A tapped font cell goes to applyFont with its position and asset path.
        fontAdapter.listener = (position, path, activity) -> applyFont(position, path);
        fontGrid.setAdapter(fontAdapter);

        DragListView dragListView = findViewById(R.id.drag_list_view);
        dragListView.setLayoutManager(new LinearLayoutManager(this));
        layerAdapter = new LayerListAdapter(this, layers);
        dragListView.setAdapter(layerAdapter, true);
        dragListView.setCanDragHorizontally(false);
        // After a drag the canvas is restacked to follow the layer list.
        dragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                orderStickers();
            }
        });

        // The four arrows share nudgeClick, each through its own RepeatClickListener.
        for (int id : new int[]{R.id.btnUp, R.id.btnDown, R.id.btnLeft, R.id.btnRight}) {
            findViewById(id).setOnTouchListener(new RepeatClickListener(guidelines, nudgeClick));
        }

        // The starting background is optional; when given, it also becomes the first used picture.
        String imageURL = getIntent().getStringExtra("imageURL");
        if (imageURL != null) {
            applyBackground("", imageURL);
        }
        // Copied now: the feather screen recycles its bitmap when it is destroyed.
        final Bitmap cutout = getIntent().getBooleanExtra("iscreated", false) && BorderFeatherActivity.resultBitmap != null
                ? BorderFeatherActivity.resultBitmap.copy(Bitmap.Config.ARGB_8888, true) : null;
        // Sizes are known once the picture has been laid out.
        mainLayout.post(() -> {
            guidelines.setImageBitmap(BitmapUtils.createDashedGrid(this, mainLayout.getWidth(), mainLayout.getHeight()));
            // The cut-out is fitted into the whole canvas (share 1.0), unlike picked stickers,
            // which get half.
            if (cutout != null) {
                addImageSticker(cutout, 1.0f);
            }
        });
        // layers is still empty here because the cut-out is added later, so the "no layers" text
        // shows at first.
        updateLayers();
    }

    /**
     * Shows the given panel and hides the rest; a view that is not in panels leaves all of them
     * hidden.
     */
    public void showPanel(View panel) {
        for (View p : panels) {
            p.setVisibility(p == panel ? View.VISIBLE : View.GONE);
        }
    }

    public void showStickers() {
        showPanel(panels[1]);
        // The categories are requested once, when the panel is first opened.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            // The categories fragment is placed without the back stack, so back from it leaves the
            // screen.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new ArtworkFragment()).commit();
        }
    }

    /**
     * A category's "see more": its whole list in the sticker grid; back returns to the categories.
     */
    @Override
    public void onCategoryPicked(ArrayList<BackgroundImage> list, int type) {
        // type is not used; the list goes in as fragment arguments under "data".
        StickerListFragment fragment = new StickerListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", list);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
    }

    /**
     * A sticker file on disk goes on the picture.
     */
    @Override
    public void onStickerPicked(int position, int type, String path) {
        // decodeFile gives null for a file it can't read, and then no sticker is added; position
        // and type are unused.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            addImageSticker(bitmap, 0.5f);
        }
    }

    /**
     * Adds a picture centred on the canvas, fitted into the given share of its width and height.
     */
    public ImageStickerView addImageSticker(Bitmap bitmap, float share) {
        // The smaller of the two ratios keeps the aspect ratio. Example: canvas 1000x800, bitmap
        // 2000x1000, share 0.5 gives min(500/2000, 400/1000) = 0.25, so the sticker is 500x250.
        float scale = Math.min(mainLayout.getWidth() * share / bitmap.getWidth(), mainLayout.getHeight() * share / bitmap.getHeight());
        ImageStickerView sticker = new ImageStickerView(this, bitmap);
        // Math.max keeps each side at least 1 px; a canvas not yet laid out gives a scale of 0 and
        // so a 1x1 sticker.
        addSticker(sticker, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)));
        return sticker;
    }

    public TextStickerView addTextSticker(String text) {
        TextStickerView sticker = new TextStickerView(this, text);
        // Text boxes are three quarters of the canvas wide and a third of that high; a 1000 px
        // canvas gives 750x250.
        int width = mainLayout.getWidth() * 3 / 4;
        addSticker(sticker, width, width / 3);
        return sticker;
    }

    /**
     * Centres the view on the canvas, puts it at the top of the stack and at the front of layers,
     * refreshes the list and selects it.
     */
    public void addSticker(View sticker, int width, int height) {
        mainLayout.addView(sticker, new FrameLayout.LayoutParams(width, height));
        sticker.setX((mainLayout.getWidth() - width) / 2f);
        sticker.setY((mainLayout.getHeight() - height) / 2f);
        sticker.setOnClickListener(stickerClick);
        // Index 0 because layers runs top-most first, and addView has just drawn this view above
        // all others.
        layers.add(0, new Pair<>(nextLayerId++, sticker));
        updateLayers();
        select(sticker);
    }

    /**
     * Marks the sticker's border (child 0 of both sticker kinds); null clears the selection.
     */
    public void select(View sticker) {
        // The previous selection's border is hidden first; both sticker kinds are ViewGroups with
        // the border as child 0.
        if (selectedView != null) {
            ((ViewGroup) selectedView).getChildAt(0).setVisibility(View.GONE);
        }
        selectedView = sticker;
        if (sticker != null) {
            ((ViewGroup) sticker).getChildAt(0).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any view that is not an ImageStickerView is cast to TextStickerView, since only these two
     * kinds are put on the canvas.
     */
    public boolean isLocked(View sticker) {
        return sticker instanceof ImageStickerView ? ((ImageStickerView) sticker).isLocked : ((TextStickerView) sticker).isLocked;
    }

    /**
     * Takes the selected sticker off the canvas and removes its first matching entry from layers;
     * with no selection nothing happens.
     */
    public void removeSelected() {
        if (selectedView == null) {
            return;
        }
        mainLayout.removeView(selectedView);
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).second == selectedView) {
                layers.remove(i);
                break;
            }
        }
        // The border is not hidden here because the view has already left the canvas.
        selectedView = null;
        updateLayers();
    }

    /**
     * Refreshes the layer list and shows the placeholder text only while there are no layers.
     */
    public void updateLayers() {
        layerAdapter.notifyDataSetChanged();
        noLayersText.setVisibility(layers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Puts the stickers on the canvas in the layer list's order, its first item on top.
     */
    public void orderStickers() {
        // Walking from bottom to top, each bringToFront moves a view to the end of the canvas's
        // children, so index 0 ends on top. Example: layers [A, B, C] brings C, then B, then A
        // forward, leaving A topmost. The stickers also end above the background and the grid.
        for (int i = layers.size() - 1; i >= 0; i--) {
            layers.get(i).second.bringToFront();
        }
        mainLayout.invalidate();
    }

    /**
     * Text that is empty after trimming adds nothing; the dialog closes in either case.
     */
    public void showTextDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.addtext_dialog);
        final EditText editText = dialog.findViewById(R.id.txt);
        dialog.findViewById(R.id.btnAddTextSDialog).setOnClickListener(v -> {
            String text = editText.getText().toString().trim();
            if (text.length() > 0) {
                addTextSticker(text);
                // The new text sticker is already selected, so the font grid opens ready to style
                // it.
                showPanel(panels[2]);
            }
            dialog.dismiss();
        });
        dialog.findViewById(R.id.btnCancelDialog).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * The picked font goes to the selected text; entry 0 is the platform default, as the grid shows it.
     */
    public void applyFont(int position, String path) {
        // Child 2 of a text sticker is its text view; with no text selected only the grid
        // highlight changes.
        if (selectedView instanceof TextStickerView) {
            AutoResizeTextView textView = (AutoResizeTextView) ((TextStickerView) selectedView).getChildAt(2);
            textView.setTypeface(position == 0 ? Typeface.DEFAULT : Typeface.createFromAsset(getAssets(), path));
            layerAdapter.notifyDataSetChanged();
        }
        fontAdapter.selected = position;
        fontAdapter.notifyDataSetChanged();
    }

    /**
     * Slots 0-2 are the backgrounds list, a plain colour and the gallery; the rest are the used
     * pictures.
     */
    public void onBackgroundSlot(int position) {
        // Slot 0 opens the backgrounds list and expects its file path back under "result".
        if (position == 0) {
            Intent intent = new Intent(this, ListBGActivity.class);
            intent.putExtra("isFromSet", true);
            startActivityForResult(intent, REQUEST_BACKGROUND);
        } else if (position == 1) {
            // The colour names and values are parallel arrays, so which indexes both.
            final int[] colors = {Color.WHITE, Color.BLACK, Color.RED, Color.GREEN, Color.BLUE};
            new AlertDialog.Builder(this).setItems(new String[]{"White", "Black", "Red", "Green", "Blue"}, (dialog, which) -> {
                // A colour replaces the background drawable and sets bgType to "color".
                bgType = "color";
                backgroundImage.setImageDrawable(new ColorDrawable(colors[which]));
            }).show();
        } else if (position == 2) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
        } else {
            // Used pictures start at slot 3. Example: slot 4 reapplies bgUris[1].
            applyBackground("", bgUris.get(position - 3).getPath());
        }
    }

    /**
     * Shows the picture file as the background and adds it to the used pictures. The name is not
     * used: the pickers pass "".
     */
    public void applyBackground(String name, String path) {
        // A decode that throws, or that returns null, shows a toast and leaves the background and
        // the used pictures as they were.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapHelper.decodeSampledBitmap(1080, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(this, "Can't open this picture", Toast.LENGTH_SHORT).show();
            return;
        }
        backgroundImage.setImageBitmap(bitmap);
        // Pictures are compared by file Uri, so picking the same file again adds no new slot.
        Uri uri = Uri.fromFile(new File(path));
        if (!bgUris.contains(uri)) {
            bgUris.add(uri);
            bgImageAdapter.notifyDataSetChanged();
            thumbnailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The filter screen works on the selected picture through BitmapHolder and hands its result
     * back the same way.
     */
    public void openFilter() {
        // Only an image sticker can be filtered; child 1 is its image view, whose drawable is read
        // as a BitmapDrawable.
        if (!(selectedView instanceof ImageStickerView)) {
            return;
        }
        filterTarget = (ImageStickerView) selectedView;
        BitmapHolder.bitmap = ((BitmapDrawable) ((ImageView) filterTarget.getChildAt(1)).getDrawable()).getBitmap();
        startActivityForResult(new Intent(this, ApplyFilterActivity.class), REQUEST_FILTER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and filterTarget keeps its value.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The filtered bitmap replaces the image of the sticker sent, not of the current
        // selection.
        if (requestCode == REQUEST_FILTER && filterTarget != null && BitmapHolder.bitmap != null) {
            ((ImageView) filterTarget.getChildAt(1)).setImageBitmap(BitmapHolder.bitmap);
            layerAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_BACKGROUND && data != null && data.getStringExtra("result") != null) {
            applyBackground("", data.getStringExtra("result"));
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            // The gallery returns a content Uri, which is turned into a file path before decoding.
            applyBackground("", BitmapHelper.getRealPath(this, data.getData()));
        }
    }

    /**
     * Renders the canvas without the selection border, writes it as PNG and opens the share screen.
     */
    public void saveImage() {
        // Clearing the selection first keeps the border out of the saved picture.
        select(null);
        // The output has the canvas's own pixel size, and everything visible on it is drawn in.
        Bitmap frame = Bitmap.createBitmap(mainLayout.getWidth(), mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
        mainLayout.draw(new Canvas(frame));
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getResources().getString(R.string.app_name));
        dir.mkdirs();
        // Files are named by the current time in milliseconds.
        String path = dir.getPath() + File.separator + "Photo_" + System.currentTimeMillis() + ".png";
        if (BitmapUtils.saveBitmap(this, frame, path)) {
            Intent intent = new Intent(this, ShareImageActivity.class);
            intent.putExtra("path", path);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Can't save the picture", Toast.LENGTH_SHORT).show();
        }
    }
}
