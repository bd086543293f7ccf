/*
 * Draws a touchable piano keyboard of KO octaves, plays a sampled note when a finger goes down,
 * and shows which keys are held. refreshCustomButton sets the label row and octave count, and
 * onSizeChanged derives the octave and black-key widths from the view size. onDraw uses those
 * widths to lay out white and black key rectangles for each octave. onTouchEvent turns each
 * finger's x and y into a note code (0 to 6 for white keys; 11, 12, 14, 15, 16 for black keys) and
 * a 1-based octave, plays it through playNote on finger down, and rebuilds pushKeys, which onDraw
 * reads to draw pressed images. All samples live in one SoundPool: the load methods fill
 * per-instrument tables, playNote reads soundArray, and redraws go through a Handler that calls
 * invalidate.
 */
package olga.moi.pianokey;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * Fields are read and written by the view's draw, size and touch callbacks, which run on the UI
 * thread; myHandler posts invalidate back to the thread that built the view.
 */
public class CustomButtonPiano extends View implements SoundPool.OnLoadCompleteListener {
    /**
     * Upper bound on simultaneous sample streams given to SoundPool.Builder; with that many notes
     * sounding, the pool must stop one stream to start another.
     */
    private final int MAX_STREAMS = 5;
    /**
     * Pointer ids 0 to 4 are tracked; downs and ups of pointers with a higher id are ignored, and
     * mFingerPaths has one slot per tracked id.
     */
    private static final int MAX_FINGERS = 5;

    private Context context;
    /**
     * View width and height in pixels, set in onSizeChanged; PartxDisp is the width of one octave,
     * xDisp divided by KO, so a width of 1400 with KO 2 gives 700.
     */
    private float yDisp, xDisp, PartxDisp;
    /**
     * Left and right x of the octave being drawn; onDraw overwrites them on each pass of its loop.
     */
    private float beginxDisp=0f, endxDisp=0f;
    /**
     * Shared scratch rectangles: onDraw overwrites them for every octave, so after a draw they
     * hold only the last octave's layout, and touch handling recomputes positions from PartxDisp
     * instead of reading them.
     */
    private RectF
            recrBordersdo,
            recrBordersdoSharp,
            recrBordersre,
            recrBordersreSharp,
            recrBordersmi,
            recrBordersfa,
            recrBordersfaSharp,
            recrBorderssol,
            recrBorderssolSharp,
            recrBordersla,
            recrBorderslaSharp,
            recrBorderssi;
    /**
     * Keys held in the current event, rebuilt on every touch event: each Vector holds the note
     * code at index 0 and the 1-based octave at index 1, e.g. [12, 2] for the black key at
     * boundary 2 of the second octave.
     */
    private ArrayList<Vector> pushKeys = new ArrayList<>();
    /**
     * Row 0 is the white key and row 1 the black key; column 0 is the resting image and column 1
     * the pressed one.
     */
    private Bitmap[][] bitmapArray= new Bitmap[2][2];
    /**
     * Six label sets of seven white-key names each; CS picks the row, and onDraw skips labels when
     * CS is 6.
     */
    private String[][] signsArray= new String[6][7];

    private SoundPool sp;
    /**
     * CS selects the label row in signsArray (0 to 5, or 6 for none); KO is the number of octaves
     * drawn and stays 0 until refreshCustomButton runs.
     */
    private int CS, KO; //sign type,  количество октав
    /**
     * volume is passed as both left and right volume to SoundPool.play; blackwidht is half a black
     * key's width, octave width divided by 22, so a 700-pixel octave gives about 31.8 and keys
     * about 63.6 wide.
     */
    private float volume, blackwidht;
    /**
     * White-key boundaries, counted in sevenths from the octave's left edge, where a black key
     * sits: after C, D, F, G and A. Adding 10 to an entry gives that black key's note code.
     */
    private int[] ArrayBlack;
    /**
     * Sample ids that playNote plays: the row is octave minus one and the column is the semitone
     * counted from C (0 = C, 1 = C sharp, up to 11 = B). Only two rows exist, so the octave must
     * be 1 or 2.
     */
    public int[][] soundArray = new int[2][12];
    /**
     * Per-instrument tables with the same layout as soundArray; loadPianoArray fills the piano
     * table and loadSoundArrays fills the rest with ids returned by sp.load.
     */
    public int[][] pianoSoundArray = new int[2][12];
    public int[][] guitarSoundArray = new int[2][12];
    public int[][] banjoSoundArray = new int[2][12];
    public int[][] fluteSoundArray = new int[2][12];
    public int[][] violinSoundArray = new int[2][12];
    public int[][] saxSoundArray = new int[2][12];
    public int[][] bitSoundArray = new int[2][12];
    public int[][] percussionSoundArray = new int[2][12];

    private Paint mPaint;
    /**
     * Gates playNote: no note plays until the pool reports a finished load.
     */
    private boolean loaded = false;
    /**
     * One slot per pointer id; a non-null entry marks a finger that went down and has not lifted.
     * The code reads only whether an entry is null, never the path itself.
     */
    private Path[] mFingerPaths = new Path[MAX_FINGERS];
    /**
     * Posts redraw requests; message 0 triggers invalidate.
     */
    private Handler myHandler;

