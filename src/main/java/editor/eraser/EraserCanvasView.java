/*
 * Edits a copy of a bitmap in place. It can erase or restore along a finger stroke, cut with a
 * closed lasso path, or flood-fill a color region to transparent. onTouch handles single-pointer
 * events by mode and builds a Path at a point lifted offsetPx above the finger; onDraw strokes
 * that path into workBitmap through canvas; on release each edit becomes one entry across six
 * parallel lists indexed by historyIndex. Undo and redo restart from originalBitmap and replay
 * entries 0..historyIndex. Every event also goes to a TransformGestureDetector, whose listener
 * zooms and pans the parent view and divides brush sizes by the zoom. setImageBitmap must run
 * first, because it creates workBitmap and canvas.
 */
package editor.eraser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.ai.cutout.photoeditor.autocut.EditAutoEraserActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

import app.photoedit.BitmapHelper;
import editor.util.GestureHelper;
import editor.util.MatrixSnapshot;
import editor.util.TransformGestureDetector;

public final class EraserCanvasView extends AppCompatImageView implements View.OnTouchListener {
    /**
     * Static, so every instance shares one mode; onTouch, onDraw and createPaint compare it
     * against the MODE_ fields (erase 1, magic 2, lasso 3, restore 4).
     */
    public static int mode = 1;
    /**
     * Static color read from workBitmap at the seed point when a magic tap ends; it is passed to
     * MagicEraseTask as the fill target.
     */
    public static int pickedColor;
    /**
     * The first non-null bitmap given to setImageBitmap is copied here and never replaced, so undo
     * and redo always replay from the same starting image.
     */
    public Bitmap originalBitmap;
    public BitmapShader brushShader;
    /**
     * Start of the flood fill in bitmap coordinates, set only when a magic tap ends inside the
     * bitmap bounds.
     */
    public Point seedPoint;
    /**
     * Lasso start point, kept so ACTION_UP can close the path back to where it began.
     */
    public float downX;
    public float downY;
    public UndoRedoListener undoRedoListener;
    public EditActionListener actionListener;
    /**
     * Width and height come from the last setImageBitmap call; the width doubles as the row stride
     * for every pixel array.
     */
    public int imageWidth;
    /**
     * Draws into workBitmap; each setImageBitmap call replaces it, together with the bitmap.
     */
    public Canvas canvas;
    public int imageHeight;
    /**
     * The bitmap that is edited and shown; every brush, lasso and fill result ends up in these
     * pixels.
     */
    public Bitmap workBitmap = null;
    /**
     * Copy made at the start of each magic erase; MagicRestoreTask reads from it, and setMODE
     * recycles it when leaving magic mode.
     */
    public Bitmap backupBitmap = null;
    /**
     * Copy taken just before a new lasso is applied, so commitPath can reapply the same lasso with
     * the other clear flag on untouched pixels.
     */
    public Bitmap snapshotBitmap = null;
    public int MODE_ERASE_BRUSH = 1;
    public int MODE_LASSO = 3;
    public int MODE_RESTORE_BRUSH = 4;
    public int MODE_MAGIC = 2;
    /**
     * Per-channel tolerance for the magic fill; with 30 and a target red of 100, reds from 70 to
     * 130 match, if green and blue also fit.
     */
    public int threshold = 30;
    /**
     * Cursor and working point in view coordinates, already lifted by offsetPx above the finger.
     */
    public float touchX = 100, touchY = 100;
    /**
     * Commits store the brush size in pixels here; replay passes it to createPaint as the stroke
     * width.
     */
    public ArrayList<Integer> brushSizes = new ArrayList<>();
    /**
     * brushSize is in bitmap pixels after dividing by the zoom; unscaledBrushSize is the on-screen
     * pixel size before that division.
     */
    public int brushSize = 18, unscaledBrushSize = 18;
    /**
     * Each edit k is described by index k of paths, brushSizes, modeHistory, squareFlags,
     * regionHistory and clearFlags; every insert and remove must touch all six lists at the same
     * index.
     */
    public ArrayList<Boolean> squareFlags = new ArrayList<>();
    public ArrayList<Path> paths = new ArrayList<>();
    /**
     * Index of the last applied edit; -1 means none. Entries above it are redo steps until the
     * next commit trims them.
     */
    public int historyIndex = -1;
    // A closed lasso path waits to be applied; the lasso outline is no longer drawn
    public boolean pathPending = false, pathFinished = true;
    /**
     * cursorPaint outlines the brush cursor; dashPaint draws the open lasso outline.
     */
    public Paint cursorPaint = new Paint(), dashPaint = new Paint();
    /**
     * Two dp in pixels, used as the outline width of the cursor and the lasso dashes.
     */
    public int strokeWidthPx;
    /**
     * Chooses what paintPath does with a lasso: true clears the inside, false keeps only the
     * inside.
     */
    public boolean clearMode = true;
    /**
     * Selects the restore shader in createPaint; both values currently read the same activity
     * shader.
     */
    public int shaderSource = 0;
    /**
     * Set before a MagicEraseTask starts and cleared in onPostExecute, so taps during a fill start
     * no second task.
     */
    public boolean magicBusy = false;
    /**
     * True from lasso ACTION_DOWN until commitPath records that lasso; false afterwards means a
     * commit reapplies the same lasso.
     */
    public boolean pathStarted = false;
    public boolean squareBrush = false;
    public boolean rotateEnabled = true;
    public boolean scaleEnabled = true;
    public boolean touchEnabled = true;
    /**
     * Set by brush touches and cleared by onDraw once it has stroked currentPath into the bitmap.
     */
    public boolean cursorDirty = false;
    public boolean panEnabled = true;
    /**
     * Lasso built from ACTION_DOWN to ACTION_UP; recreated on each new lasso, so history stores
     * copies of it.
     */
    public Path lassoPath = new Path();
    /**
     * Clear flag per edit, used by replay for lasso entries and overwritten when a lasso is
     * reapplied.
     */
    public ArrayList<Boolean> clearFlags = new ArrayList<>();
    public TransformGestureDetector gestureDetector;
    /**
     * Bounds for the parent view's scale; for example a view at scale 6 pinched by 2 is clamped
     * from 12 to 8.
     */
    public float maxScale = 8.0f, minScale = 0.5f;
    /**
     * Mode per edit; replayHistory picks the drawing method from it.
     */
    public ArrayList<Integer> modeHistory = new ArrayList<>();
    /**
     * offsetPx is the vertical distance in pixels between finger and working point, divided by the
     * zoom; offsetDp is the dp value it comes from.
     */
    public int offsetPx = 200, offsetDp = 200;
    /**
     * Which side the loupe shows on; it only flips when the finger nears the top of the screen and
     * a side edge.
     */
    public boolean loupeOnRight = true;
    public Paint brushPaint = new Paint(), markerPaint = new Paint();
    public ProgressDialog progressDialog = null;
    /**
     * Receives the magnified paint, radius and flags from showLoupe and showLoupeWithLasso; it is
     * null until setShaderView.
     */
    public GestureHelper loupeView = null;
    /**
     * Stroke being drawn; it is set to null after a commit, so moves without a new ACTION_DOWN add
     * nothing.
     */
    public Path currentPath = new Path();
    /**
     * Size of the magic and lasso crosshair cursor, 50 dp in pixels, divided by the zoom like
     * brushSize.
     */
    public int cursorSize = 18, unscaledCursorSize = 18;
    /**
     * When true, the next onDraw skips stroking currentPath and then clears the flag; set after
     * size or offset changes and after a magic erase.
     */
    public boolean redrawPending = false;
    /**
     * Screen width in pixels, used to keep the loupe away from the finger near the right edge.
     */
    public int screenWidth;
    /**
     * Pixels cleared by each magic edit, so replay can clear them again; brush and lasso entries
     * hold null.
     */
    public ArrayList<Vector<Point>> regionHistory = new ArrayList<>();
    public Context context;

