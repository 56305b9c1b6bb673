/*
 * Builds a poster from up to four stacked layers: a background, a user photo, a decor image and a
 * text ("letter") bitmap. All of them are held in the static ListeBitmaps store together with
 * their offsets, sizes and the user layer's alpha. Bitmaps come in through
 * onFinishBackgroundDialog, onFinishDecorDialog, onActivityResult and the "bitmap_letter" extra,
 * and toolbar clicks in onClick then move, resize or fade the layer named by edit_element. After
 * each change refactorImageView redraws background, user, decor and letter in that order and shows
 * the result, so the letter sits on top. Filters preview on a copy of the background until
 * applied, and export writes the composite to a private PNG whose name goes to Main6Activity.
 */
package soldazo.apps.PhotoTextEditor;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Serves as the click listener for the toolbar buttons and as the callback target of the
 * background and decor dialogs, which report back through the two onFinish methods.
 */
public class Main4Activity extends Activity implements View.OnClickListener,SelectBackgroundDialog.SelectBackgroundListener,AddDecor.SelectDecorListener{

    Button b_img_select;
    Button b_text_edit;
    Button b_add_decor;
    Button b_applicate_poster;
    Button b_export_poster;
    Button zoom_up;
    Button zoom_down;
    Button go_right;
    Button go_left;
    Button go_top;
    Button go_bottom;
    Button color_up;
    Button color_down;
    Button b_edit_user;
    Button b_edit_letter;
    Button b_edit_decor;
    Button b_add_background;
    Button b_add_filter;
    Button b_add_user_photo;
    ImageButton b_app_filter;
    ImageButton b_cancel_filter;
    HorizontalScrollView hz_sv_edit;
    HorizontalScrollView hz_sv_filter;
    LinearLayout layout_filter;
    LinearLayout layout_filters;
    AdView mAdView;
    InterstitialAd interstitialAd;
    Button letter_bg;
    Button b_add_title;
    /**
     * Every move, zoom and fade branch in onClick tests this value, so those buttons do nothing
     * until an edit button, applicate_letter2, applicate_user_bitmap or applicate_decor_bitmap has
     * set it.
     */
    private String edit_element=""; // "": aucun, "user", "letter", "decor"

    /**
     * Set to the activity in each onCreate; being static, it keeps pointing at the last instance
     * even after that instance is gone.
     */
    public static Context activity4_Context;

    public static AssetManager assmng;

    /**
     * Tells onActivityResult where a picked image goes: "user" makes it the user layer and "bg"
     * the background. It must be set before showFileChooser, because the result branch reads it.
     */
    public static String type_select_bitmap;

    /**
     * Latest composite built by the refactor methods. Export compresses it, and the validate
     * button stores it as the new background.
     */
    public static Bitmap bitmap_result;
    public static Bitmap user_bitmap;
    /**
     * Last bitmap passed to setImageViewBitmap; applicate_letter draws over it instead of
     * rebuilding from ListeBitmaps.
     */
    public static Bitmap origin_bitmap;
    public static Bitmap aux_bitmap;
    public static Bitmap letter_bitmap;

