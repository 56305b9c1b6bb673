/*
 * Edits the poster text and keeps its text, color, size, shadow radius and typeface in
 * ListeBitmaps, writing each change back so the values are there the next time this screen opens.
 * Entering text and picking a color happen in EditTextDialog and SelectColorDialog, which report
 * back through onFinishLetterDialog and onFinishColorDialog. One onClick handles the size, shadow,
 * background and validate buttons. The two language checkboxes fill a strip with one sample button
 * per asset font, and tapping a sample applies its typeface. Validation renders letter_layout2 to
 * a private PNG and opens Main4Activity with the file name.
 */
package soldazo.apps.PhotoTextEditor;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;

/**
 * Acts as the listener for both dialogs and as the click handler for every fixed button.
 */
public class MainTextActivity extends Activity implements  EditTextDialog.UserNameListener,
        View.OnClickListener,SelectColorDialog.SelectColorListener {

    TextView text_poster ,text_title;
    Button  b_enter_text,b_set_color_text, b_validate_letter, b_text_up,
            b_text_down,b_shadow_text, b_arp_text,b_set_color_title,b_title_up, b_title_down;
    Button  b_sh1,b_sh2,b_sh3,b_sh4,b_sh5,b_sh6, b_arp1,b_arp2,b_arp3,b_arp4,b_arp5,b_arp6,b_arp7;
    LinearLayout letter_layout,letter_layout2, fonts_layout,ombre_layout, arp_layout;
    CheckBox ch_b_fr,ch_b_ar;

    /**
     * nb_fonts_ar and nb_fonts_fr are the number of f<n>.ttf assets that load_fonts reads for each
     * language.
     */
    int  size_text,size_title,nb_fonts_ar=16, nb_fonts_fr=17;
    /**
     * Static reference to this activity, assigned at the end of onCreate.
     */
    public static Context activity_Context;
    /**
     * Holds "fr" or "ar", set by whichever language checkbox was last checked.
     */
    String type_font;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_text);

        // size_text is re-read from ListeBitmaps before each use, so this 30 is only a starting
        // value.
        size_title =30; size_text = 30;

        b_enter_text = (Button)findViewById(R.id.button11);
        b_enter_text.setOnClickListener(this);
        b_validate_letter = (Button)findViewById(R.id.button12);
        b_validate_letter.setOnClickListener(this);
        b_set_color_text = (Button) findViewById(R.id.buttonColor);
        b_set_color_text.setOnClickListener(this);
        letter_layout = (LinearLayout)findViewById(R.id.letter_Layout);
        letter_layout2 = (LinearLayout)findViewById(R.id.letter_layout2);
        b_shadow_text = (Button)findViewById(R.id.buttonShadow);
        b_shadow_text.setOnClickListener(this);
        b_sh1 = (Button)findViewById(R.id.button_sh1);
        b_sh1.setOnClickListener(this);
        b_sh2 = (Button)findViewById(R.id.button_sh2);
        b_sh2.setOnClickListener(this);
        b_sh3 = (Button)findViewById(R.id.button_sh3);
        b_sh3.setOnClickListener(this);
        b_sh4 = (Button)findViewById(R.id.button_sh4);
        b_sh4.setOnClickListener(this);
        b_sh5 = (Button)findViewById(R.id.button_sh5);
        b_sh5.setOnClickListener(this);
        b_sh6 = (Button)findViewById(R.id.button_sh6);
        b_sh6.setOnClickListener(this);


        b_arp_text = (Button)findViewById(R.id.buttonArp);
        b_arp_text.setOnClickListener(this);
        b_arp1 = (Button)findViewById(R.id.button_arp1);
        b_arp1.setOnClickListener(this);
        b_arp2 = (Button)findViewById(R.id.button_arp2);
        b_arp2.setOnClickListener(this);
        b_arp3 = (Button)findViewById(R.id.button_arp3);
        b_arp3.setOnClickListener(this);
        b_arp4 = (Button)findViewById(R.id.button_arp4);
        b_arp4.setOnClickListener(this);
        b_arp5 = (Button)findViewById(R.id.button_arp5);
        b_arp5.setOnClickListener(this);
        b_arp6 = (Button)findViewById(R.id.button_arp6);
        b_arp6.setOnClickListener(this);
        b_arp7 = (Button)findViewById(R.id.button_arp7);
        b_arp7.setOnClickListener(this);

        ch_b_fr = (CheckBox) findViewById(R.id.checkBox_fr);
        ch_b_fr.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking does anything. Clearing the other box calls its listener with
                // false, which returns without changing anything, so the two listeners never loop.
                if (isChecked) {
                    ch_b_ar.setChecked(false);
                    type_font ="fr";
                    load_fonts(type_font);
                }
            }
        });

        ch_b_ar = (CheckBox) findViewById(R.id.checkBox_ar);
        ch_b_ar.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ch_b_fr.setChecked(false);
                    type_font ="ar";
                    load_fonts(type_font);
                }
            }
        });


        fonts_layout = (LinearLayout)findViewById(R.id.l_fonts_letter);
        ombre_layout = (LinearLayout)findViewById(R.id.l_ombre);
        arp_layout = (LinearLayout)findViewById(R.id.l_arp);


        b_text_up = (Button)findViewById(R.id.button18);
        b_text_up.setOnClickListener(this);
        b_text_down = (Button)findViewById(R.id.button19);
        b_text_down.setOnClickListener(this);

        text_poster = (TextView) findViewById(R.id.textView_poster);
        text_poster.setText(ListeBitmaps.get_text_poster());
        text_poster.setTextColor(ListeBitmaps.get_text_poster_color());
        // The stored size is in sp.
        text_poster.setTextSize(TypedValue.COMPLEX_UNIT_SP, ListeBitmaps.get_text_size());

        // With no stored typeface the poster keeps its default font, and the text-entry dialog
        // opens at once.
        if(ListeBitmaps.get_text_Typeface()!=null){
            text_poster.setTypeface(ListeBitmaps.get_text_Typeface());
        }
        else {
            FragmentManager fm = getFragmentManager();
            EditTextDialog userNameDialog = new EditTextDialog();
            userNameDialog.show(fm, "fragment_edit_letter");
        }
        activity_Context = this;

    }

    @Override
    public void onFinishLetterDialog(String text) {
        text_poster.setText(text);
        // Stores the text as read back from the view, so ListeBitmaps holds exactly what is
        // displayed.
        ListeBitmaps.set_text_poster(text_poster.getText().toString());
    }
    @Override
    public void onFinishColorDialog(int r,int g, int b) {
        // Color.rgb sets alpha to 255, so the chosen color is always fully opaque.
        text_poster.setTextColor(Color.rgb(r, g, b));
        ListeBitmaps.set_text_poster_color(r,g, b);
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = getFragmentManager();
        switch (v.getId()){
            case R.id.button11 :
                EditTextDialog userNameDialog = new EditTextDialog();
                userNameDialog.show(fm, "fragment_edit_letter");
                break;
            case R.id.buttonColor :
                SelectColorDialog mycolorDialog = new SelectColorDialog();
                mycolorDialog.show(fm, "fragment_color_dialog");
                break;
            case R.id.buttonShadow :
                ombre_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.buttonArp :
                arp_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.button18 :
                // Grows the text by 2 sp and the shadow radius by 2 together, e.g. size 30 becomes
                // 32 and a radius of 4 becomes 6. The shadow's offset and color are kept.
                size_text = ListeBitmaps.get_text_size()+2;
                ListeBitmaps.set_shadow_raduis(ListeBitmaps.get_shadow_raduis()+2.0f);

                ListeBitmaps.set_text_size(size_text);
                text_poster.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_text);
                text_poster.setShadowLayer(ListeBitmaps.get_shadow_raduis(),text_poster.getShadowDx(),
                        text_poster.getShadowDy(), text_poster.getShadowColor());
                break;
            case R.id.button19 :
                // No lower limit is applied, so repeated presses keep subtracting 2 from both size
                // and radius.
                size_text = ListeBitmaps.get_text_size()-2;
                ListeBitmaps.set_shadow_raduis(ListeBitmaps.get_shadow_raduis()-2.0f);
                ListeBitmaps.set_text_size(size_text);
                text_poster.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_text);

                // The shadow shrinks with the text, as button18 grows it.
                text_poster.setShadowLayer(ListeBitmaps.get_shadow_raduis(), text_poster.getShadowDx(),
                        text_poster.getShadowDy(), text_poster.getShadowColor());
                break;

            case R.id.button12 :
                try {
                    // Uses the layout's current on-screen size. If it has not been laid out yet,
                    // width or height is 0, createBitmap throws, the catch below logs it and no
                    // activity is started.
                    Bitmap b = loadBitmapFromView(letter_layout2, letter_layout2.getWidth(),letter_layout2.getHeight());

                    String filename = "bitmap_letter.png";
                    // MODE_PRIVATE replaces any earlier file of the same name, so each validation
                    // overwrites the previous letter image.
                    FileOutputStream stream = openFileOutput(filename, Context.MODE_PRIVATE);
                    b.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.close();
                    b.recycle();
                    // Only the file name travels in the Intent, and Main4Activity is expected to
                    // reopen the file from app storage under that name.
                    Intent in1 = new Intent(this, Main4Activity.class);
                    in1.putExtra("bitmap_letter",filename);
                    startActivity(in1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.button_arp1 :
                text_poster.setBackground(b_arp1.getBackground());
                break;
            case R.id.button_arp2 :
                text_poster.setBackground(b_arp2.getBackground());
                break;
            case R.id.button_arp3 :
                text_poster.setBackground(b_arp3.getBackground());
                break;
            case R.id.button_arp4 :
                text_poster.setBackground(b_arp4.getBackground());
                break;
            case R.id.button_arp5 :
                text_poster.setBackground(b_arp5.getBackground());
                break;
            case R.id.button_arp6 :
                text_poster.setBackground(b_arp6.getBackground());
                break;
            case R.id.button_arp7 :
                text_poster.setBackground(b_arp7.getBackground());
                break;
            case R.id.button_sh1 :
                // Shadow presets take their offset and color from the preset button's own shadow
                // and the radius from ListeBitmaps.
                text_poster.setShadowLayer(ListeBitmaps.get_shadow_raduis(),b_sh1.getShadowDx(),b_sh1.getShadowDy(),b_sh1.getShadowColor());
                break;
            case R.id.button_sh2 :
                text_poster.setShadowLayer(ListeBitmaps.get_shadow_raduis(),b_sh2.getShadowDx(),b_sh2.getShadowDy(),b_sh2.getShadowColor());
                break;
            case R.id.button_sh3 :
                text_poster.setShadowLayer(ListeBitmaps.get_shadow_raduis(),b_sh3.getShadowDx(),b_sh3.getShadowDy(),b_sh3.getShadowColor());
                break;
            case R.id.button_sh4 :
                text_poster.setShadowLayer(ListeBitmaps.get_shadow_raduis(),b_sh4.getShadowDx(),b_sh4.getShadowDy(),b_sh4.getShadowColor());
                break;
            case R.id.button_sh5 :
                text_poster.setShadowLayer(ListeBitmaps.get_shadow_raduis(),b_sh5.getShadowDx(),b_sh5.getShadowDy(),b_sh5.getShadowColor());
                break;
            case R.id.button_sh6:
                // Radius 0 clears the shadow layer, so this preset removes the shadow.
                text_poster.setShadowLayer(0.0f,b_sh6.getShadowDx(),b_sh6.getShadowDy(),b_sh6.getShadowColor());
                break;

        }
    }

    /**
     * Sizes the view with layout() and paints it into a new ARGB_8888 bitmap, so nothing has to be
     * measured first.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {

        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, width, height);
        v.draw(c);
        return b;
    }

    /**
     * Clears the strip and adds one sample button per font file in the chosen language. Any value
     * other than "fr" or "ar" leaves the strip empty.
     */
    public void load_fonts(String type_font){
        fonts_layout.removeAllViews();

        if(type_font.equals("fr")) {
            for (int j = 1; j <= nb_fonts_fr; j++) {
                Button b = new Button(this, null, R.style.Widget_AppCompat_Button_Borderless);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                b.setText("  Text  ");
                b.setTextSize(30);
                b.setTextColor(getResources().getColor(R.color.color10));
                // Loads fonts/fonts_fr/f1.ttf through f17.ttf, numbered from 1 up to nb_fonts_fr.
                Typeface font = Typeface.createFromAsset(getAssets(), "fonts/fonts_fr/f" + Integer.toString(j) + ".ttf");
                b.setTypeface(font);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sample button already carries its font, so the click reads the
                        // typeface back from the button instead of keeping a separate list.
                        applicate_font((Button)v);
                    }
                });
                lp.gravity = Gravity.CENTER;
                b.setLayoutParams(lp);
                fonts_layout.addView(b);
            }
        }

        if(type_font.equals("ar")) {
        for( int j = 1 ; j<=nb_fonts_ar; j++) {
            Button b = new Button(this,null, R.style.Widget_AppCompat_Button_Borderless);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            b.setText("  النص  ");
            b.setTextSize( 30);
            b.setTextColor(getResources().getColor(R.color.color10));
            // Same scheme for Arabic: f1.ttf through f16.ttf under fonts/fonts_ar.
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/fonts_ar/f" + Integer.toString(j) + ".ttf");
            b.setTypeface(font);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applicate_font((Button)v);
                }
            });

            lp.gravity = Gravity.CENTER;
            b.setLayoutParams(lp);
            fonts_layout.addView(b);
        }
        }
    }

    /**
     * Saving the typeface in ListeBitmaps makes onCreate apply it the next time this screen opens
     * and skip the opening text dialog.
     */
    public void applicate_font(Button btn){
        Typeface font =  btn.getTypeface();
        text_poster.setTypeface(font);
        ListeBitmaps.set_text_Typeface(font);

    }
}