    /**
     * The int argument picks the restore brush's shader source; the eraser screens are one
     * activity, so both values read EditAutoEraserActivity.imageShader.
     */
    public EraserCanvasView(final Activity activity, int shaderSource) {
        super(activity);
        // Outlines of the cursor and the lasso use this 2 dp width.
        strokeWidthPx = BitmapHelper.dpToPx(getContext(), 2);
        mode = MODE_ERASE_BRUSH;
        gestureDetector = new TransformGestureDetector(new ZoomPanListener());
        context = activity;
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Screen width comes from the activity's display metrics, not from the view, which may be
        // scaled and panned.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // Convert dp values to pixel according to the device conditions
        brushSize = BitmapHelper.dpToPx(getContext(), brushSize);
        // unscaledBrushSize holds the same pixel value until setRadius is called.
        unscaledBrushSize = brushSize;
        // Both cursor sizes start at 50 dp; only cursorSize is later divided by the zoom.
        cursorSize = BitmapHelper.dpToPx(getContext(), 50);
        unscaledCursorSize = BitmapHelper.dpToPx(getContext(), 50);
        // Line paint setup //
        brushPaint.setAlpha(0);
        brushPaint.setColor(Color.TRANSPARENT);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        // CLEAR makes every stroke drawn with this paint write transparent pixels into workBitmap.
        brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        brushPaint.setAntiAlias(true);
        brushPaint.setStrokeWidth(unscaledBrushSize / 1.0f);
        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(Color.RED);
        cursorPaint.setAntiAlias(true);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeJoin(Paint.Join.MITER);
        cursorPaint.setStrokeWidth(strokeWidthPx / 1.0f);
        // Dash setup
        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setColor(Color.RED);
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeJoin(Paint.Join.MITER);
        dashPaint.setStrokeWidth(strokeWidthPx / 1.0f);
        // Dashes of 10 px drawn with gaps of 20 px.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        this.shaderSource = shaderSource;
    }

    /**
     * Drops every redo step above historyIndex from all six lists, then reports the counts. For
     * example, with five entries and historyIndex 2, count is 2 and index 3 is removed twice,
     * because each removal shifts the next entry down to index 3.
     */
    public final void trimRedoHistory() {
        int count = paths.size() - (historyIndex + 1);
        int start = historyIndex + 1;
        for (int k = 0; k < count; ++k) {
            paths.remove(start);
            brushSizes.remove(start);
            modeHistory.remove(start);
            squareFlags.remove(start);
            regionHistory.remove(start);
            clearFlags.remove(start);
        }
        // Redo is reported as disabled because no entries remain above historyIndex after the
        // trim.
        if (undoRedoListener != null) {
            undoRedoListener.onUndoCountChanged((historyIndex + 1), true);
            undoRedoListener.onRedoCountChanged((modeHistory.size() - (historyIndex + 1)), false);
        }
        // Listeners learn the current mode after each brush stroke or new lasso is recorded.
        if (actionListener != null) {
            actionListener.onEditCommitted(mode);
        }
    }