    public static ImageView imageView_result;
    private Uri filePath;
    /**
     * Request code sent with the chooser; onActivityResult ignores results that carry any other
     * code.
     */
    private int PICK_IMAGE_REQUEST = 1;
    public static Boolean posterSelect=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);

        activity4_Context=this;

        // Création des bouton OBJECT dans XML
        b_img_select   =    (Button) findViewById(R.id.button5);   b_img_select.setOnClickListener(this);
        // Buttons that add or edit layers start disabled. They are enabled once a background
        // exists, or once the matching layer is already in ListeBitmaps.
        b_text_edit    =    (Button) findViewById(R.id.button8);   b_text_edit.setOnClickListener(this);          b_text_edit.setEnabled(false);
        b_add_decor    =    (Button) findViewById(R.id.button9);   b_add_decor.setOnClickListener(this);          b_add_decor.setEnabled(false);
        b_applicate_poster      =    (Button) findViewById(R.id.button_validate); b_applicate_poster.setOnClickListener(this);
        b_export_poster        =    (Button) findViewById(R.id.button_export_photo);  b_export_poster.setOnClickListener(this);

        zoom_up        =    (Button) findViewById(R.id.zoom_up);    zoom_up.setOnClickListener(this);
        zoom_down      =    (Button) findViewById(R.id.zoom_down);  zoom_down.setOnClickListener(this);
        go_right       =    (Button) findViewById(R.id.go_right);   go_right.setOnClickListener(this);
        go_left        =    (Button) findViewById(R.id.go_left);    go_left.setOnClickListener(this);
        go_top         =    (Button) findViewById(R.id.go_top);     go_top.setOnClickListener(this);
        go_bottom      =    (Button) findViewById(R.id.go_bottom);  go_bottom.setOnClickListener(this);
        color_up        =    (Button) findViewById(R.id.color_up);    color_up.setOnClickListener(this);
        color_down      =    (Button) findViewById(R.id.color_down);  color_down.setOnClickListener(this);

        // The tool strip and the filter strip stay hidden until a layer is picked for editing or
        // the filter button is pressed.
        hz_sv_edit     = (HorizontalScrollView) findViewById(R.id.hz_sv_edit_element); hz_sv_edit.setVisibility(View.GONE);
        hz_sv_filter   = (HorizontalScrollView) findViewById(R.id.hz_sv_filter); hz_sv_filter.setVisibility(View.GONE);
        layout_filter  = (LinearLayout) findViewById(R.id.layout_filter);
        b_add_filter   = (Button) findViewById(R.id.buttonEffects); b_add_filter.setOnClickListener(this); b_add_filter.setEnabled(false);
        layout_filters = (LinearLayout) findViewById(R.id.layout_add_filters); layout_filters.setVisibility(View.GONE);

        // Apply and cancel act on a filter preview, so they stay disabled until applicate_filter
        // has produced one.
        b_app_filter   = (ImageButton) findViewById(R.id.app_filter); b_app_filter.setOnClickListener(this); b_app_filter.setEnabled(false);
        b_cancel_filter   = (ImageButton) findViewById(R.id.cancel_filter); b_cancel_filter.setOnClickListener(this); b_cancel_filter.setEnabled(false);

        b_edit_user     =    (Button) findViewById(R.id.b_photo_user_edit); b_edit_user.setOnClickListener(this); b_edit_user.setEnabled(false);
        b_edit_letter   =    (Button) findViewById(R.id.b_letter_edit); b_edit_letter.setEnabled(false); b_edit_letter.setOnClickListener(this);
        b_edit_decor    =    (Button) findViewById(R.id.b_decor_edit);   b_edit_decor.setEnabled(false); b_edit_decor.setOnClickListener(this);

        // Uses the same view id as b_img_select, so both fields point at one button. A click on it
        // matches the b_add_background test in onClick and opens the poster background dialog.
        b_add_background = (Button) findViewById(R.id.button5); b_add_background.setOnClickListener(this);
        b_add_user_photo = (Button) findViewById(R.id.b_add_user_photo); b_add_user_photo.setOnClickListener(this); b_add_user_photo.setEnabled(false);
        letter_bg = (Button) findViewById(R.id.letter_bg); letter_bg.setOnClickListener(this); letter_bg.setEnabled(false);
        b_add_title = (Button) findViewById(R.id.b_add_title); b_add_title.setOnClickListener(this); b_add_title.setEnabled(false);

        // Keeps the asset manager in a static field, reachable without an activity reference.
        assmng = getAssets();

        imageView_result = (ImageView) findViewById(R.id.imageView_poster_result);

        // ListeBitmaps is static and outlives this activity, so layers made during an earlier
        // visit re-enable their edit buttons when the screen is built again.
        if(ListeBitmaps.get_bitmap_poster_decor()!=null) {b_edit_decor.setEnabled(true);}
        if(ListeBitmaps.get_bitmap_poster_letter()!=null){b_edit_letter.setEnabled(true); letter_bg.setEnabled(true);}
        if(ListeBitmaps.get_bitmap_selected()!=null){b_edit_user.setEnabled(true);}


        // With a background already stored, the composite is redrawn at once. Otherwise the poster
        // background dialog opens, since no other layer can be placed without a background to size
        // and clamp against.
        if (ListeBitmaps.get_bitmap_poster_backgroud() != null ) {

            refactorImageView();
            b_text_edit.setEnabled(true);
            b_add_title.setEnabled(true);
            b_add_user_photo.setEnabled(true);
            b_add_decor.setEnabled(true);
            b_add_filter.setEnabled(true);

        } else {

            FragmentManager fm = getFragmentManager();
            SelectBackgroundDialog dialog = new SelectBackgroundDialog();
            dialog.show(fm, "fragment_add_background");

            // onFinishBackgroundDialog branches on "poster" or "letter", the two values this
            // activity passes in this argument.
            Bundle arg=new Bundle();
            arg.putString("type_background", "poster");
            dialog.setArguments(arg);
        }

        // ***************************************** Récup info bundle
        if (getIntent().getStringExtra("bitmap_letter")!=null) {

            // The extra holds a file name in app-private storage rather than the bitmap itself.
            // The file is decoded here and then placed as the letter layer.
            String filename = getIntent().getStringExtra("bitmap_letter");
            try {
                FileInputStream is = this.openFileInput(filename);
                letter_bitmap = BitmapFactory.decodeStream(is);
                b_edit_letter.setEnabled(true);
                letter_bg.setEnabled(true);
                is.close();

            } catch (Exception e) {e.printStackTrace();}

            // Stores the letter as both the working and the validated layer and selects it for
            // editing.
            applicate_letter2(letter_bitmap);
        }

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        // prepare ads views
        mAdView = (AdView) findViewById(R.id.ad_view);

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        interstitialAd  = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.interst_ad_unit_id));

        // Set an AdListener.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Showing the interstitial from onAdLoaded puts it up as soon as the load below
                // succeeds; if no ad is returned, nothing appears.
                interstitialAd.show();
            }
        });

        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Callback from SelectBackgroundDialog. A poster background is fitted to 1023 wide for
     * landscape or square input, or 900 high for portrait; e.g. 2000x1500 gives ratio 2000/1023 ≈
     * 1.955 and ends at 1023x767. Values other than "poster" and "letter" are ignored.
     */
    @Override
    public void onFinishBackgroundDialog(String element_background,Bitmap background){

        if (element_background.equals("poster")) {
            background = scaleBitmap(background,1023,900,100);
            ListeBitmaps.set_bitmap_poster_backgroud(background);
            refactorImageView();
            b_text_edit.setEnabled(true);
            b_add_title.setEnabled(true);
            b_add_user_photo.setEnabled(true);
            b_add_decor.setEnabled(true);
            b_add_filter.setEnabled(true);
        }

        // A letter background is stored unscaled; duplicate_letter_with_bg then fits it to the
        // letter and merges the two.
        if (element_background.equals("letter")) {
            ListeBitmaps.set_bitmap_letter_background(background);
            duplicate_letter_with_bg();
        }
    }

    /**
     * The decor is kept twice. decor_selected stays at its picked size as the source for later
     * zooms, while poster_decor is replaced by the scaled copy that is actually drawn.
     */
    @Override
    public void onFinishDecorDialog(Bitmap decor){

        ListeBitmaps.set_bitmap_poster_decor(decor);
        ListeBitmaps.set_decor_selected(decor);

        applicate_decor_bitmap();

        b_edit_decor.setEnabled(true);

    }

    /**
     * Each branch compares v by identity with a stored view, and none returns early, so a click
     * runs every block it matches. The layer tools then act only on the layer named by
     * edit_element.
     */
    @Override
    public void onClick(View v){

        FragmentManager fm = getFragmentManager();

        // Evénements des boutons
        if(v == b_text_edit)
        {
            Intent intent = new Intent(this,MainTextActivity.class);
            startActivity(intent);
        }

        if(v == b_add_background)
        {
            SelectBackgroundDialog dialog = new SelectBackgroundDialog();
            dialog.show(fm, "fragment_add_background");

            Bundle arg=new Bundle();
            arg.putString("type_background", "poster");
            dialog.setArguments(arg);
        }

        if(v == letter_bg)
        {
            SelectBackgroundDialog dialog = new SelectBackgroundDialog();
            dialog.show(fm, "fragment_add_background");

            Bundle arg=new Bundle();
            arg.putString("type_background", "letter");
            dialog.setArguments(arg);
        }

        if(v == b_add_title)
        {
            startActivity(new Intent(this, Main5Activity.class));
        }

        if(v == b_add_decor)
        {
            AddDecor dialog = new AddDecor();
            dialog.show(fm, "fragment_add_decor");
        }

        // Commits the previewed filter: the filtered copy becomes the real background, and the
        // poster is redrawn from it.
        if(v == b_app_filter)
        {
            ListeBitmaps.set_bitmap_poster_backgroud(ListeBitmaps.get_bitmap_tmp_backgroud());
            refactorImageView();
        }

        // Cancelling only redraws from the unchanged background; the discarded preview stays in
        // the tmp slot until the next filter overwrites it.
        if(v == b_cancel_filter)
        {
            refactorImageView();
        }

        if(v == b_add_filter)
        {
            // Adds 31 buttons labelled Filter1 to Filter31, and applicate_filter turns a button's
            // child index back into the filter number. The layout is cleared first, so a second
            // press lists the same 31 again.
            layout_filter.removeAllViews();
            for(int i=0;i<=30;i++){
                final Button B = new Button(this);
                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                B.setLayoutParams(lp3);
                B.setText("Filter" + Integer.toString(i+1));
                B.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applicate_filter(v);
                    }
                });
                layout_filter.addView(B);
            }

            // Opening the filters hides the layer tool strip, so only one strip is shown at a
            // time.
            hz_sv_edit.setVisibility(View.GONE);
            layout_filters.setVisibility(View.VISIBLE);
            hz_sv_filter.setVisibility(View.VISIBLE);
        }

        // Marks the pick as a user photo before launching the chooser, because onActivityResult
        // routes the image by this value.
        if(v == b_add_user_photo)
        {
            type_select_bitmap = "user";
            showFileChooser();
        }

        // The current composite, layers included, replaces the stored background.
        if(v == b_applicate_poster)
        {
            ListeBitmaps.set_bitmap_poster_backgroud(bitmap_result);
        }

        if(v == b_export_poster)
        {
            try{

                // The composite is rebuilt without touching the ImageView and then written as a
                // PNG, a lossless format, so the quality argument has no effect. Only the fixed
                // file name travels in the Intent, and each export overwrites the previous file.
                refactorImageToExport();

                String filename = "bitmap.png";
                FileOutputStream stream = this.openFileOutput(filename, Context.MODE_PRIVATE);
                bitmap_result.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();

                Intent in1 = new Intent(this, Main6Activity.class);
                in1.putExtra("bitmap_poster", filename);
                startActivity(in1);

                // Only a written poster closes this screen; a failed one keeps it open.
                finish();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.export_failed, Toast.LENGTH_SHORT).show();
            }

        }

        // Zoom buttons grow or shrink the layer's box by 20 pixels; the move and fade buttons
        // below use steps of 10.
        int decalage = 20;
        if( v == zoom_up)
        {

            // An enlargement is refused outright when either grown side would pass the
            // background's size. For example, a 500x340 layer on a 1023x767 background asks zoomUp
            // for a 520x360 box.
            if (edit_element.equals("user"))
            {
                int w = ListeBitmaps.get_width_user();
                int h = ListeBitmaps.get_height_user();

                if( ( (w+decalage) > ListeBitmaps.get_width_bg() ) || ( (h+decalage) > ListeBitmaps.get_height_bg()  )){
                    // Impossible de d'agrandir
                }
                else{

                    if( (w+decalage) > ListeBitmaps.get_width_bg() ) w=ListeBitmaps.get_width_bg()-1; else w+=decalage;
                    if( (w+decalage) > ListeBitmaps.get_height_bg() ) h=ListeBitmaps.get_height_bg()-1; else h+=decalage;

                    // zoomUp rebuilds from the original photo and keeps its ratio, e.g. a
                    // 3000x2000 photo in a 520x360 box: ratio 3000/520 ≈ 5.769, giving 520x346.
                    zoomUp("user",w,h);
                }
            }

            // The letter and decor layers follow the same rule, each reading its own stored width
            // and height.
            if (edit_element.equals("letter"))
            {

                int w = ListeBitmaps.get_width_letter();
                int h = ListeBitmaps.get_height_letter();

                if( ( (w+decalage) > ListeBitmaps.get_width_bg() ) || ( (h+decalage) > ListeBitmaps.get_height_bg()  )){
                    // Impossible de d'agrandir
                }
                else{

                    if( (w+decalage) > ListeBitmaps.get_width_bg() ) w=ListeBitmaps.get_width_bg()-1; else w+=decalage;
                    if( (w+decalage) > ListeBitmaps.get_height_bg() ) h=ListeBitmaps.get_height_bg()-1; else h+=decalage;

                    zoomUp("letter",w,h);
                }
            }

            if (edit_element.equals("decor"))
            {

                int w = ListeBitmaps.get_width_decor();
                int h = ListeBitmaps.get_height_decor();

                if( ( (w+decalage) > ListeBitmaps.get_width_bg() ) || ( (h+decalage) > ListeBitmaps.get_height_bg()  )){
                    // Impossible de d'agrandir
                }
                else{

                    if( (w+decalage) > ListeBitmaps.get_width_bg() ) w=ListeBitmaps.get_width_bg(); else w+=decalage;
                    if( (w+decalage) > ListeBitmaps.get_height_bg() ) h=ListeBitmaps.get_height_bg(); else h+=decalage;

                    zoomUp("decor",w,h);
                }
            }
        }

        // A reduction is refused once either side would fall below a tenth of the background. With
        // a 1023x767 background the floor is 102x76, so a 120x90 layer stays as it is (120 − 20 =
        // 100 < 102).
        if( v == zoom_down)
        {

            if (edit_element.equals("user"))
            {
                int w = ListeBitmaps.get_width_user();
                int h = ListeBitmaps.get_height_user();
                int limitZoomMax_w = ListeBitmaps.get_width_bg() / 10;
                int limitZoomMax_h = ListeBitmaps.get_height_bg() / 10;

                if( ( (w-decalage) < limitZoomMax_w ) || ( (h-decalage) < limitZoomMax_h  )){
                    // Impossible de réduire
                }
                else{

                    if( (w-decalage) < limitZoomMax_w ) w=limitZoomMax_w; else w-=decalage;
                    if( (h-decalage) < limitZoomMax_h ) h=limitZoomMax_h; else h-=decalage;

                    zoomDown("user",w,h);
                }
            }

            if (edit_element.equals("letter"))
            {
                int w = ListeBitmaps.get_width_letter();
                int h = ListeBitmaps.get_height_letter();
                int limitZoomMax_w = ListeBitmaps.get_width_bg() / 10;
                int limitZoomMax_h = ListeBitmaps.get_height_bg() / 10;

                if( ( (w-decalage) < limitZoomMax_w ) || ( (h-decalage) < limitZoomMax_h  )){
                    // Impossible de réduire
                }
                else{

                    if( (w-decalage) < limitZoomMax_w ) w=limitZoomMax_w; else w-=decalage;
                    if( (h-decalage) < limitZoomMax_h ) h=limitZoomMax_h; else h-=decalage;

                    zoomDown("letter",w,h);
                }
            }

            if (edit_element.equals("decor"))
            {
                int w = ListeBitmaps.get_width_decor();
                int h = ListeBitmaps.get_height_decor();

                int limitZoomMax_w = ListeBitmaps.get_width_bg() / 10;
                int limitZoomMax_h = ListeBitmaps.get_height_bg() / 10;

                if( ( (w-decalage) < limitZoomMax_w ) || ( (h-decalage) < limitZoomMax_h  )){
                    // Impossible de réduire
                }
                else{

                    if( (w-decalage) < limitZoomMax_w ) w=limitZoomMax_w; else w-=decalage;
                    if( (h-decalage) < limitZoomMax_h ) h=limitZoomMax_h; else h-=decalage;

                    zoomDown("decor",w,h);
                }
            }
        }

        decalage = 10;

        // Offsets are clamped so the layer's right edge stays on the background, using limit =
        // background width − layer width. For example, 1023 − 511 = 512, so px 505 moves to 512
        // rather than 515.
        if( v == go_right) {

            if (edit_element.equals("user")){

                int px = ListeBitmaps.get_px_user();
                int limite = ListeBitmaps.get_width_bg()-ListeBitmaps.get_width_user();
                if( ( (px+decalage) > limite ) ) px=limite; else px+=decalage;
                ListeBitmaps.set_px_user(px);
                refactorImageView();
            }

            if (edit_element.equals("letter")){

                int px = ListeBitmaps.get_px_letter();
                int limite = ListeBitmaps.get_width_bg()-ListeBitmaps.get_width_letter();
                if( ( (px+decalage) > limite ) ) px=limite; else px+=decalage;
                ListeBitmaps.set_px_letter(px);
                refactorImageView();
            }

            if (edit_element.equals("decor")){

                int px = ListeBitmaps.get_px_decor();
                int limite = ListeBitmaps.get_width_bg()-ListeBitmaps.get_width_decor();
                if( ( (px+decalage) > limite ) ) px=limite; else px+=decalage;
                ListeBitmaps.set_px_decor(px);
                refactorImageView();
            }
        }
        // Left and upward moves stop at 0, which keeps the layer's top-left corner on the
        // background.
        if( v == go_left) {

            if (edit_element.equals("user")){

                int px = ListeBitmaps.get_px_user();
                if( ( (px-decalage) < 0 ) ) px=0; else px-=decalage;
                ListeBitmaps.set_px_user(px);
                refactorImageView();
            }

            if (edit_element.equals("letter")){

                int px = ListeBitmaps.get_px_letter();
                if( ( (px-decalage) < 0 ) ) px=0; else px-=decalage;
                ListeBitmaps.set_px_letter(px);
                refactorImageView();
            }

            if (edit_element.equals("decor")){

                int px = ListeBitmaps.get_px_decor();
                if( ( (px-decalage) < 0 ) ) px=0; else px-=decalage;
                ListeBitmaps.set_px_decor(px);
                refactorImageView();
            }
        }
        if( v == go_top) {

            if (edit_element.equals("user")){

                int py = ListeBitmaps.get_py_user();
                if( ( (py-decalage) < 0 ) ) py=0; else py-=decalage;
                ListeBitmaps.set_py_user(py);
                refactorImageView();
            }

            if (edit_element.equals("letter")){

                int py = ListeBitmaps.get_py_letter();
                if( ( (py-decalage) < 0 ) ) py=0; else py-=decalage;
                ListeBitmaps.set_py_letter(py);
                refactorImageView();
            }

            if (edit_element.equals("decor")){

                int py = ListeBitmaps.get_py_decor();
                if( ( (py-decalage) < 0 ) ) py=0; else py-=decalage;
                ListeBitmaps.set_py_decor(py);
                refactorImageView();
            }
        }
        // Uses the same clamp vertically, with limit = background height − layer height.
        if( v == go_bottom) {

            if (edit_element.equals("user")){

                int py = ListeBitmaps.get_py_user();
                int limite = ListeBitmaps.get_height_bg()-ListeBitmaps.get_height_user();
                if( ( (py+decalage) > limite ) ) py=limite; else py+=decalage;
                ListeBitmaps.set_py_user(py);
                refactorImageView();
            }

            if (edit_element.equals("letter")){

                int py = ListeBitmaps.get_py_letter();
                int limite = ListeBitmaps.get_height_bg()-ListeBitmaps.get_height_letter();
                if( ( (py+decalage) > limite ) ) py=limite; else py+=decalage;
                ListeBitmaps.set_py_letter(py);
                refactorImageView();
            }

            if (edit_element.equals("decor")){

                int py = ListeBitmaps.get_py_decor();
                int limite = ListeBitmaps.get_height_bg()-ListeBitmaps.get_height_decor();
                if( ( (py+decalage) > limite ) ) py=limite; else py+=decalage;
                ListeBitmaps.set_py_decor(py);
                refactorImageView();
            }
        }

        // Only the user layer has an alpha, which highlightImage uses to paint the photo. Steps of
        // 10 stop at 255, so 250 becomes 255.
        if( v == color_up)
        {
            if (edit_element.equals("user"))
            {
                int alpha = ListeBitmaps.get_alpha_user();
                if( ( (alpha+decalage) > 255 ) ) alpha=255; else alpha+=decalage;
                ListeBitmaps.set_alpha_user(alpha);
                refactorImageView();
            }
        }

        // Fading stops at 1, so these buttons never make the photo fully transparent; e.g. 5
        // becomes 1.
        if( v == color_down)
        {
            if (edit_element.equals("user"))
            {
                int alpha = ListeBitmaps.get_alpha_user();
                if( ( (alpha-decalage) < 1 ) ) alpha=1; else alpha-=decalage;
                ListeBitmaps.set_alpha_user(alpha);
                refactorImageView();
            }
        }

        // The three edit buttons pick the target layer, mark it with the tcolor8 text colour,
        // reset the other two to color12 and show the tool strip.
        if( v == b_edit_user)
        {
            edit_element = "user";
            b_edit_user.setTextColor(getResources().getColor(R.color.tcolor8));
            b_edit_letter.setTextColor(getResources().getColor(R.color.color12));
            b_edit_decor.setTextColor(getResources().getColor(R.color.color12));
            hz_sv_edit.setVisibility(View.VISIBLE);
        }
        if( v == b_edit_letter)
        {
            edit_element = "letter";
            b_edit_letter.setTextColor(getResources().getColor(R.color.tcolor8));
            b_edit_user.setTextColor(getResources().getColor(R.color.color12));
            b_edit_decor.setTextColor(getResources().getColor(R.color.color12));
            hz_sv_edit.setVisibility(View.VISIBLE);

        }
        if( v == b_edit_decor)
        {
            edit_element = "decor";
            b_edit_decor.setTextColor(getResources().getColor(R.color.tcolor8));
            b_edit_letter.setTextColor(getResources().getColor(R.color.color12));
            b_edit_user.setTextColor(getResources().getColor(R.color.color12));
            hz_sv_edit.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Stores the letter as the working layer. It then draws it at the fixed point (250, 100) over
     * the bitmap shown last, rather than recomposing from ListeBitmaps.
     */
    public void applicate_letter(Bitmap letter){

        ListeBitmaps.set_bitmap_poster_letter(letter);

        aux_bitmap = origin_bitmap;
        bitmap_result = createSingleImageFromMultipleImages(aux_bitmap, letter, 250, 100);

        // Affichage de l'image
        setImageViewBitmap(bitmap_result);

    }

    /**
     * Keeps the plain letter as letter_validated, the source that zooms and background merges
     * start from, and selects the letter layer for the tool strip. If a letter background was
     * already chosen, it is merged again at once; otherwise the poster is just redrawn.
     */
    public void applicate_letter2(Bitmap letter){

        ListeBitmaps.set_bitmap_poster_letter(letter);
        ListeBitmaps.set_letter_validated(letter);
        edit_element="letter";
        hz_sv_edit.setVisibility(View.VISIBLE);

        // On verifie si on a un background selected
        if(ListeBitmaps.get_bitmap_letter_backgroud() != null){
            duplicate_letter_with_bg();
        } else {

            refactorImageView();
        }

    }

    /**
     * Fits the picked photo into half the background's box. For a 3000x2000 photo on a 1023x767
     * background, the limits are 511x383, the ratio is 3000/511 ≈ 5.871, and the result is
     * 511x340. highlightImage then clamps the user offsets and blends the photo at the current
     * alpha. The local user_bitmap hides the static field of the same name.
     */
    public void applicate_user_bitmap(){

        Bitmap user_bitmap = ListeBitmaps.get_bitmap_selected();
        edit_element = "user";
        hz_sv_edit.setVisibility(View.VISIBLE);

        int w = ListeBitmaps.get_width_bg();
        int h = ListeBitmaps.get_height_bg();

        user_bitmap = scaleBitmap(user_bitmap,w,h,50);
        ListeBitmaps.set_bitmap_poster_user(highlightImage(user_bitmap));

        refactorImageView();
    }

    /**
     * Scales the decor to half the background's box and writes the scaled copy back over
     * poster_decor, while decor_selected keeps the picked size.
     */
    public void applicate_decor_bitmap(){

        Bitmap decor_bitmap = ListeBitmaps.get_bitmap_poster_decor();

        edit_element = "decor";
        hz_sv_edit.setVisibility(View.VISIBLE);

        int w = ListeBitmaps.get_width_bg();
        int h = ListeBitmaps.get_height_bg();

        decor_bitmap = scaleBitmap(decor_bitmap,w,h,50);
        ListeBitmaps.set_bitmap_poster_decor(decor_bitmap);

        refactorImageView();
    }

    // Affiche l'Image Result dans l'ImageView IMAGE_RESULT
    public void setImageViewBitmap(Bitmap b){

        // Le drawable a partir d'une bitmap
        Drawable d = new BitmapDrawable(getResources(), b);

        // On parameter l'imageview en lui affectant le drawable
        imageView_result.setAdjustViewBounds(true);
        // CENTER_INSIDE with adjusted bounds shrinks the poster to fit the view but never enlarges
        // it past its pixel size.
        imageView_result.setCropToPadding(false);
        imageView_result.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView_result.setImageDrawable(d);
        // The composite on show is where the title screen stamps its texts.
        origin_bitmap = b;
    }

    // Fusion de 2 Image
    public static Bitmap createSingleImageFromMultipleImages(Bitmap firstImage, Bitmap secondImage,  int x, int y){

        // The result takes the first image's size and config, so any part of the second image
        // drawn past its edges, or at a negative offset, is cut off. Neither input is modified.
        Bitmap result = Bitmap.createBitmap(firstImage.getWidth(), firstImage.getHeight(), firstImage.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(firstImage, 0f, 0f, null);
        canvas.drawBitmap(secondImage, x, y, null);
        return result;
    }

    // Mise à l'échelle en gardant les proportions
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight, int wantedPorcent) {

        // The limits are a percentage of the given box, truncated to whole pixels; e.g. 50% of
        // 1023x767 gives 511x383.
        float w = maxWidth*(wantedPorcent/100.f);
        float h = maxHeight*(wantedPorcent/100.f);
        int limitWidth = (int) w;
        int limitHeight = (int) h;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Landscape and square inputs are sized by the width limit only, and portrait ones by the
        // height limit only, so the other side follows the ratio. For example, 600x1200 with
        // limits 511x383 gives ratio 1200/383 ≈ 3.133 and a 191x383 result.
        if (width >= height) {
            float ratio = (float) width / limitWidth;
            width = limitWidth;
            height = (int) (height / ratio);
        } else if (height > width) {
            float ratio = (float) height / limitHeight;
            height = limitHeight;
            width = (int) (width / ratio);
        }
        // The source is drawn through a scale matrix into a new ARGB_8888 bitmap, so the source
        // stays untouched and the output is mutable.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Matrix m = new Matrix();
        m.setScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        canvas.drawBitmap(bitmap, m, new Paint());

        return output;
    }

    // Creation de l'overlay

    public Bitmap highlightImage(Bitmap src) {

        // Returns an opaque patch cut from the background at the user offsets, with the photo
        // painted over it at the stored alpha. A faded photo therefore shows the background
        // beneath it rather than transparency.
        Bitmap background = ListeBitmaps.get_bitmap_poster_backgroud();

        // The crop at (px_user, py_user) with the user bitmap's size must lie inside the
        // background. That means px_user + width ≤ background width, and the same for height, or
        // Bitmap.createBitmap throws IllegalArgumentException. The go_right and go_bottom limits
        // keep the offsets in that range, and a layer that grew (zoom, a new photo) is pulled back
        // to them here. A layer larger than a newly chosen background sits at 0 and is clipped to it.
        ListeBitmaps.set_px_user(Math.max(0, Math.min(ListeBitmaps.get_px_user(), background.getWidth()-src.getWidth())));
        ListeBitmaps.set_py_user(Math.max(0, Math.min(ListeBitmaps.get_py_user(), background.getHeight()-src.getHeight())));
        Bitmap croppedBitmap = Bitmap.createBitmap(background,ListeBitmaps.get_px_user(),ListeBitmaps.get_py_user(),Math.min(src.getWidth(), background.getWidth()), Math.min(src.getHeight(), background.getHeight()));

        // dessiner l'image et dessiner la toile

        Canvas canvas = new Canvas(croppedBitmap);
        Paint paint = new Paint();
        // Alpha ranges from 1 to 255 through the fade buttons; lower values let more of the
        // cropped background show through.
        paint.setAlpha(ListeBitmaps.get_alpha_user());
        canvas.drawBitmap(src, 0, 0, paint);

        return croppedBitmap;
    }

    /**
     * Rebuilds the chosen layer from its stored original rather than the current scaled copy, so
     * repeated zooms do not stack resampling losses. Here w and h form a bounding box, and the
     * result keeps the source's ratio.
     */
    public void zoomUp(String element,int w, int h){



        if (element.equals("user")){

            // The user layer is first reset to the picked photo, so the scaling below starts from
            // full resolution.
            ListeBitmaps.set_bitmap_poster_user(ListeBitmaps.get_bitmap_selected());
            Bitmap b_user =  ListeBitmaps.get_bitmap_poster_user();
            ListeBitmaps.set_bitmap_poster_user(scaleBitmap(b_user,w,h,100));
            refactorImageView();
        }

        if (element.equals("letter")){
            Bitmap b_letter =  ListeBitmaps.get_letter_validated();
            ListeBitmaps.set_bitmap_poster_letter(scaleBitmap(b_letter,w,h,100));
            refactorImageView();
        }

        if (element.equals("decor")){
            Bitmap b_decor =  ListeBitmaps.get_decor_selected();
            ListeBitmaps.set_bitmap_poster_decor(scaleBitmap(b_decor,w,h,100));
            refactorImageView();
        }


    }

    /**
     * The letter and decor layers shrink from their originals as in zoomUp, but the user layer
     * shrinks from its current drawn copy.
     */
    public void zoomDown(String element,int w, int h){

        if (element.equals("user")){
            Bitmap b_user =  ListeBitmaps.get_bitmap_poster_user();
            ListeBitmaps.set_bitmap_poster_user(scaleBitmap(b_user,w,h,100));
            refactorImageView();
        }

        if (element.equals("letter")){
            Bitmap b_letter =  ListeBitmaps.get_letter_validated();
            ListeBitmaps.set_bitmap_poster_letter(scaleBitmap(b_letter,w,h,100));
            refactorImageView();
        }

        if (element.equals("decor")){
            Bitmap b_decor =  ListeBitmaps.get_decor_selected();
            ListeBitmaps.set_bitmap_poster_decor(scaleBitmap(b_decor,w,h,100));
            refactorImageView();
        }
    }

    /**
     * Rebuilds the composite from scratch on each call. The user layer goes through
     * highlightImage, which may also adjust its offsets, then the decor is drawn, then the letter
     * on top. Each step allocates a new bitmap the size of the background.
     */
    public void refactorImageView(){

        bitmap_result =  ListeBitmaps.get_bitmap_poster_backgroud();

        if (ListeBitmaps.get_bitmap_poster_user() != null ) {
            bitmap_result = createSingleImageFromMultipleImages(ListeBitmaps.get_bitmap_poster_backgroud(), highlightImage(ListeBitmaps.get_bitmap_poster_user()), ListeBitmaps.get_px_user(), ListeBitmaps.get_py_user());
        }

        if (ListeBitmaps.get_bitmap_poster_decor() !=null ){
            bitmap_result = createSingleImageFromMultipleImages(bitmap_result,ListeBitmaps.get_bitmap_poster_decor(),ListeBitmaps.get_px_decor(),ListeBitmaps.get_py_decor());
        }

        if (ListeBitmaps.get_bitmap_poster_letter() !=null ){
            bitmap_result = createSingleImageFromMultipleImages(bitmap_result,ListeBitmaps.get_bitmap_poster_letter(),ListeBitmaps.get_px_letter(),ListeBitmaps.get_py_letter());
        }

        setImageViewBitmap(bitmap_result);
    }

    /**
     * Uses the same layering as refactorImageView but starts from the filter preview in the tmp
     * slot. The committed background stays as it was until the apply button copies the preview
     * over it.
     */
    public void refactorImageViewFilter(){

        bitmap_result =  ListeBitmaps.get_bitmap_tmp_backgroud();

        if (ListeBitmaps.get_bitmap_poster_user() != null ) {
            bitmap_result = createSingleImageFromMultipleImages(ListeBitmaps.get_bitmap_tmp_backgroud(), highlightImage(ListeBitmaps.get_bitmap_poster_user()), ListeBitmaps.get_px_user(), ListeBitmaps.get_py_user());
        }

        if (ListeBitmaps.get_bitmap_poster_decor() !=null ){
            bitmap_result = createSingleImageFromMultipleImages(bitmap_result,ListeBitmaps.get_bitmap_poster_decor(),ListeBitmaps.get_px_decor(),ListeBitmaps.get_py_decor());
        }

        if (ListeBitmaps.get_bitmap_poster_letter() !=null ){
            bitmap_result = createSingleImageFromMultipleImages(bitmap_result,ListeBitmaps.get_bitmap_poster_letter(),ListeBitmaps.get_px_letter(),ListeBitmaps.get_py_letter());
        }

        setImageViewBitmap(bitmap_result);
    }

    /**
     * Builds the same composite as refactorImageView and leaves it in bitmap_result without
     * updating the ImageView, for the export branch to write.
     */
    public void refactorImageToExport(){

        bitmap_result =  ListeBitmaps.get_bitmap_poster_backgroud();

        if (ListeBitmaps.get_bitmap_poster_user() != null ) {
            bitmap_result = createSingleImageFromMultipleImages(ListeBitmaps.get_bitmap_poster_backgroud(), highlightImage(ListeBitmaps.get_bitmap_poster_user()), ListeBitmaps.get_px_user(), ListeBitmaps.get_py_user());
        }

        if (ListeBitmaps.get_bitmap_poster_decor() !=null ){
            bitmap_result = createSingleImageFromMultipleImages(bitmap_result,ListeBitmaps.get_bitmap_poster_decor(),ListeBitmaps.get_px_decor(),ListeBitmaps.get_py_decor());
        }

        if (ListeBitmaps.get_bitmap_poster_letter() !=null ){
            bitmap_result = createSingleImageFromMultipleImages(bitmap_result,ListeBitmaps.get_bitmap_poster_letter(),ListeBitmaps.get_px_letter(),ListeBitmaps.get_py_letter());
        }
    }

    public void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){

        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick with a content URI goes on; a cancellation or another request
        // code leaves the poster as it was.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null )
        {
            filePath = data.getData();
            try {
                // The full-size image is loaded into Main6Activity's static field before any
                // scaling. An IOException while reading it leaves the layers untouched.
                Main6Activity.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);

                if(type_select_bitmap.equals("user")) {

                    ListeBitmaps.set_bitmap_selected(Main6Activity.bitmap);
                    applicate_user_bitmap();
                    b_edit_user.setEnabled(true);
                }

                if(type_select_bitmap.equals("bg")) {
                    // A background picked this way fits 80% of 1020x1020, i.e. 816x816 limits. For
                    // example, 4000x3000 gives ratio 4000/816 ≈ 4.902 and an 816x612 result.
                    Main6Activity.bitmap = scaleBitmap(Main6Activity.bitmap,1020,1020,80);
                    ListeBitmaps.set_bitmap_poster_backgroud(Main6Activity.bitmap);
                    refactorImageView();
                    b_text_edit.setEnabled(true);
                    b_add_title.setEnabled(true);
                    b_add_user_photo.setEnabled(true);
                    b_add_decor.setEnabled(true);
                    b_add_filter.setEnabled(true);
                }

            }
            catch (IOException e)
            {e.printStackTrace();}
        }
    }

    /**
     * Starts from the plain validated letter each time, so backgrounds never pile up under it. The
     * letter background is scaled to the letter's stored size, kept in that scaled form, and the
     * letter is drawn at its top-left corner. The merged bitmap, sized by the scaled background,
     * becomes the working letter layer.
     */
    public void duplicate_letter_with_bg(){

        Bitmap bitmap_bg = ListeBitmaps.get_bitmap_letter_backgroud();
        ListeBitmaps.set_bitmap_poster_letter(ListeBitmaps.get_letter_validated());

        bitmap_bg = scaleBitmap(bitmap_bg,ListeBitmaps.get_width_letter(),ListeBitmaps.get_height_letter(),100);
        ListeBitmaps.set_bitmap_letter_background(bitmap_bg);

        Bitmap letter = createSingleImageFromMultipleImages(bitmap_bg,ListeBitmaps.get_bitmap_poster_letter(),0,0);

        ListeBitmaps.set_bitmap_poster_letter(letter);

        refactorImageView();

    }

    /**
     * The button's position in layout_filter gives the filter number, so the first button is 1.
     * Each filter starts from the committed background rather than the last preview, so trying
     * several in a row does not stack them.
     */
    public void applicate_filter(View v){

        int i = layout_filter.indexOfChild(v) + 1;
        Bitmap bitmap = ListeBitmaps.get_bitmap_poster_backgroud();

        Toast.makeText(this,"Processing...",Toast.LENGTH_SHORT).show();

        ImageFilters imgFilter = new ImageFilters();

        // Numbers 1 and 2 both call applyBlackFilter. A child index outside 1–31 leaves the bitmap
        // unfiltered, so the preview equals the background.
        if(i==1) {
            bitmap = imgFilter.applyBlackFilter(bitmap); }
        else if (i==2) {
            bitmap = imgFilter.applyBlackFilter(bitmap);
        } else if (i==3) {
            bitmap = imgFilter.applyBoostEffect(bitmap,1,40);
        } else if (i==4) {
            bitmap = imgFilter.applyBoostEffect(bitmap,3,67);
        } else if (i==5) {
            bitmap = imgFilter.applyBrightnessEffect(bitmap,80);
        } else if (i==6) {
            bitmap = imgFilter.applyColorFilterEffect(bitmap,255,0,0); // Red
        } else if (i==7) {
            bitmap = imgFilter.applyColorFilterEffect(bitmap,0,255,0); // Green
        } else if (i==8) {
            bitmap = imgFilter.applyColorFilterEffect(bitmap,0,0,255); // Blue
        } else if (i==9) {
            bitmap = imgFilter.applyDecreaseColorDepthEffect(bitmap,64);
        } else if (i==10) {
            bitmap = imgFilter.applyDecreaseColorDepthEffect(bitmap,32);
        } else if (i==11) {
            bitmap = imgFilter.applyContrastEffect(bitmap,70);
        } else if (i==12) {
            bitmap = imgFilter.applyEmbossEffect(bitmap);
        } else if (i==13) {
            bitmap = imgFilter.applyEngraveEffect(bitmap);
        } else if (i==14) {
            bitmap = imgFilter.applyFleaEffect(bitmap);
        } else if (i==15) {
            bitmap = imgFilter.applyGaussianBlurEffect(bitmap);
        } else if (i==16) {
            bitmap = imgFilter.applyGammaEffect(bitmap,1.8,1.8,1.8);
        } else if (i==17) {
            bitmap = imgFilter.applyGreyscaleEffect(bitmap);
        } else if (i==18) {
            bitmap = imgFilter.applyHueFilter(bitmap, 2);
        } else if (i==19) {
            bitmap = imgFilter.applyInvertEffect(bitmap);
        } else if (i==20) {
            bitmap = imgFilter.applyMeanRemovalEffect(bitmap);
        } else if (i==21) {
            bitmap = imgFilter.applyRoundCornerEffect(bitmap,45);
        } else if (i==22) {
            bitmap = imgFilter.applySaturationFilter(bitmap, 1);
        } else if (i==23) {
            bitmap = imgFilter.applySepiaToningEffect(bitmap, 10, 1.5, 0.6, 0.12);
        } else if (i==24) {
            bitmap = imgFilter.applySepiaToningEffect(bitmap, 10, 0.88, 2.45, 1.43);
        } else if (i==25) {
            bitmap = imgFilter.applySepiaToningEffect(bitmap, 10, 1.2, 0.87, 2.1);
        } else if (i==26) {
            bitmap = imgFilter.applySmoothEffect(bitmap, 100);
        } else if (i==27) {
            bitmap = imgFilter.applyShadingFilter(bitmap, Color.CYAN);
        } else if (i==28) {
            bitmap = imgFilter.applyShadingFilter(bitmap, Color.YELLOW);
        } else if (i==29) {
            bitmap = imgFilter.applyShadingFilter(bitmap, Color.GREEN);
        } else if (i==30) {
            bitmap = imgFilter.applyTintEffect(bitmap,100);
        } else if (i==31) {
            bitmap = imgFilter.applyWaterMarkEffect(bitmap,"photo.example",200,200,Color.GREEN,80,24,false);
        }

        // The result goes only to the tmp slot; the background changes only when the apply button
        // is pressed.
        ListeBitmaps.set_bitmap_tmp_backgroud(bitmap);

        // Create the image with the LAYOUT
        refactorImageViewFilter();

        b_app_filter.setEnabled(true);
        b_cancel_filter.setEnabled(true);

    }

    /** Called when leaving the activity. */
    @Override
    public void onPause() {
        // The banner is paused before the activity pauses and resumed after it resumes, matching
        // the lifecycle order.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity. */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // Destroying the banner before super.onDestroy lets it release its resources while the
        // activity still exists.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