    /**
     * Sets up sound, labels, bitmaps and paint in the order that drawing and touch handling need
     * them; KO stays 0 until refreshCustomButton, so no octave is drawn before that call.
     */
    public CustomButtonPiano(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context=context;
        // Boundary positions of the five black keys, shared by both places that resolve a touch.
        ArrayBlack = new int[] {1, 2,  4, 5, 6};
        volume = 1;

        // The pool must exist before a listener is attached or a sample loaded; it is built with
        // media usage and music content attributes.
        createNewSoundPool();

        sp.setOnLoadCompleteListener(this);
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Set on the first completed load and never cleared in this class.
                loaded = true;
            }
        });

        Configuration config = getResources().getConfiguration();
        onConfigurationChanged(config);
        // Clears the skip-drawing flag so the framework calls onDraw for this view.
        setWillNotDraw(false);
        // Labels, bitmaps, rectangles and paint must exist before the first onDraw, which
        // dereferences all of them.
        loadSignsArray();
        loadGraph();

        // A Handler created here is bound to the constructing thread's looper, so invalidate runs
        // on that thread whichever thread sends the message.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) invalidate();
            }
        };
    }
//***************************************************************************************
    public void refreshCustomButton(int cic, int capacity){   //capacity - число октав
        // Stores the label row and octave count, then recomputes widths from the current width.
        // Before layout xDisp is 0, so widths stay 0 until onSizeChanged; capacity must be at
        // least 1 for the widths to be finite.
        CS =cic; KO =capacity;

        PartxDisp = xDisp / capacity; //ширина октавы
        // Black key half-width: one eleventh of the octave, halved, e.g. 700 / 11 / 2 ≈ 31.8.
        blackwidht = PartxDisp / 11F / 2F;

        refreshDrawableState();
        // Redraw through the handler so the new octave count and labels appear.
        myHandler.sendEmptyMessage(0);
    }
    //*********Загрузка массивов с фортепиано**********************
    public void loadPianoArray() {

        // Loading is asynchronous: each load returns a sample id at once, and that id plays only
        // after the pool finishes loading it. Row 0 takes the octave-4 files and row 1 octave 5,
        // with columns in semitone order from C to B.
        pianoSoundArray[0][0] = sp.load(context, R.raw.c4, 1);
        pianoSoundArray[0][1] = sp.load(context, R.raw.cs4, 1);
        pianoSoundArray[0][2] = sp.load(context, R.raw.d4, 1);
        pianoSoundArray[0][3] = sp.load(context, R.raw.ds4, 1);
        pianoSoundArray[0][4] = sp.load(context, R.raw.e4, 1);
        pianoSoundArray[0][5] = sp.load(context, R.raw.f4, 1);
        pianoSoundArray[0][6] = sp.load(context, R.raw.fs4, 1);
        pianoSoundArray[0][7] = sp.load(context, R.raw.g4, 1);
        pianoSoundArray[0][8] = sp.load(context, R.raw.gs4, 1);
        pianoSoundArray[0][9] = sp.load(context, R.raw.a4, 1);
        pianoSoundArray[0][10] = sp.load(context, R.raw.as4, 1);
        pianoSoundArray[0][11] = sp.load(context, R.raw.b4, 1);

        // Second row uses the same semitone order, one octave up.
        pianoSoundArray[1][0] = sp.load(context, R.raw.c5, 1);
        pianoSoundArray[1][1] = sp.load(context, R.raw.cs5, 1);
        pianoSoundArray[1][2] = sp.load(context, R.raw.d5, 1);
        pianoSoundArray[1][3] = sp.load(context, R.raw.ds5, 1);
        pianoSoundArray[1][4] = sp.load(context, R.raw.e5, 1);
        pianoSoundArray[1][5] = sp.load(context, R.raw.f5, 1);
        pianoSoundArray[1][6] = sp.load(context, R.raw.fs5, 1);
        pianoSoundArray[1][7] = sp.load(context, R.raw.g5, 1);
        pianoSoundArray[1][8] = sp.load(context, R.raw.gs5, 1);
        pianoSoundArray[1][9] = sp.load(context, R.raw.a5, 1);
        pianoSoundArray[1][10] = sp.load(context, R.raw.as5, 1);
        pianoSoundArray[1][11] = sp.load(context, R.raw.b5, 1);
    }
    //Загрузка массивов с инструментами**********************************************************************
    public void loadSoundArrays() {

        // Loads seven instruments into the same pool, two rows of twelve each, for 168 loads. All
        // of them share the pool's stream limit.
        bitSoundArray[0][0] = sp.load(context, R.raw.bitc3, 1);
        bitSoundArray[0][1] = sp.load(context, R.raw.bitcs3, 1);
        bitSoundArray[0][2] = sp.load(context, R.raw.bitd3, 1);
        bitSoundArray[0][3] = sp.load(context, R.raw.bitds3, 1);
        bitSoundArray[0][4] = sp.load(context, R.raw.bite3, 1);
        bitSoundArray[0][5] = sp.load(context, R.raw.bitf3, 1);
        bitSoundArray[0][6] = sp.load(context, R.raw.bitfs3, 1);
        bitSoundArray[0][7] = sp.load(context, R.raw.bitg3, 1);
        bitSoundArray[0][8] = sp.load(context, R.raw.bitgs3, 1);
        bitSoundArray[0][9] = sp.load(context, R.raw.bita3, 1);
        bitSoundArray[0][10] = sp.load(context, R.raw.bitas3, 1);
        bitSoundArray[0][11] = sp.load(context, R.raw.bitb3, 1);

        bitSoundArray[1][0] = sp.load(context, R.raw.bitc4, 1);
        bitSoundArray[1][1] = sp.load(context, R.raw.bitcs4, 1);
        bitSoundArray[1][2] = sp.load(context, R.raw.bitd4, 1);
        bitSoundArray[1][3] = sp.load(context, R.raw.bitds4, 1);
        bitSoundArray[1][4] = sp.load(context, R.raw.bite4, 1);
        bitSoundArray[1][5] = sp.load(context, R.raw.bitf4, 1);
        bitSoundArray[1][6] = sp.load(context, R.raw.bitfs4, 1);
        bitSoundArray[1][7] = sp.load(context, R.raw.bitg4, 1);
        bitSoundArray[1][8] = sp.load(context, R.raw.bitgs4, 1);
        bitSoundArray[1][9] = sp.load(context, R.raw.bita4, 1);
        bitSoundArray[1][10] = sp.load(context, R.raw.bitas4, 1);
        bitSoundArray[1][11] = sp.load(context, R.raw.bitb4, 1);

//******************************************violin**************************************************
        violinSoundArray[0][0] = sp.load(context, R.raw.violinc4, 1);
        violinSoundArray[0][1] = sp.load(context, R.raw.violincs4, 1);
        violinSoundArray[0][2] = sp.load(context, R.raw.violind4, 1);
        violinSoundArray[0][3] = sp.load(context, R.raw.violinds4, 1);
        violinSoundArray[0][4] = sp.load(context, R.raw.violine4, 1);
        violinSoundArray[0][5] = sp.load(context, R.raw.violinf4, 1);
        violinSoundArray[0][6] = sp.load(context, R.raw.violinfs4, 1);
        violinSoundArray[0][7] = sp.load(context, R.raw.violing4, 1);
        violinSoundArray[0][8] = sp.load(context, R.raw.violings4, 1);
        violinSoundArray[0][9] = sp.load(context, R.raw.violina4, 1);
        violinSoundArray[0][10] = sp.load(context, R.raw.violinas4, 1);
        violinSoundArray[0][11] = sp.load(context, R.raw.violinb4, 1);

        violinSoundArray[1][0] = sp.load(context, R.raw.violinc5, 1);
        violinSoundArray[1][1] = sp.load(context, R.raw.violincs5, 1);
        violinSoundArray[1][2] = sp.load(context, R.raw.violind5, 1);
        violinSoundArray[1][3] = sp.load(context, R.raw.violinds5, 1);
        violinSoundArray[1][4] = sp.load(context, R.raw.violine5, 1);
        violinSoundArray[1][5] = sp.load(context, R.raw.violinf5, 1);
        violinSoundArray[1][6] = sp.load(context, R.raw.violinfs5, 1);
        violinSoundArray[1][7] = sp.load(context, R.raw.violing5, 1);
        violinSoundArray[1][8] = sp.load(context, R.raw.violings5, 1);
        violinSoundArray[1][9] = sp.load(context, R.raw.violina5, 1);
        violinSoundArray[1][10] = sp.load(context, R.raw.violinas5, 1);
        violinSoundArray[1][11] = sp.load(context, R.raw.violinb5, 1);
        //****************************************flute
        fluteSoundArray[0][0] = sp.load(context, R.raw.flutec4, 1);
        fluteSoundArray[0][1] = sp.load(context, R.raw.flutecs4, 1);
        fluteSoundArray[0][2] = sp.load(context, R.raw.fluted4, 1);
        fluteSoundArray[0][3] = sp.load(context, R.raw.fluteds4, 1);
        fluteSoundArray[0][4] = sp.load(context, R.raw.flutee4, 1);
        fluteSoundArray[0][5] = sp.load(context, R.raw.flutef4, 1);
        fluteSoundArray[0][6] = sp.load(context, R.raw.flutefs4, 1);
        fluteSoundArray[0][7] = sp.load(context, R.raw.fluteg4, 1);
        fluteSoundArray[0][8] = sp.load(context, R.raw.flutegs4, 1);
        fluteSoundArray[0][9] = sp.load(context, R.raw.flutea4, 1);
        fluteSoundArray[0][10] = sp.load(context, R.raw.fluteas4, 1);
        fluteSoundArray[0][11] = sp.load(context, R.raw.fluteb4, 1);

        fluteSoundArray[1][0] = sp.load(context, R.raw.flutec5, 1);
        fluteSoundArray[1][1] = sp.load(context, R.raw.flutecs5, 1);
        fluteSoundArray[1][2] = sp.load(context, R.raw.fluted5, 1);
        fluteSoundArray[1][3] = sp.load(context, R.raw.fluteds5, 1);
        fluteSoundArray[1][4] = sp.load(context, R.raw.flutee5, 1);
        fluteSoundArray[1][5] = sp.load(context, R.raw.flutef5, 1);
        fluteSoundArray[1][6] = sp.load(context, R.raw.flutefs5, 1);
        fluteSoundArray[1][7] = sp.load(context, R.raw.fluteg5, 1);
        fluteSoundArray[1][8] = sp.load(context, R.raw.flutegs5, 1);
        fluteSoundArray[1][9] = sp.load(context, R.raw.flutea5, 1);
        fluteSoundArray[1][10] = sp.load(context, R.raw.fluteas5, 1);
        fluteSoundArray[1][11] = sp.load(context, R.raw.fluteb5, 1);

        //************************************************guitar*********************
        guitarSoundArray[0][0] = sp.load(context, R.raw.guitarc3, 1);
        guitarSoundArray[0][1] = sp.load(context, R.raw.guitarcs3, 1);
        guitarSoundArray[0][2] = sp.load(context, R.raw.guitard3, 1);
        guitarSoundArray[0][3] = sp.load(context, R.raw.guitards3, 1);
        guitarSoundArray[0][4] = sp.load(context, R.raw.guitare3, 1);
        guitarSoundArray[0][5] = sp.load(context, R.raw.guitarf3, 1);
        guitarSoundArray[0][6] = sp.load(context, R.raw.guitarfs3, 1);
        guitarSoundArray[0][7] = sp.load(context, R.raw.guitarg3, 1);
        guitarSoundArray[0][8] = sp.load(context, R.raw.guitargs3, 1);
        guitarSoundArray[0][9] = sp.load(context, R.raw.guitara3, 1);
        guitarSoundArray[0][10] = sp.load(context, R.raw.guitaras3, 1);
        guitarSoundArray[0][11] = sp.load(context, R.raw.guitarb3, 1);

        guitarSoundArray[1][0] = sp.load(context, R.raw.guitarc4, 1);
        guitarSoundArray[1][1] = sp.load(context, R.raw.guitarcs4, 1);
        guitarSoundArray[1][2] = sp.load(context, R.raw.guitard4, 1);
        guitarSoundArray[1][3] = sp.load(context, R.raw.guitards4, 1);
        guitarSoundArray[1][4] = sp.load(context, R.raw.guitare4, 1);
        guitarSoundArray[1][5] = sp.load(context, R.raw.guitarf4, 1);
        guitarSoundArray[1][6] = sp.load(context, R.raw.guitarfs4, 1);
        guitarSoundArray[1][7] = sp.load(context, R.raw.guitarg4, 1);
        guitarSoundArray[1][8] = sp.load(context, R.raw.guitargs4, 1);
        guitarSoundArray[1][9] = sp.load(context, R.raw.guitara4, 1);
        guitarSoundArray[1][10] = sp.load(context, R.raw.guitaras4, 1);
        guitarSoundArray[1][11] = sp.load(context, R.raw.guitarb4, 1);

        //***********************************************percussion************************

        percussionSoundArray[0][0] = sp.load(context, R.raw.perc1, 1);
        percussionSoundArray[0][1] = sp.load(context, R.raw.perc2, 1);
        percussionSoundArray[0][2] = sp.load(context, R.raw.perc3, 1);
        percussionSoundArray[0][3] = sp.load(context, R.raw.perc4, 1);
        percussionSoundArray[0][4] = sp.load(context, R.raw.perc5, 1);
        percussionSoundArray[0][5] = sp.load(context, R.raw.perc6, 1);
        percussionSoundArray[0][6] = sp.load(context, R.raw.perc7, 1);
        percussionSoundArray[0][7] = sp.load(context, R.raw.perc8, 1);
        percussionSoundArray[0][8] = sp.load(context, R.raw.perc9, 1);
        percussionSoundArray[0][9] = sp.load(context, R.raw.perc10, 1);
        percussionSoundArray[0][10] = sp.load(context, R.raw.perc11, 1);
        percussionSoundArray[0][11] = sp.load(context, R.raw.perc12, 1);

        percussionSoundArray[1][0] = sp.load(context, R.raw.perc13, 1);
        percussionSoundArray[1][1] = sp.load(context, R.raw.perc14, 1);
        percussionSoundArray[1][2] = sp.load(context, R.raw.perc15, 1);
        percussionSoundArray[1][3] = sp.load(context, R.raw.perc16, 1);
        percussionSoundArray[1][4] = sp.load(context, R.raw.perc17, 1);
        percussionSoundArray[1][5] = sp.load(context, R.raw.perc18, 1);
        percussionSoundArray[1][6] = sp.load(context, R.raw.perc19, 1);
        percussionSoundArray[1][7] = sp.load(context, R.raw.perc20, 1);
        percussionSoundArray[1][8] = sp.load(context, R.raw.perc21, 1);
        percussionSoundArray[1][9] = sp.load(context, R.raw.perc22, 1);
        percussionSoundArray[1][10] = sp.load(context, R.raw.perc23, 1);
        percussionSoundArray[1][11] = sp.load(context, R.raw.perc24, 1);
        //************************************sax**************************************************
        saxSoundArray[0][0] = sp.load(context, R.raw.saxc3, 1);
        saxSoundArray[0][1] = sp.load(context, R.raw.saxcs3, 1);
        saxSoundArray[0][2] = sp.load(context, R.raw.saxd3, 1);
        saxSoundArray[0][3] = sp.load(context, R.raw.saxds3, 1);
        saxSoundArray[0][4] = sp.load(context, R.raw.saxe3, 1);
        saxSoundArray[0][5] = sp.load(context, R.raw.saxf3, 1);
        saxSoundArray[0][6] = sp.load(context, R.raw.saxfs3, 1);
        saxSoundArray[0][7] = sp.load(context, R.raw.saxg3, 1);
        saxSoundArray[0][8] = sp.load(context, R.raw.saxgs3, 1);
        saxSoundArray[0][9] = sp.load(context, R.raw.saxa3, 1);
        saxSoundArray[0][10] = sp.load(context, R.raw.saxas3, 1);
        saxSoundArray[0][11] = sp.load(context, R.raw.saxb3, 1);

        saxSoundArray[1][0] = sp.load(context, R.raw.saxc4, 1);
        saxSoundArray[1][1] = sp.load(context, R.raw.saxcs4, 1);
        saxSoundArray[1][2] = sp.load(context, R.raw.saxd4, 1);
        saxSoundArray[1][3] = sp.load(context, R.raw.saxds4, 1);
        saxSoundArray[1][4] = sp.load(context, R.raw.saxe4, 1);
        saxSoundArray[1][5] = sp.load(context, R.raw.saxf4, 1);
        saxSoundArray[1][6] = sp.load(context, R.raw.saxfs4, 1);
        saxSoundArray[1][7] = sp.load(context, R.raw.saxg4, 1);
        saxSoundArray[1][8] = sp.load(context, R.raw.saxgs4, 1);
        saxSoundArray[1][9] = sp.load(context, R.raw.saxa4, 1);
        saxSoundArray[1][10] = sp.load(context, R.raw.saxas4, 1);
        saxSoundArray[1][11] = sp.load(context, R.raw.saxb4, 1);
        //****************************************banjo**************************
        banjoSoundArray[0][0] = sp.load(context, R.raw.banjoc3, 1);
        banjoSoundArray[0][1] = sp.load(context, R.raw.banjocs3, 1);
        banjoSoundArray[0][2] = sp.load(context, R.raw.banjod3, 1);
        banjoSoundArray[0][3] = sp.load(context, R.raw.banjods3, 1);
        banjoSoundArray[0][4] = sp.load(context, R.raw.banjoe3, 1);
        banjoSoundArray[0][5] = sp.load(context, R.raw.banjof3, 1);
        banjoSoundArray[0][6] = sp.load(context, R.raw.banjofs3, 1);
        banjoSoundArray[0][7] = sp.load(context, R.raw.banjog3, 1);
        banjoSoundArray[0][8] = sp.load(context, R.raw.banjogs3, 1);
        banjoSoundArray[0][9] = sp.load(context, R.raw.banjoa3, 1);
        banjoSoundArray[0][10] = sp.load(context, R.raw.banjoas3, 1);
        banjoSoundArray[0][11] = sp.load(context, R.raw.banjob3, 1);

        banjoSoundArray[1][0] = sp.load(context, R.raw.banjoc4, 1);
        banjoSoundArray[1][1] = sp.load(context, R.raw.banjocs4, 1);
        banjoSoundArray[1][2] = sp.load(context, R.raw.banjod4, 1);
        banjoSoundArray[1][3] = sp.load(context, R.raw.banjods4, 1);
        banjoSoundArray[1][4] = sp.load(context, R.raw.banjoe4, 1);
        banjoSoundArray[1][5] = sp.load(context, R.raw.banjof4, 1);
        banjoSoundArray[1][6] = sp.load(context, R.raw.banjofs4, 1);
        banjoSoundArray[1][7] = sp.load(context, R.raw.banjog4, 1);
        banjoSoundArray[1][8] = sp.load(context, R.raw.banjogs4, 1);
        banjoSoundArray[1][9] = sp.load(context, R.raw.banjoa4, 1);
        banjoSoundArray[1][10] = sp.load(context, R.raw.banjoas4, 1);
        banjoSoundArray[1][11] = sp.load(context, R.raw.banjob4, 1);

    }

