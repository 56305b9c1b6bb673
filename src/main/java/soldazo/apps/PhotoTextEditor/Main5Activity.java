/*
 * Lets the user type a title and a poster text into two edit fields, mirrors each into its own
 * TextView as it changes, and uses a checkbox to switch both views between left-to-right and
 * right-to-left. When the menu's select item is chosen, each TextView is drawn into a fixed-size
 * bitmap. Both are laid over the bitmap read from Main4Activity's static imageView_result, the
 * result is written back to that same view, and the screen closes. The base image always comes
 * from Main4Activity.origin_bitmap, so both static fields must be set before this item is used.
 */
package soldazo.apps.PhotoTextEditor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the two live previews, their source edit fields and the direction checkbox, all bound once
 * in onCreate.
 */
public class Main5Activity extends Activity {
    CheckBox chb_ltr;
    TextView text_poster, text_title;
    EditText edit_text_poster, edit_text_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main5);

        text_title = (TextView)findViewById(R.id.textView_title);
        edit_text_title = (EditText)findViewById(R.id.editText);
        edit_text_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the whole current text on every change rather than applying the edited
                // range, so the preview always matches the field.
                text_title.setText(edit_text_title.getText());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        text_poster = (TextView) findViewById(R.id.textView_poster);
        edit_text_poster = (EditText)findViewById(R.id.editText2);
        edit_text_poster.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text_poster.setText(edit_text_poster.getText());

            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        chb_ltr = (CheckBox)findViewById(R.id.checkBox3);
        chb_ltr.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked forces left-to-right and unchecked forces right-to-left; neither state
                // falls back to the default direction.
                if(isChecked){
                    text_poster.setTextDirection(View.TEXT_DIRECTION_LTR);
                    text_title.setTextDirection(View.TEXT_DIRECTION_LTR);
                }
                else {
                    text_poster.setTextDirection(View.TEXT_DIRECTION_RTL);
                    text_title.setTextDirection(View.TEXT_DIRECTION_RTL);
                }

            }
        });

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.appmenu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_select:
                // Resets the view to the untouched origin bitmap first, so selecting again
                // overlays onto the clean base and not onto an earlier result.
                Main4Activity.imageView_result.setImageBitmap(Main4Activity.origin_bitmap);
                // Reads the base back through the view's drawable; the cast holds because
                // setImageBitmap installs a BitmapDrawable.
                Bitmap cadre = ((BitmapDrawable) Main4Activity.imageView_result.getDrawable()).getBitmap();
                // Title is rendered at 450x100 and poster at 450x450, whatever size the views have
                // on screen.
                Bitmap titre = loadBitmapFromView(text_title,450,100);
                Bitmap lettre = loadBitmapFromView(text_poster, 450, 450);
                // Title goes at (390, 100), and its 100-pixel height ends at y 200, where the
                // poster starts. Any part past the base bitmap's edges is clipped.
                Bitmap image1 = createSingleImageFromMultipleImages(cadre, titre,390,100);

// superposer image 2
                Main4Activity.imageView_result.setImageBitmap(createSingleImageFromMultipleImages(image1, lettre, 390, 200));

                finish();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Draws a TextView's text in white onto a copy of an ImageView's bitmap, placing it by scaling
     * the text view's screen position into bitmap pixels.
     */
    public Bitmap createImage(View v, int image_view_id, int text_view_id, Context context) {
        ImageView image_view = (ImageView)v.findViewById(image_view_id);
        Bitmap bm = ((BitmapDrawable)image_view.getDrawable()).getBitmap();
        // Bitmap pixels per view pixel: a 1080-wide bitmap shown 540 wide gives 2.0, so a text
        // view at screen x 100 is drawn at x 200.
        float response_x = (float) bm.getWidth() / image_view.getWidth();
        float response_y = (float) bm.getHeight()/ image_view.getHeight();
        Bitmap.Config bitmapConfig = bm.getConfig();
        // Mutable copy of the base bitmap
        bm = bm.copy(bitmapConfig, true);
        TextView edit_text = (TextView)v.findViewById(text_view_id);
        // Initialize a new Canvas instance
        Canvas canvas = new Canvas(bm);
        canvas.setBitmap(bm);
        // Initialize a new Paint instance to draw the Text
        TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        tp.setColor(Color.WHITE);// Text Color
        tp.setTextSize(edit_text.getTextSize()); // Text Size, already in pixels
// Obtain the Text View position on the  screen
        int[] location = {0, 0};
        edit_text.getLocationOnScreen(location);
        float textViewX = location[0] *response_x;
        float textViewY = location[1]*
                response_y;
        // The y value is used as the text baseline, so the glyphs sit above that point.
        canvas.drawText(edit_text.getText().toString(), textViewX, textViewY, tp);
        canvas.save();
        canvas.restore();
        return bm;
    }

    /**
     * Forces the view to the given size with layout() so it can be drawn without a measure pass,
     * then paints it into a new ARGB_8888 bitmap of that size.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, width, height);
        v.draw(c); return b;
    }


    /**
     * The result keeps the first image's size and config, so any part of the second image lying
     * outside it is cut off.
     */
    private Bitmap createSingleImageFromMultipleImages(Bitmap firstImage, Bitmap secondImage, int x_title, int y_title) {
        Bitmap resultBitmap = Bitmap.createBitmap(firstImage.getWidth(), firstImage.getHeight(), firstImage.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(firstImage, 0f, 0f, null);
        canvas.drawBitmap(secondImage, x_title, y_title, null);

        return resultBitmap;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        Bitmap output = Bitmap.createBitmap(wantedWidth, wantedHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Matrix m = new Matrix();
        // Each axis is scaled on its own, so aspect ratio is not kept: 200x100 into 400x400 scales
        // by 2.0 and 4.0.
        m.setScale((float) wantedWidth / bitmap.getWidth(), (float) wantedHeight / bitmap.getHeight());
        canvas.drawBitmap(bitmap, m, new Paint());
        return output;
    }
}