    /**
     * Applies a closed lasso to workBitmap through canvas. With clearMode, the path is filled with
     * transparent color under SRC_IN, which turns the pixels inside it transparent. Otherwise the
     * inside is kept: the bitmap is copied, the canvas is cleared, the path is drawn as an opaque
     * mask, and the copy is drawn back under SRC_IN, so only pixels inside the path survive.
     */
    public final void paintPath(Path path, boolean clearMode) {
        if (path.isEmpty()) {
        }
        if (clearMode) {
            Paint clearLassoPaint = new Paint();
            clearLassoPaint.setAntiAlias(true);
            clearLassoPaint.setColor(Color.TRANSPARENT);
            clearLassoPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawPath(path, clearLassoPaint);
        } else {
            // The copy is needed because the next steps clear workBitmap before its pixels are
            // drawn back.
            Bitmap tempBitmap = workBitmap.copy(workBitmap.getConfig(), true);
            Canvas bitmapWorkCanvas = new Canvas(tempBitmap);
            bitmapWorkCanvas.drawBitmap(workBitmap, 0, 0, null);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawPath(path, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(tempBitmap, 0f, 0f, paint);
            tempBitmap.recycle();
        }
        // Marks the lasso as applied, so onDraw stops drawing its dashed outline.
        pathFinished = true;
    }

    /**
     * Applies the pending lasso. For a new lasso (pathStarted), the current pixels are saved to
     * snapshotBitmap, the lasso is painted, and one history entry is recorded. For a lasso already
     * recorded, the snapshot is restored, the lasso is painted again with the new flag, and only
     * that entry's clear flag changes, so switching inside and outside adds no history. Without a
     * closed lasso, a warning toast is shown.
     */
    public final void commitPath(boolean clear) {
        clearMode = clear;
        if (pathPending) {
            if (pathStarted) {
                snapshotBitmap = workBitmap.copy(workBitmap.getConfig(), true);
                paintPath(lassoPath, clearMode);
                // Stored as a copy, because lassoPath is rebuilt on the next lasso.
                paths.add(historyIndex + 1, new Path(lassoPath));
                brushSizes.add(historyIndex + 1, brushSize);
                modeHistory.add(historyIndex + 1, mode);
                squareFlags.add(historyIndex + 1, squareBrush);
                regionHistory.add(historyIndex + 1, null);
                clearFlags.add(historyIndex + 1, clearMode);
                historyIndex++;
                trimRedoHistory();
                invalidate();
                pathStarted = false;
            } else {
                // setImageBitmap builds a new workBitmap and canvas from the snapshot, discarding
                // the result of the previous application.
                setImageBitmap(snapshotBitmap);
                paintPath(lassoPath, clearMode);
                clearFlags.set(historyIndex, clearMode);
            }
        } else {
            Toast.makeText(context, context.getResources().getString(com.ai.cutout.photoeditor.R.string.warn_draw_path), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Touch handling is attached or detached as a whole; while detached, neither drawing nor zoom
     * and pan receive events.
     */
    public final void setTouchEnabled(final boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
        if (touchEnabled) {
            setOnTouchListener(this);
        } else {
            setOnTouchListener(null);
        }
    }

    /**
     * Returns a copy, so later edits to workBitmap do not change the result.
     */
    public Bitmap getFinalBitmap() {
        return workBitmap.copy(workBitmap.getConfig(), true);
    }

    /**
     * Returns 0 when nothing has been applied; otherwise the mode of the last applied edit.
     */
    public int getLastChangeMode() {
        if (historyIndex < 0) {
            return 0;
        }
        return modeHistory.get(historyIndex);
    }

    /**
     * Builds a new paint, replaces the brushPaint field with it, and returns it. Round brushes
     * stroke at strokeWidth; square brushes use FILL_AND_STROKE because their path is made of
     * rectangles. Erase uses CLEAR; restore paints white through the shared
     * EditAutoEraserActivity.imageShader; other modes keep a plain antialiased paint.
     */
    public final Paint createPaint(int paintMode, int strokeWidth, boolean isSquare) {
        brushPaint = new Paint();
        brushPaint.setAlpha(0);
        if (isSquare) {
            brushPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            brushPaint.setStrokeJoin(Paint.Join.MITER);
            brushPaint.setStrokeCap(Paint.Cap.SQUARE);
        } else {
            brushPaint.setStyle(Paint.Style.STROKE);
            brushPaint.setStrokeJoin(Paint.Join.ROUND);
            brushPaint.setStrokeCap(Paint.Cap.ROUND);
            brushPaint.setStrokeWidth(strokeWidth);
        }
        brushPaint.setAntiAlias(true);
        if (paintMode == MODE_ERASE_BRUSH) {
            brushPaint.setColor(Color.TRANSPARENT);
            brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        if (paintMode == MODE_RESTORE_BRUSH) {
            brushPaint.setColor(Color.WHITE);
            if (shaderSource == 0) {
                brushShader = EditAutoEraserActivity.imageShader;
            } else {
                brushShader = EditAutoEraserActivity.imageShader;
            }
            brushPaint.setShader(brushShader);
        }
        return brushPaint;
    }

    /**
     * Needs an entry above historyIndex. Redo restarts from originalBitmap, advances the index and
     * replays up to it. For example, with three entries and historyIndex 0, entries 0 and 1 are
     * replayed and one redo remains.
     */
    public final void redo() {
        pathPending = false;
        paths.size();
        paths.size();
        if (historyIndex + 1 < paths.size()) {
            setImageBitmap(originalBitmap);
            historyIndex++;
            replayHistory();
            if (undoRedoListener != null) {
                undoRedoListener.onUndoCountChanged((historyIndex + 1), true);
                undoRedoListener.onRedoCountChanged((modeHistory.size() - (historyIndex + 1)), true);
            }
            // Once the last entry is applied, redo is reported again as disabled with a count of
            // zero.
            if (historyIndex + 1 >= paths.size()) {
                if (undoRedoListener != null) {
                    undoRedoListener.onRedoCountChanged((modeHistory.size() - (historyIndex + 1)), false);
                }
            }
        }
    }

    /**
     * Rebuilds the image after setImageBitmap(originalBitmap) has made a fresh workBitmap and
     * canvas, applying entries 0..historyIndex in order. The order matters because a keep-inside
     * lasso clears everything drawn outside it.
     */
    public final void replayHistory() {
        for (int k = 0; k <= historyIndex; k++) {

            if (modeHistory.get(k) == MODE_ERASE_BRUSH || modeHistory.get(k) == MODE_RESTORE_BRUSH) {
                currentPath = new Path(paths.get(k));
                // Each brush entry gets a paint from its own stored mode, size and square flag, so
                // later setting changes do not alter replayed strokes.
                brushPaint = createPaint(modeHistory.get(k), brushSizes.get(k), squareFlags.get(k));
                canvas.drawPath(currentPath, brushPaint);
                currentPath.reset();
            }

            if (modeHistory.get(k) == MODE_MAGIC) {
                Vector<Point> regionPoints = regionHistory.get(k);
                // A magic entry reads the whole image into an array, zeroes each stored point and
                // writes the array back; this costs a full-image copy per magic entry.
                int[] imagePixels = new int[imageWidth * imageHeight];
                workBitmap.getPixels(imagePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

                for (int j = 0; j < regionPoints.size(); j++) {
                    Point point = regionPoints.get(j);
                    final int offset = pixelIndex(point.x, point.y, imageWidth);
                    imagePixels[offset] = 0;
                }
                workBitmap.setPixels(imagePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
            }

            if (modeHistory.get(k) == MODE_LASSO) {
                // A lasso entry uses its stored clear flag, which commitPath may have overwritten
                // after the lasso was reapplied.
                paintPath(new Path(paths.get(k)), clearFlags.get(k));
            }
        }
    }

    /**
     * Maps (x, y) to an array index, row by row. For example, x = 3, y = 2, width = 10 gives
     * 3 + 2 * 10 = 23.
     */
    public static int pixelIndex(int x, int y, int width) {
        return x + y * width;
    }

    /**
     * Returns the offset in dp, as passed to setOffset, not the zoom-adjusted pixel value.
     */
    public int getOffset() {
        return offsetDp;
    }

    public void setActionListener(final EditActionListener listener) {
        actionListener = listener;
    }

    public void setShaderView(GestureHelper view) {
        loupeView = view;
    }

    public void setUndoRedoListener(final UndoRedoListener listener) {
        undoRedoListener = listener;
    }

    /**
     * Always restarts from originalBitmap, even when nothing can be undone. When historyIndex is
     * at least 0, it steps back and replays. For example, with historyIndex 2 and three entries,
     * entries 0 and 1 are replayed, giving an undo count of 2 and a redo count of 1.
     */
    public final void undo() {
        pathPending = false;
        setImageBitmap(originalBitmap);
        paths.size();
        if (historyIndex >= 0) {
            --historyIndex;
            replayHistory();
            paths.size();
            if (undoRedoListener != null) {
                undoRedoListener.onUndoCountChanged((historyIndex + 1), true);
                undoRedoListener.onRedoCountChanged((modeHistory.size() - (historyIndex + 1)), true);
            }

            // Reaching -1 means only the original image is shown, so undo is reported as disabled.
            if (historyIndex < 0) {
                if (undoRedoListener != null) {
                    undoRedoListener.onUndoCountChanged((historyIndex + 1), false);
                }
            }
        }
    }

    /**
     * Divides sizes by the view's zoom factor so the brush keeps the same size on screen. For
     * example, unscaledBrushSize 54 at scale 2 gives brushSize 27 in bitmap pixels.
     */
    public final void updateBrushSize(float scale) {
        brushSize = (int) (unscaledBrushSize / scale);
        cursorSize = (int) (unscaledCursorSize / scale);
        // The finger offset is divided by the zoom too, so the distance between finger and cursor
        // stays the same on screen.
        offsetPx = (int) (BitmapHelper.dpToPx(context, offsetDp) / scale);
    }

    /**
     * Feeds the loupe a magnified view of workBitmap around (x, y). The shader matrix scales by
     * 1.5 about the touch point, then shifts it to (75 dp, 75 dp) when loupeOnRight is true, or to
     * (screenWidth - 75 dp, 75 dp) otherwise. The loupe radius is 1.5 times half the on-screen
     * brush; for example, unscaledBrushSize 40 gives 30.
     */
    public final void showLoupe(final float x, final float y, final float rawX, float rawY, boolean touching) {
        if (loupeView != null) {
            Paint paint = new Paint();
            // The side only changes while the working point is within 300 dp of the top. A finger
            // within 180 dp of the left edge puts the touch point on the right-hand spot, and one
            // within 180 dp of the right edge puts it on the left-hand spot.
            if (rawY - offsetPx < BitmapHelper.dpToPx(context, 300)) {
                // Move the loupe away from the finger near the screen edges
                if (rawX < BitmapHelper.dpToPx(context, 180)) {
                    loupeOnRight = false;
                }
                if (rawX > screenWidth - BitmapHelper.dpToPx(context, 180)) {
                    loupeOnRight = true;
                }
            }
            BitmapShader shader = new BitmapShader(workBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            Matrix matrix = new Matrix();
            matrix.postScale(1.5f, 1.5f, x, y);
            if (loupeOnRight) {
                matrix.postTranslate(-(x - BitmapHelper.dpToPx(context, 75)), -(y - BitmapHelper.dpToPx(context, 75)));
            } else {
                matrix.postTranslate(-(x - (screenWidth - BitmapHelper.dpToPx(context, 75))), -(y - BitmapHelper.dpToPx(context, 75)));
            }
            shader.setLocalMatrix(matrix);
            loupeView.touching = touching;
            loupeView.rightSide = loupeOnRight;
            loupeView.square = squareBrush;
            loupeView.paint = paint;
            loupeView.radius = (int) (1.5 * (unscaledBrushSize / 2));
            loupeView.invalidate();
        }
    }

    /**
     * Works like showLoupe, but in lasso mode it magnifies a temporary copy of workBitmap with the
     * dashed lasso drawn on it, so the outline shows in the loupe. The radius comes from
     * cursorSize instead of the brush size.
     */
    public final void showLoupeWithLasso(final float x, final float y, final float rawX, final float rawY, final boolean touching) {
        if (loupeView != null) {
            Paint paint = new Paint();
            if (rawY - offsetPx < BitmapHelper.dpToPx(context, 300)) {
                if (rawX < BitmapHelper.dpToPx(context, 180)) {
                    loupeOnRight = false;
                }
                if (rawX > screenWidth - BitmapHelper.dpToPx(context, 180)) {
                    loupeOnRight = true;
                }
            }
            BitmapShader shader;
            if (mode == MODE_LASSO) {
                Bitmap tempMap = Bitmap.createBitmap(workBitmap.getWidth(), workBitmap.getHeight(), workBitmap.getConfig());
                Canvas bitmapWorkCanvas = new Canvas(tempMap);
                bitmapWorkCanvas.drawBitmap(workBitmap, 0, 0, null);
                dashPaint.setStrokeWidth(strokeWidthPx / 1.0f);
                bitmapWorkCanvas.drawPath(lassoPath, dashPaint);
                shader = new BitmapShader(tempMap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            } else {
                shader = new BitmapShader(workBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            }
            paint.setShader(shader);
            Matrix matrix = new Matrix();
            matrix.postScale(1.5f, 1.5f, x, y);
            if (loupeOnRight) {
                matrix.postTranslate(-(x - BitmapHelper.dpToPx(context, 75)), -(y - BitmapHelper.dpToPx(context, 75)));
            } else {
                matrix.postTranslate(-(x - (screenWidth - BitmapHelper.dpToPx(context, 75))), -(y - BitmapHelper.dpToPx(context, 75)));
            }
            shader.setLocalMatrix(matrix);
            loupeView.touching = touching;
            loupeView.rightSide = loupeOnRight;
            loupeView.square = squareBrush;
            loupeView.paint = paint;
            loupeView.radius = (int) (1.5 * (cursorSize * 1.0f / 2));
            loupeView.invalidate();
        }
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (this.canvas != null) {
            // In eraser mode.. draws the pending stroke into the bitmap
            if (!redrawPending && cursorDirty) {
                brushPaint = createPaint(mode, brushSize, squareBrush);
                if (currentPath != null) {
                    this.canvas.drawPath(currentPath, brushPaint);
                }
                cursorDirty = false;
            }
            // In magic mode... draws the crosshair cursor
            if (mode == MODE_MAGIC) {
                markerPaint = new Paint();
                markerPaint.setColor(Color.RED);
                cursorPaint.setStrokeWidth(strokeWidthPx / 1.0f);
                canvas.drawCircle(touchX, touchY, cursorSize / 2, cursorPaint);
                canvas.drawCircle(touchX, touchY + offsetPx, BitmapHelper.dpToPx(getContext(), 7) / 1.0f, markerPaint);
                markerPaint.setStrokeWidth(BitmapHelper.dpToPx(getContext(), 1) / 1.0f);
                canvas.drawLine(touchX - cursorSize / 2, touchY, touchX + cursorSize / 2, touchY, markerPaint);
                canvas.drawLine(touchX, touchY - cursorSize / 2, touchX, touchY + cursorSize / 2, markerPaint);
                pathFinished = true;
            }
            // In lasso mode... Updates dash here
            if (mode == MODE_LASSO) {
                markerPaint = new Paint();
                markerPaint.setColor(Color.RED);
                cursorPaint.setStrokeWidth(strokeWidthPx / 1.0f);
                canvas.drawCircle(touchX, touchY, cursorSize / 2, cursorPaint);
                canvas.drawCircle(touchX, touchY + offsetPx, BitmapHelper.dpToPx(getContext(), 7) / 1.0f, markerPaint);
                markerPaint.setStrokeWidth(BitmapHelper.dpToPx(getContext(), 1) / 1.0f);
                canvas.drawLine(touchX - cursorSize / 2, touchY, touchX + cursorSize / 2, touchY, markerPaint);
                canvas.drawLine(touchX, touchY - cursorSize / 2, touchX, touchY + cursorSize / 2, markerPaint);
                // The dashed lasso is drawn only until paintPath marks it finished.
                if (!pathFinished) {
                    dashPaint.setStrokeWidth(strokeWidthPx / 1.0f);
                    canvas.drawPath(lassoPath, dashPaint);
                }
            }
            if (mode == MODE_ERASE_BRUSH || mode == MODE_RESTORE_BRUSH) {
                markerPaint = new Paint();
                markerPaint.setColor(Color.RED);
                cursorPaint.setStrokeWidth(strokeWidthPx / 1.0f);
                // The square cursor matches the rectangles added to the path, each brushSize wide
                // and centered on the working point.
                if (squareBrush) {
                    canvas.drawRect(
                            touchX - brushSize / 2,
                            touchY - brushSize / 2,
                            touchX + brushSize / 2,
                            touchY + brushSize / 2,
                            cursorPaint);
                } else {
                    canvas.drawCircle(touchX, touchY, brushSize / 2, cursorPaint);
                }
                canvas.drawCircle(touchX, touchY + offsetPx, BitmapHelper.dpToPx(getContext(), 7) / 1.0f, markerPaint);
            }
            redrawPending = false;
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (event.getPointerCount() == 1) {
            if (actionListener != null) {
                actionListener.onTouchAction(event.getAction());
            }

            // A magic tap only shows the cursor and loupe while the finger moves; the fill starts
            // on ACTION_UP.
            if (mode == MODE_MAGIC) {
                pathFinished = false;
                touchX = event.getX();
                touchY = event.getY() - offsetPx;
                showLoupeWithLasso(touchX, touchY, event.getRawX(), event.getRawY(), true);
                if (action == MotionEvent.ACTION_DOWN) {
                    event.getAction();
                    invalidate();
                } else if (action == MotionEvent.ACTION_UP) {
                    event.getAction();
                    // The seed must lie inside the bitmap, because the fill indexes the pixel
                    // array directly by x and y.
                    if (touchX >= 0 && touchY >= 0
                            && touchX < workBitmap.getWidth() && touchY < workBitmap.getHeight()) {
                        seedPoint = new Point((int) touchX, (int) touchY);
                        pickedColor = workBitmap.getPixel((int) (touchX), (int) (touchY));
                        if (!magicBusy) {
                            magicBusy = true;
                            new MagicEraseTask(pickedColor).execute();
                        }
                    }
                    showLoupeWithLasso(touchX, touchY, event.getRawX(), event.getRawY(), false);
                    invalidate();
                } else if (action == MotionEvent.ACTION_MOVE) {
                    event.getAction();
                    invalidate();
                }
            }
            if (mode == MODE_LASSO) {
                touchX = event.getX();
                touchY = event.getY() - offsetPx;
                if (action == MotionEvent.ACTION_DOWN) {
                    event.getAction();
                    pathStarted = true;
                    pathFinished = false;
                    downX = touchX;
                    downY = touchY;
                    lassoPath = new Path();
                    lassoPath.moveTo(touchX, touchY);
                    showLoupeWithLasso(touchX, touchY, event.getRawX(), event.getRawY(), true);
                    invalidate();
                } else if (action == android.view.MotionEvent.ACTION_UP) {
                    event.getAction();
                    // The path is closed with a line to the last point and one back to the start,
                    // so paintPath fills a closed shape.
                    lassoPath.lineTo(touchX, touchY);
                    lassoPath.lineTo(downX, downY);
                    pathPending = true;
                    showLoupeWithLasso(touchX, touchY, event.getRawX(), event.getRawY(), false);
                    invalidate();
                    if (actionListener != null) {
                        // 5 matches none of the MODE_ values; it tells the listener that a closed
                        // lasso is waiting for commitPath.
                        actionListener.onEditCommitted(5);
                    }
                } else if (action == MotionEvent.ACTION_MOVE) {
                    event.getAction();
                    lassoPath.lineTo(touchX, touchY);
                    showLoupeWithLasso(touchX, touchY, event.getRawX(), event.getRawY(), true);
                    invalidate();
                } else {
                    return false;
                }
            }

            // Draw line
            if (mode == MODE_ERASE_BRUSH || mode == MODE_RESTORE_BRUSH) {
                // Half the brush size sets the rectangle that a square brush adds at each sampled
                // point; for example, brushSize 18 gives rectangles from x - 9 to x + 9.
                int half = brushSize / 2;
                touchX = event.getX();
                touchY = event.getY() - offsetPx;

                // No canvas update is done here but in onDraw()
                cursorDirty = true;
                cursorPaint.setStrokeWidth(strokeWidthPx / 1.0f);
                showLoupe(touchX, touchY, event.getRawX(), event.getRawY(), true);
                if (action == MotionEvent.ACTION_DOWN) {
                    event.getAction();
                    brushPaint.setStrokeWidth(brushSize);
                    // Start a new line path
                    currentPath = new Path();
                    if (squareBrush) {
                        currentPath.addRect(touchX - half, touchY - half, touchX + half, touchY + half, Path.Direction.CW);
                    } else {
                        currentPath.moveTo(touchX, touchY);
                    }
                    invalidate();
                } else if (action == MotionEvent.ACTION_UP) {
                    event.getAction();
                    showLoupe(touchX, touchY, event.getRawX(), event.getRawY(), false);
                    if (currentPath != null) {
                        if (squareBrush) {
                            currentPath.addRect(touchX - half, touchY - half, touchX + half, touchY + half, Path.Direction.CW);
                        } else {
                            currentPath.lineTo(touchX, touchY);
                        }
                        invalidate();
                        // The stroke is recorded with the brush size in bitmap pixels at this
                        // zoom, so replay draws it at the same bitmap size.
                        paths.add(historyIndex + 1, new Path(currentPath));
                        brushSizes.add(historyIndex + 1, brushSize);
                        modeHistory.add(historyIndex + 1, mode);
                        squareFlags.add(historyIndex + 1, squareBrush);
                        regionHistory.add(historyIndex + 1, null);
                        clearFlags.add(historyIndex + 1, clearMode);
                        currentPath.reset();
                        historyIndex++;
                        trimRedoHistory();
                        // Null marks the stroke as done; MOVE and UP events without a new DOWN are
                        // ignored, and onDraw skips the path.
                        currentPath = null;
                    }
                } else if (action == MotionEvent.ACTION_MOVE) {
                    if (currentPath != null) {
                        if (squareBrush) {
                            currentPath.addRect(touchX - half, touchY - half, touchX + half, touchY + half, Path.Direction.CW);
                        } else {
                            currentPath.lineTo(touchX, touchY);
                        }
                        invalidate();
                    }
                } else {
                    return false;
                }
            }
        }
        gestureDetector.onTouchEvent(event, (View) v.getParent());
        invalidate();
        return true;
    }

    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        if (bitmap != null) {
            if (originalBitmap == null) {
                originalBitmap = bitmap.copy(bitmap.getConfig(), true);
            }
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            workBitmap = Bitmap.createBitmap(imageWidth, imageHeight, bitmap.getConfig());
            canvas = new Canvas();
            canvas.setBitmap(workBitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // Attaching the listener here means touch handling starts once there is a bitmap to
            // draw on.
            if (touchEnabled) {
                setTouchEnabled(touchEnabled);
            }
            super.setImageBitmap(workBitmap);
        }
    }

    /**
     * Leaving magic mode frees the pre-fill backup. Leaving lasso mode drops the pending lasso and
     * its snapshot, so a later commitPath only shows the warning.
     */
    public void setMODE(final int newMode) {
        mode = newMode;
        if (newMode != MODE_MAGIC) {
            if (backupBitmap != null) {
                backupBitmap.recycle();
                backupBitmap = null;
            }
        }
        if (newMode != MODE_LASSO) {
            pathFinished = true;
            pathPending = false;
            if (snapshotBitmap != null) {
                snapshotBitmap.recycle();
                snapshotBitmap = null;
            }
        }
    }

    /**
     * Sets the offset at zoom 1; the next transform divides it by the current scale through
     * updateBrushSize.
     */
    public void setOffset(int offset) {
        offsetDp = offset;
        offsetPx = (int) (BitmapHelper.dpToPx(context, offset) / 1.0f);
        redrawPending = true;
    }

    /**
     * The radius arrives in dp; unscaledBrushSize holds its pixel value before zoom is applied.
     */
    public void setRadius(final int radiusDp) {
        unscaledBrushSize = BitmapHelper.dpToPx(getContext(), radiusDp);
        // brushSize ignores the current zoom until the next transform calls updateBrushSize.
        brushSize = (int) (unscaledBrushSize / 1.0f);
        redrawPending = true;

    }

    /**
     * Only stores the tolerance; it takes effect when the next fill task calls isWithinTolerance.
     */
    public void setThreshold(int threshold) {
        this.threshold = threshold;
        if (historyIndex >= 0) {
            modeHistory.get(historyIndex);
        }
    }

    public interface UndoRedoListener {
        /**
         * Sends notification of current undo state.
         *
         * @param undoCount the number of undo events available
         * @param enabled   whether it's possible to perform undo
         */
        void onUndoCountChanged(int undoCount, boolean enabled);

        /**
         * Sends notification of current redo state.
         *
         * @param redoCount the number of redo events available
         * @param enabled   whether it's possible to perform redo
         */
        void onRedoCountChanged(int redoCount, boolean enabled);
    }

    /**
     * onTouchAction receives the raw action of each single-pointer event; onEditCommitted receives
     * the mode after a recorded edit, or 5 after a lasso closes.
     */
    public interface EditActionListener {
        void onTouchAction(int action);

        void onEditCommitted(int mode);
    }

    /**
     * Turns two-finger gestures into scale and translation of the view passed by onTouch, which is
     * the parent, then rescales the brush to match.
     */
    public final class ZoomPanListener extends TransformGestureDetector.TransformGestureListener {
        public MatrixSnapshot startMatrix;
        public float startX;
        public float startY;

        public ZoomPanListener() {
            startMatrix = new MatrixSnapshot(0);
        }

        @Override
        public final void onTransformStart(TransformGestureDetector gestureDetector) {
            // Focus point and matrix at the gesture start are the reference for the pan distance
            // and the pivot used by onTransform.
            startX = gestureDetector.focusX;
            startY = gestureDetector.focusY;
            startMatrix.set(gestureDetector.currentSnapshot);
        }

        @Override
        public final void onTransform(View view, TransformGestureDetector gestureDetector) {
            // Zoom
            float scale = scaleEnabled ? gestureDetector.getScaleFactor() : 1.0f;
            if (rotateEnabled) {
                MatrixSnapshot.difference(startMatrix, gestureDetector.currentSnapshot);
            }
            // Pan
            float dx = panEnabled ? gestureDetector.focusX - startX : 0;
            float dy = panEnabled ? gestureDetector.focusY - startY : 0;
            float[] originBefore;
            // Moving the pivot to the gesture start would shift the view. The origin is mapped
            // before and after the change, and the translation is corrected by the difference so
            // the content stays still.
            if (view.getPivotX() != startX || view.getPivotY() != startY) {
                originBefore = new float[]{0.0f, 0.0f};
                view.getMatrix().mapPoints(originBefore);
                view.setPivotX(startX);
                view.setPivotY(startY);
                float[] originAfter = new float[]{0.0f, 0.0f};
                view.getMatrix().mapPoints(originAfter);
                float pivotShiftY = originAfter[1] - originBefore[1];
                view.setTranslationX(view.getTranslationX() - (originAfter[0] - originBefore[0]));
                view.setTranslationY(view.getTranslationY() - pivotShiftY);
            }
            float[] pan = new float[]{dx, dy};
            // The pan vector goes through the view's matrix, so it is scaled by the view's current
            // zoom before it is added to the translation.
            view.getMatrix().mapVectors(pan);
            view.setTranslationX(view.getTranslationX() + pan[0]);
            view.setTranslationY(view.getTranslationY() + pan[1]);
            // The gesture factor multiplies the current scale and is clamped; for example, scale 4
            // times 3 gives 12, clamped to 8.
            scale = Math.max(minScale, Math.min(maxScale, view.getScaleX() * scale));
            view.setScaleX(scale);
            view.setScaleY(scale);

            // The brush is rescaled with the clamped absolute scale, which keeps its size on
            // screen constant.
            updateBrushSize(scale);
            invalidate();
        }
    }

    /**
     * Clears the color region connected to seedPoint in a background thread and records it as a
     * magic edit. The target color is fixed when the task is built.
     */
    public final class MagicEraseTask extends AsyncTask<Void, Void, Bitmap> {
        public int targetColor;
        public Vector<Point> filledPoints;

        public MagicEraseTask(int color) {
            targetColor = color;
        }

        /**
         * A zero pixel or a zero target never matches, so pixels already cleared to 0 are not
         * filled again. An exact match passes; otherwise each of red, green and blue must differ
         * by at most threshold, and alpha is not compared. For example, with threshold 30, target
         * (100,150,200) and pixel (120,140,235), blue differs by 35, so there is no match.
         */
        public final boolean isWithinTolerance(int pixelColor, int targetColor) {
            if (pixelColor == 0 || targetColor == 0) {
                return false;
            }

            if (pixelColor == targetColor) {
                return true;
            }

            int r1 = Color.red(pixelColor);
            int g1 = Color.green(pixelColor);
            int b1 = Color.blue(pixelColor);
            int r2 = Color.red(targetColor);
            int g2 = Color.green(targetColor);
            int b2 = Color.blue(targetColor);
            return Math.abs(r1 - r2) <= threshold
                    && Math.abs(g1 - g2) <= threshold
                    && Math.abs(b1 - b2) <= threshold;
        }

        @Override
        public final Bitmap doInBackground(Void[] v) {
            if (targetColor != 0) {
                filledPoints = new Vector<>();
                // The backup is taken before any pixel changes; MagicRestoreTask reads from it.
                backupBitmap = workBitmap.copy(workBitmap.getConfig(), true);
                // Same object as workBitmap, so the final setPixels writes the fill straight into
                // the displayed bitmap.
                Bitmap modifiedBitmap = workBitmap;
                Point seed = new Point(seedPoint.x, seedPoint.y);
                int seedColor = targetColor;
                if (seedColor != 0) {
                    int[] pixels = new int[imageWidth * imageHeight];
                    modifiedBitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    //Added to a set of points that need to be checked for neighbors
                    Queue<Point> nextPoint = new LinkedList<>();
                    nextPoint.add(seed);
                    // Scanline fill: each queued point that still matches starts a row. The row is
                    // cleared to the left from the point and to the right from x + 1, and matching
                    // pixels above and below are queued. A point queued twice is skipped later,
                    // because its pixel is already 0.
                    while (nextPoint.size() > 0) {
                        //take a point from the queue
                        Point pointToProcess = nextPoint.poll();
                        if (isWithinTolerance(pixels[pixelIndex(pointToProcess.x, pointToProcess.y, imageWidth)], seedColor)) {
                            Point rowWalkerRight = new Point(pointToProcess.x + 1, pointToProcess.y);
                            //move left until the test fails
                            while ((pointToProcess.x > 0) && (isWithinTolerance(pixels[pixelIndex(pointToProcess.x, pointToProcess.y, imageWidth)], seedColor))) {
                                pixels[pixelIndex(pointToProcess.x, pointToProcess.y, imageWidth)] = 0;
                                filledPoints.add(new Point(pointToProcess.x, pointToProcess.y));

                                if (pointToProcess.y > 0) {
                                    //add up point to the queue
                                    if (isWithinTolerance(pixels[pixelIndex(pointToProcess.x, pointToProcess.y - 1, imageWidth)], seedColor)) {
                                        nextPoint.add(new Point(pointToProcess.x, pointToProcess.y - 1));
                                    }
                                }
                                //add down point to the queue
                                if (pointToProcess.y < imageHeight - 1) {
                                    if (isWithinTolerance(pixels[pixelIndex(pointToProcess.x, pointToProcess.y + 1, imageWidth)], seedColor)) {
                                        nextPoint.add(new Point(pointToProcess.x, pointToProcess.y + 1));
                                    }
                                }
                                --pointToProcess.x;
                            }
                            // The left walk stops before column 0, so a match left at column 0 is
                            // cleared here, only for rows after the first, and without queueing
                            // its neighbors.
                            if (pointToProcess.y > 0 && pointToProcess.y < imageHeight && isWithinTolerance(pixels[pixelIndex(pointToProcess.x, pointToProcess.y, imageWidth)], seedColor)) {
                                pixels[pixelIndex(pointToProcess.x, pointToProcess.y, imageWidth)] = 0;
                                filledPoints.add(new Point(pointToProcess.x, pointToProcess.y));
                            }
                            //move right until the test fails
                            while ((rowWalkerRight.x < imageWidth) && (isWithinTolerance(pixels[pixelIndex(rowWalkerRight.x, rowWalkerRight.y, imageWidth)], seedColor))) {
                                pixels[pixelIndex(rowWalkerRight.x, rowWalkerRight.y, imageWidth)] = 0;
                                filledPoints.add(new Point(rowWalkerRight.x, rowWalkerRight.y));
                                if (rowWalkerRight.y > 0) {
                                    if (isWithinTolerance(pixels[pixelIndex(rowWalkerRight.x, rowWalkerRight.y - 1, imageWidth)], seedColor)) {
                                        nextPoint.add(new Point(rowWalkerRight.x, rowWalkerRight.y - 1));
                                    }
                                }

                                if (rowWalkerRight.y < imageHeight - 1) {
                                    if (isWithinTolerance(pixels[pixelIndex(rowWalkerRight.x, rowWalkerRight.y + 1, imageWidth)], seedColor)) {
                                        nextPoint.add(new Point(rowWalkerRight.x, rowWalkerRight.y + 1));
                                    }
                                }
                                ++rowWalkerRight.x;
                            }
                            if (rowWalkerRight.y > 0 && rowWalkerRight.x < imageWidth && isWithinTolerance(pixels[pixelIndex(rowWalkerRight.x, rowWalkerRight.y, imageWidth)], seedColor)) {
                                pixels[pixelIndex(rowWalkerRight.x, rowWalkerRight.y, imageWidth)] = 0;
                                filledPoints.add(new Point(rowWalkerRight.x, rowWalkerRight.y));
                            }
                        }
                    }
                    modifiedBitmap.setPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                }
                // Magic entries store an empty path and the cleared point list; the later lines
                // trim redo steps the same way trimRedoHistory does. These list changes and
                // listener calls run on the worker thread.
                paths.add(historyIndex + 1, new Path());
                brushSizes.add(historyIndex + 1, brushSize);
                modeHistory.add(historyIndex + 1, MODE_MAGIC);
                squareFlags.add(historyIndex + 1, squareBrush);
                regionHistory.add(historyIndex + 1, new Vector<>(filledPoints));
                clearFlags.add(historyIndex + 1, clearMode);
                historyIndex++;
                int count = paths.size() - (historyIndex + 1);
                int start = historyIndex + 1;
                for (int k = 0; k < count; ++k) {
                    paths.remove(start);
                    brushSizes.remove(start);
                    modeHistory.remove(start);
                    squareFlags.remove(start);
                    regionHistory.remove(start);
                    clearFlags.remove(start);
                }
                if (undoRedoListener != null) {
                    undoRedoListener.onUndoCountChanged((historyIndex + 1), true);
                    undoRedoListener.onRedoCountChanged((modeHistory.size() - (historyIndex + 1)), false);
                }
                if (actionListener != null) {
                    actionListener.onEditCommitted(mode);
                }
                // Stops the next onDraw from stroking the old currentPath over the fill result.
                redrawPending = true;
                paths.size();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Bitmap bitmap) {
            progressDialog.dismiss();
            progressDialog = null;
            invalidate();
            magicBusy = false;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(context.getResources().getString(com.ai.cutout.photoeditor.R.string.processing) + "...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Recomputes the fill from backupBitmap, the image before the last magic erase, and writes the
     * result over the whole of workBitmap. The history then gains or updates one magic entry.
     */
    public final class MagicRestoreTask
            extends AsyncTask<Void, Void, Bitmap> {

        public int targetColor;
        public Vector<Point> filledPoints;

        public MagicRestoreTask(int color) {
            targetColor = color;
        }

        /**
         * Same test as MagicEraseTask.isWithinTolerance: zero never matches, equal colors match,
         * and otherwise each RGB channel must lie within threshold.
         */
        public final boolean isWithinTolerance(int pixelColor, int templateColor) {
            if (pixelColor == 0 || templateColor == 0) {

                return false;
            }

            if (pixelColor == templateColor) {
                return true;
            }

            int currentRed = Color.red(pixelColor);
            int currentGreen = Color.green(pixelColor);
            int currentBlue = Color.blue(pixelColor);
            int outliningRed = Color.red(templateColor);
            int outliningGreen = Color.green(templateColor);
            int outliningBlue = Color.blue(templateColor);

            return (Math.abs(currentRed - outliningRed) <= threshold) &&
                    (Math.abs(currentGreen - outliningGreen) <= threshold)
                    && (Math.abs(currentBlue - outliningBlue) <= threshold);
        }

        /**
         * Same trimming as trimRedoHistory, but without the onEditCommitted call.
         */
        public final void discardRedoSteps() {
            int count = paths.size() - (historyIndex + 1);
            int start = historyIndex + 1;
            for (int k = 0; k < count; ++k) {
                paths.remove(start);
                brushSizes.remove(start);
                modeHistory.remove(start);
                squareFlags.remove(start);
                regionHistory.remove(start);
                clearFlags.remove(start);
            }
            if (undoRedoListener != null) {
                undoRedoListener.onUndoCountChanged((historyIndex + 1), true);
                undoRedoListener.onRedoCountChanged((modeHistory.size() - (historyIndex + 1)), false);
            }
        }

        @Override
        public final Bitmap doInBackground(Void[] v) {
            Point currentPoint;
            if (targetColor != 0) {

                filledPoints = new Vector<Point>();
                currentPoint = new Point(seedPoint.x, seedPoint.y);
                final int outliningColor = targetColor;
                if (outliningColor != 0) {
                    final int imageSize = imageWidth * imageHeight;
                    final int[] pixels;
                    pixels = new int[imageSize];
                    // Pixels come from the backup, so the region is found in the image as it was
                    // before the last magic erase, not in the current one.
                    backupBitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    //Added to a set of points that need to be checked for neighbors
                    final Queue<Point> nextPoint = new LinkedList<Point>();
                    nextPoint.add(currentPoint);
                    while (nextPoint.size() > 0) {
                        //take a point from the queue
                        final Point pointToProcess = nextPoint.poll();
                        if (isWithinTolerance(pixels[pixelIndex(pointToProcess.x, pointToProcess.y, imageWidth)], outliningColor)) {
                            final Point rowWalkerRight = new Point(pointToProcess.x + 1, pointToProcess.y);
                            //move left until the test fails
                            while ((pointToProcess.x > 0) && (isWithinTolerance(pixels[pixelIndex(pointToProcess.x, pointToProcess.y, imageWidth)], outliningColor))) {
                                pixels[pixelIndex(pointToProcess.x, pointToProcess.y, imageWidth)] = 0;
                                filledPoints.add(new Point(pointToProcess.x, pointToProcess.y));
                                if (pointToProcess.y > 0) {
                                    //add up point to the queue
                                    if (isWithinTolerance(pixels[pixelIndex(pointToProcess.x, pointToProcess.y - 1, imageWidth)], outliningColor)) {
                                        nextPoint.add(new Point(pointToProcess.x, pointToProcess.y - 1));
                                    }
                                }
                                //add down point to the queue
                                if (pointToProcess.y < imageHeight - 1) {
                                    if (isWithinTolerance(pixels[pixelIndex(pointToProcess.x, pointToProcess.y + 1, imageWidth)], outliningColor)) {
                                        nextPoint.add(new Point(pointToProcess.x, pointToProcess.y + 1));
                                    }
                                }
                                --pointToProcess.x;
                            }
                            if (pointToProcess.y > 0 && pointToProcess.y < imageHeight && isWithinTolerance(pixels[pixelIndex(pointToProcess.x, pointToProcess.y, imageWidth)], outliningColor)) {
                                pixels[pixelIndex(pointToProcess.x, pointToProcess.y, imageWidth)] = 0;
                                filledPoints.add(new Point(pointToProcess.x, pointToProcess.y));
                            }
                            //move right until the test fails
                            while ((rowWalkerRight.x < imageWidth) && (isWithinTolerance(pixels[pixelIndex(rowWalkerRight.x, rowWalkerRight.y, imageWidth)], outliningColor))) {
                                pixels[pixelIndex(rowWalkerRight.x, rowWalkerRight.y, imageWidth)] = 0;
                                filledPoints.add(new Point(rowWalkerRight.x, rowWalkerRight.y));
                                if (rowWalkerRight.y > 0) {
                                    if (isWithinTolerance(pixels[pixelIndex(rowWalkerRight.x, rowWalkerRight.y - 1, imageWidth)], outliningColor)) {
                                        nextPoint.add(new Point(rowWalkerRight.x, rowWalkerRight.y - 1));
                                    }
                                }

                                if (rowWalkerRight.y < imageHeight - 1) {
                                    if (isWithinTolerance(pixels[pixelIndex(rowWalkerRight.x, rowWalkerRight.y + 1, imageWidth)], outliningColor)) {
                                        nextPoint.add(new Point(rowWalkerRight.x, rowWalkerRight.y + 1));
                                    }
                                }
                                ++rowWalkerRight.x;
                            }

                            if (rowWalkerRight.y > 0 && rowWalkerRight.x < imageWidth && isWithinTolerance(pixels[pixelIndex(rowWalkerRight.x, rowWalkerRight.y, imageWidth)], outliningColor)) {
                                pixels[pixelIndex(rowWalkerRight.x, rowWalkerRight.y, imageWidth)] = 0;
                                filledPoints.add(new Point(rowWalkerRight.x, rowWalkerRight.y));
                            }
                        }
                    }
                    // The whole workBitmap is replaced with the backup-based result, so changes
                    // made after the backup are overwritten.
                    workBitmap.setPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                }

                // If it is first time magic erasing ever happens
                if (historyIndex < 0) {
                    paths.add(historyIndex + 1, new Path());
                    brushSizes.add(historyIndex + 1, brushSize);
                    modeHistory.add(historyIndex + 1, MODE_MAGIC);
                    squareFlags.add(historyIndex + 1, squareBrush);
                    regionHistory.add(historyIndex + 1, new Vector<Point>(filledPoints));
                    clearFlags.add(historyIndex + 1, clearMode);
                    historyIndex++;
                    discardRedoSteps();
                } else if (modeHistory.get(historyIndex) == MODE_MAGIC && historyIndex == modeHistory.size() - 1) {
                    regionHistory.set(historyIndex, new Vector<Point>(filledPoints));
                } else {
                    paths.add(historyIndex + 1, new Path());
                    brushSizes.add(historyIndex + 1, brushSize);
                    modeHistory.add(historyIndex + 1, MODE_MAGIC);
                    squareFlags.add(historyIndex + 1, squareBrush);
                    regionHistory.add(historyIndex + 1, new Vector<Point>(filledPoints));
                    clearFlags.add(historyIndex + 1, clearMode);
                    historyIndex++;
                    discardRedoSteps();
                }
                paths.size();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Bitmap bitmap) {
            progressDialog.dismiss();
            invalidate();
            magicBusy = false;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(context.getResources().getString(com.ai.cutout.photoeditor.R.string.processing) + "...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