//**************************************************************************************************

    private void loadSignsArray() {
        // Column order matches the white keys from C. Row 0 names the seventh note B and row 1
        // names it H; rows 2 and 3 are solfège names in Latin and Cyrillic letters, row 4 Japanese
        // names and row 5 Korean names.
        signsArray[0][0] ="C";
        signsArray[0][1] ="D";
        signsArray[0][2] ="E";
        signsArray[0][3] ="F";
        signsArray[0][4] ="G";
        signsArray[0][5] ="A";
        signsArray[0][6] ="B";
        //*********************
        signsArray[1][0] ="C";
        signsArray[1][1] ="D";
        signsArray[1][2] ="E";
        signsArray[1][3] ="F";
        signsArray[1][4] ="G";
        signsArray[1][5] ="A";
        signsArray[1][6] ="H";
        //*********************
        signsArray[2][0] ="Do";
        signsArray[2][1] ="Re";
        signsArray[2][2] ="Mi";
        signsArray[2][3] ="Fa";
        signsArray[2][4] ="Sol";
        signsArray[2][5] ="La";
        signsArray[2][6] ="Si";
        //*********************

        signsArray[3][0] ="До";
        signsArray[3][1] ="Ре";
        signsArray[3][2] ="Ми";
        signsArray[3][3] ="Фа";
        signsArray[3][4] ="Соль";
        signsArray[3][5] ="Ля";
        signsArray[3][6] ="Си";
        //*********************
        signsArray[4][0] ="ハ";
        signsArray[4][1] ="ニ";
        signsArray[4][2] ="ホ";
        signsArray[4][3] ="へ";
        signsArray[4][4] ="ト";
        signsArray[4][5] ="イ";
        signsArray[4][6] ="ロ";
        //*********************
        signsArray[5][0] ="도";
        signsArray[5][1] ="레";
        signsArray[5][2] ="미";
        signsArray[5][3] ="파";
        signsArray[5][4] ="솔";
        signsArray[5][5] ="라";
        signsArray[5][6] ="시";
    }
    //**************************************************************************************************
    private void loadGraph() {
        // Images used by onDraw, stretched into each key rectangle when drawn.
        bitmapArray[0][0] = BitmapFactory.decodeResource(getResources(),R.drawable.white);
        bitmapArray[0][1] = BitmapFactory.decodeResource(getResources(),R.drawable.whitedown);
        bitmapArray[1][0] = BitmapFactory.decodeResource(getResources(),R.drawable.black);
        bitmapArray[1][1] = BitmapFactory.decodeResource(getResources(),R.drawable.blackdown);

        // Rectangles start empty; onDraw sets their bounds for each octave.
        recrBordersdo = new RectF(0,0,0,0);
        recrBordersre = new RectF(0,0,0,0);
        recrBordersmi = new RectF(0,0,0,0);
        recrBordersfa = new RectF(0,0,0,0);
        recrBorderssol = new RectF(0,0,0,0);
        recrBordersla = new RectF(0,0,0,0);
        recrBorderssi = new RectF(0,0,0,0);
        recrBordersdoSharp = new RectF(0,0,0,0);
        recrBordersreSharp = new RectF(0,0,0,0);
        recrBordersfaSharp = new RectF(0,0,0,0);
        recrBorderssolSharp = new RectF(0,0,0,0);
        recrBorderslaSharp = new RectF(0,0,0,0);

        // One paint for all key labels: black, filled, anti-aliased, 24-pixel text.
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(24f);
    }
    //**** create soundPool
    private void createNewSoundPool(){
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        sp = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(MAX_STREAMS)
                .build();
    }
    @SuppressWarnings("deprecation")
    private void createOldSoundPool(){ //****** create soundPool
        sp = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
    }

    //**************************************************************************************************
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Octaves are numbered from 1 so that f matches the octave value stored in pushKeys; with
        // KO 0 the loop body never runs.
        for(int f=1;f<KO+1;f++) { //f - номер октавы

            // Octave f spans PartxDisp*(f-1) to PartxDisp*f; with 700-pixel octaves, f = 2 covers
            // 700 to 1400.
            beginxDisp = PartxDisp * f - PartxDisp; endxDisp = PartxDisp * f;

            //Блок кода для расчёта границ белых и черных клавиш
            recrBordersdo.left = beginxDisp;
            recrBordersdo.right = beginxDisp + (endxDisp - beginxDisp) / 7;
            recrBordersdo.top = 0;
            recrBordersdo.bottom = yDisp;

            // Each black key is centred on a white-key boundary, 2 × blackwidht wide and two
            // thirds of the height tall; the key over boundary 1 spans about 68.2 to 131.8 in a
            // 700-pixel octave.
            recrBordersdoSharp.left = beginxDisp + ((endxDisp - beginxDisp) / 7 - blackwidht);
            recrBordersdoSharp.right = beginxDisp + ((endxDisp - beginxDisp) / 7 + blackwidht);
            recrBordersdoSharp.top = 0;
            recrBordersdoSharp.bottom = yDisp / 3 * 2;

            recrBordersre.left = beginxDisp + (endxDisp - beginxDisp) / 7;
            recrBordersre.right = beginxDisp + (endxDisp - beginxDisp) / 7 * 2;
            recrBordersre.top = 0;
            recrBordersre.bottom = yDisp;

            recrBordersmi.left = beginxDisp + (endxDisp - beginxDisp) / 7 * 2;
            recrBordersmi.right = beginxDisp + (endxDisp - beginxDisp) / 7 * 3;
            recrBordersmi.top = 0;
            recrBordersmi.bottom = yDisp;

            recrBordersreSharp.left = beginxDisp + ((endxDisp - beginxDisp) / 7 * 2 - blackwidht);
            recrBordersreSharp.right = beginxDisp + ((endxDisp - beginxDisp) / 7 * 2 + blackwidht);
            recrBordersreSharp.top = 0;
            recrBordersreSharp.bottom = yDisp / 3 * 2;

            recrBordersfa.left = beginxDisp + (endxDisp - beginxDisp) / 7 * 3;
            recrBordersfa.right = beginxDisp + (endxDisp - beginxDisp) / 7 * 4;
            recrBordersfa.top = 0;
            recrBordersfa.bottom = yDisp;

            recrBordersfaSharp.left = beginxDisp + ((endxDisp - beginxDisp) / 7 * 4 - blackwidht);
            recrBordersfaSharp.right = beginxDisp + ((endxDisp - beginxDisp) / 7 * 4 + blackwidht);
            recrBordersfaSharp.top = 0;
            recrBordersfaSharp.bottom = yDisp / 3 * 2;

            recrBorderssol.left = beginxDisp + (endxDisp - beginxDisp) / 7 * 4;
            recrBorderssol.right = beginxDisp + (endxDisp - beginxDisp) / 7 * 5;
            recrBorderssol.top = 0;
            recrBorderssol.bottom = yDisp;

            recrBorderssolSharp.left = beginxDisp + ((endxDisp - beginxDisp) / 7 * 5 - blackwidht);
            recrBorderssolSharp.right = beginxDisp + ((endxDisp - beginxDisp) / 7 * 5 + blackwidht);
            recrBorderssolSharp.top = 0;
            recrBorderssolSharp.bottom = yDisp / 3 * 2;

            recrBordersla.left = beginxDisp + (endxDisp - beginxDisp) / 7 * 5;
            recrBordersla.right = beginxDisp + (endxDisp - beginxDisp) / 7 * 6;
            recrBordersla.top = 0;
            recrBordersla.bottom = yDisp;

            recrBorderslaSharp.left = beginxDisp + ((endxDisp - beginxDisp) / 7 * 6 - blackwidht);
            recrBorderslaSharp.right = beginxDisp + ((endxDisp - beginxDisp) / 7 * 6 + blackwidht);
            recrBorderslaSharp.top = 0;
            recrBorderslaSharp.bottom = yDisp / 3 * 2;

            recrBorderssi.left = beginxDisp + (endxDisp - beginxDisp) / 7 * 6;
            recrBorderssi.right = beginxDisp + (endxDisp - beginxDisp) / 7 * 7;
            recrBorderssi.top = 0;
            recrBorderssi.bottom = yDisp;
            //****************************************************************************************************
            //целая нота(белая)
            canvas.drawBitmap(bitmapArray[0][0], null, recrBordersdo, null);
            canvas.drawBitmap(bitmapArray[0][0], null, recrBordersre, null);
            canvas.drawBitmap(bitmapArray[0][0], null, recrBordersmi, null);
            canvas.drawBitmap(bitmapArray[0][0], null, recrBordersfa, null);
            canvas.drawBitmap(bitmapArray[0][0], null, recrBorderssol, null);
            canvas.drawBitmap(bitmapArray[0][0], null, recrBordersla, null);
            canvas.drawBitmap(bitmapArray[0][0], null, recrBorderssi, null);
            //меняем белые ноты при нажатии
            for (int p=0;p<pushKeys.size();p++) {
                Vector<Integer> getvector = (Vector<Integer>) pushKeys.get(p);
                int eff=getvector.get(0); //номер ноты в октаве
                int oct=getvector.get(1); //номер октавы

                    if (eff==0 && oct==f) canvas.drawBitmap(bitmapArray[0][1], null, recrBordersdo, null);
                    if (eff==1 && oct==f) canvas.drawBitmap(bitmapArray[0][1], null, recrBordersre, null);
                    if (eff==2 && oct==f) canvas.drawBitmap(bitmapArray[0][1], null, recrBordersmi, null);
                    if (eff==3 && oct==f) canvas.drawBitmap(bitmapArray[0][1], null, recrBordersfa, null);
                    if (eff==4 && oct==f) canvas.drawBitmap(bitmapArray[0][1], null, recrBorderssol, null);
                    if (eff==5 && oct==f) canvas.drawBitmap(bitmapArray[0][1], null, recrBordersla, null);
                    if (eff==6 && oct==f) canvas.drawBitmap(bitmapArray[0][1], null, recrBorderssi, null);
            }
            //диез(черный)
            canvas.drawBitmap(bitmapArray[1][0], null, recrBordersdoSharp, null);
            canvas.drawBitmap(bitmapArray[1][0], null, recrBordersreSharp, null);
            canvas.drawBitmap(bitmapArray[1][0], null, recrBordersfaSharp, null);
            canvas.drawBitmap(bitmapArray[1][0], null, recrBorderssolSharp, null);
            canvas.drawBitmap(bitmapArray[1][0], null, recrBorderslaSharp, null);
            //Меняем диезы при нажатии
            for (int p=0;p<pushKeys.size();p++) {
                Vector<Integer> getvector = (Vector<Integer>) pushKeys.get(p);
                int eff=getvector.get(0); //номер диезной ноты (10 + позиция)
                int oct=getvector.get(1); //номер октавы

                if (eff==11 && oct==f) canvas.drawBitmap(bitmapArray[1][1], null, recrBordersdoSharp, null);
                if (eff==12 && oct==f) canvas.drawBitmap(bitmapArray[1][1], null, recrBordersreSharp, null);
                if (eff==14 && oct==f) canvas.drawBitmap(bitmapArray[1][1], null, recrBordersfaSharp, null);
                if (eff==15 && oct==f) canvas.drawBitmap(bitmapArray[1][1], null, recrBorderssolSharp, null);
                if (eff==16 && oct==f) canvas.drawBitmap(bitmapArray[1][1], null, recrBorderslaSharp, null);
            }
            //**************************************************************************************************************************************************************************************
            //Если подпись НЕ ПУСТАЯ
            if (CS!=6) {
                //*********последний блок текста****
                canvas.drawText(signsArray[CS][0], recrBordersdo.left + 5, recrBordersdo.bottom - 10, mPaint); //***рисуем буквы или иероглифы
                canvas.drawText(signsArray[CS][1], recrBordersre.left + 5, recrBordersdo.bottom - 10, mPaint);
                canvas.drawText(signsArray[CS][2], recrBordersmi.left + 5, recrBordersdo.bottom - 10, mPaint);
                canvas.drawText(signsArray[CS][3], recrBordersfa.left + 5, recrBordersdo.bottom - 10, mPaint); //***рисуем буквы или иероглифы
                canvas.drawText(signsArray[CS][4], recrBorderssol.left + 5, recrBordersdo.bottom - 10, mPaint);
                canvas.drawText(signsArray[CS][5], recrBordersla.left + 5, recrBordersdo.bottom - 10, mPaint);
                canvas.drawText(signsArray[CS][6], recrBorderssi.left + 5, recrBordersdo.bottom - 10, mPaint);
            }
        }
    }
    //**************************************************************************************************
    //*****************************это метод вызыается после метода onMeasure************************

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on each size change and recomputes octave and black-key widths from the new width
        // with the current KO, using the same formula as refreshCustomButton.
        xDisp = w;yDisp = h;
        PartxDisp = xDisp / KO; //ширина октавы
        blackwidht = PartxDisp / 11F / 2F;
        Log.d("PartxDisp", Float.toString(PartxDisp));
    }
    //**************************************************************************************************
    private void playNote(int ef,int oct) {
        // Maps a note code to a semitone column: white codes 0 to 6 go to 0, 2, 4, 5, 7, 9, 11,
        // and black codes 11, 12, 14, 15, 16 go to 1, 3, 6, 8, 10; oct picks row oct-1. Code 14 in
        // octave 2 plays soundArray[1][6]; unknown codes play nothing.
        if (loaded) {
            // Play arguments: the same volume left and right, priority 1, no loop, normal rate.
            if (ef == 0) sp.play(soundArray[oct - 1][0], volume, volume, 1, 0, 1f);
            else if (ef == 1) sp.play(soundArray[oct - 1][2], volume, volume, 1, 0, 1f);
            else if (ef == 2) sp.play(soundArray[oct - 1][4], volume, volume, 1, 0, 1f);
            else if (ef == 3) sp.play(soundArray[oct - 1][5], volume, volume, 1, 0, 1f);
            else if (ef == 4) sp.play(soundArray[oct - 1][7], volume, volume, 1, 0, 1f);
            else if (ef == 5) sp.play(soundArray[oct - 1][9], volume, volume, 1, 0, 1f);
            else if (ef == 6) sp.play(soundArray[oct - 1][11], volume, volume, 1, 0, 1f);
            //sharps only
            else if (ef == 11) sp.play(soundArray[oct - 1][1], volume, volume, 1, 0, 1f);
            else if (ef == 12) sp.play(soundArray[oct - 1][3], volume, volume, 1, 0, 1f);
            else if (ef == 14) sp.play(soundArray[oct - 1][6], volume, volume, 1, 0, 1f);
            else if (ef == 15) sp.play(soundArray[oct - 1][8], volume, volume, 1, 0, 1f);
            else if (ef == 16) sp.play(soundArray[oct - 1][10], volume, volume, 1, 0,1f);
        }
    }
    //**************************************************************************************************
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // The action index names the pointer that went down or up; this code reads it only for
        // those actions.
        int pointerIndex = event.getActionIndex();
        int maskedAction = event.getActionMasked();
        int pointerId = event.getPointerId(pointerIndex);

        // Held keys are rebuilt from scratch on each event, using only the fingers still tracked.
        pushKeys.clear();
        // Only a new finger plays a note: moving a held finger onto another key changes the
        // highlight but plays nothing.
        if (((maskedAction == MotionEvent.ACTION_DOWN)|(maskedAction == MotionEvent.ACTION_POINTER_DOWN)) & pointerId<MAX_FINGERS) { // & pointerId<MAX_FINGERS - ограничение на пять пальцев
                                //создаём путь для пальца
                    mFingerPaths[pointerId] = new Path();
                    mFingerPaths[pointerId].moveTo(event.getX(pointerIndex), event.getY(pointerIndex));
                    //**********************************************************************************
                    //************ Код для диезных клавиш
                    int octEd,noteP;
                    float x=event.getX(event.findPointerIndex(pointerId));float y=event.getY(event.findPointerIndex(pointerId));
                    // The octave is 1 left of the first octave's right edge and 2 otherwise, then
                    // set back to 1 when KO is 1, so only octaves 1 and 2 are ever chosen. With
                    // 700-pixel octaves, x = 850 gives octave 2.
                    octEd=(x-PartxDisp<0)?1:((x-PartxDisp>=0))?2:1;if (octEd>KO) octEd = 1; //**определяем октаву для пальца
                    // The white-key index is the truncated count of sevenths within the octave:
                    // local x 150 gives 150*7/700 = 1.5, so 1 (D). At the right edge local x
                    // reaches 700 and the index is 7, which plays nothing.
                    noteP= (int) (((x - PartxDisp * (octEd - 1)) * 7) / PartxDisp); //**определяем ноту НЕДИЕЗНУЮ !!!
                    // Only the top two thirds of the height can hit a black key, matching the
                    // drawn black-key height.
                    if (y < yDisp / 3 * 2)//**определить диезную или нет
                        for (int a = 0; a < ArrayBlack.length; a++) {
                            // A black key is hit when local x lies strictly within blackwidht of
                            // boundary k/7; local x 120 is within 31.8 of 100, so the note becomes
                            // 11.
                            if ((x - PartxDisp * (octEd - 1)) < PartxDisp / 7 * ArrayBlack[a] + blackwidht
                                    & (x - PartxDisp * (octEd - 1)) > PartxDisp / 7 * ArrayBlack[a] - blackwidht) {
                                noteP = ArrayBlack[a]+10;
                            }
                        }
                    //********************************************************************************************
                    if (noteP == 0 | noteP == 1 | noteP == 2 | noteP == 3 | noteP == 4 | noteP == 5 | noteP == 6) {playNote(noteP, octEd);} //****** Sound!!!
                    if (noteP == 11 | noteP == 12 | noteP == 14 | noteP == 15 | noteP == 16) {playNote(noteP, octEd);}
    //************************конец кода для диезных клавиш
        }
        // An up event clears that finger's slot, so the rebuild below skips it even though the
        // event still reports its position.
        if (((maskedAction == MotionEvent.ACTION_UP)||(maskedAction == MotionEvent.ACTION_POINTER_UP))&&pointerId<MAX_FINGERS) {
                    mFingerPaths[pointerId] = null; //Если палец поднят то указатель убирается
                    pushKeys.clear(); //Очищается от нажатых клавиш
                }
        // A cancel ends the gesture for every finger.
        if (maskedAction == MotionEvent.ACTION_CANCEL) Arrays.fill(mFingerPaths, null);
        //****************************************************************************************************
        for (int i = 0; i < MAX_FINGERS; i++) {
            if (mFingerPaths[i] != null) {
                // The loop treats i as a pointer id. If the id is absent, the index is -1 and getX
                // throws.
                int pointerIndexs = event.findPointerIndex(i);
                float x = 0,y=0;
                try {x = event.getX(pointerIndexs); } catch (IllegalArgumentException e) {}
                try { y = event.getY(pointerIndexs); } catch (IllegalArgumentException e) {}
                // Negative x, from a finger dragged past the left edge, is clamped so it resolves
                // to the first key. If both reads fail, x and y stay 0 and the finger shows as
                // code 0 in octave 1.
                x=(x<0)?0:x;
                int octEd,noteP;

                octEd=(x-PartxDisp<0)?1:((x-PartxDisp>=0))?2:1;if (octEd>KO) octEd = 1;         //**определяем октаву для пальца
                noteP= (int) (((x - PartxDisp * (octEd - 1)) * 7) / PartxDisp);                 //**определяем ноту НЕДИЕЗНУЮ !!!
                if (y < yDisp / 3 * 2)                                                          //**определить диезную или нет
                    for (int a = 0; a < ArrayBlack.length; a++) {
                        if ((x - PartxDisp * (octEd - 1)) < PartxDisp / 7 * ArrayBlack[a] + blackwidht
                                & (x - PartxDisp * (octEd - 1)) > PartxDisp / 7 * ArrayBlack[a] - blackwidht) {
                            noteP = ArrayBlack[a]+10;
                        }
                    }
                // Remember the pressed key for drawing
                if (noteP == 0 | noteP == 1 | noteP == 2 | noteP == 3 | noteP == 4 | noteP == 5 | noteP ==6
                 | noteP == 11 | noteP == 12 | noteP == 14 | noteP == 15 | noteP ==16) {

                            Vector<Integer> vektor = new Vector<Integer>();
                            vektor.add(noteP);                              //номер ноты
                            vektor.add(octEd);                              //номер октавы
                            pushKeys.add(vektor);
                    }
            }
        }
        // Each event schedules a redraw so the pressed images match pushKeys.
        myHandler.sendEmptyMessage(0);
    // Returning true keeps this view receiving the rest of the gesture, including moves and ups.
    return true;
    }
    //**************************************************************************************************

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId,int status) {
    }

    // The pool and its samples go with the view; a new view builds its own.
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releasing the pool frees every sample loaded by the load methods at once.
        sp.release();
    }

}
