/*
 * Lets the user pick a background bitmap and hands it to the host activity, which must implement
 * SelectBackgroundListener and pass a "type_background" argument. That argument is sent back with
 * every result, and when it is "letter" five shape previews are shown at once. The three buttons
 * either launch the activity's file chooser, fill the list with asset wallpapers, or fill it with
 * drawable gradients. type_background records which list is active, so a tap on a preview knows
 * how to turn it into a bitmap.
 */
package soldazo.apps.PhotoTextEditor;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

public class SelectBackgroundDialog extends DialogFragment implements View.OnClickListener {

    private Uri filePath;

    private int PICK_IMAGE_REQUEST = 1;

    private LinearLayout layoutBackground, layoutFrom;
    Button galleryButton, wallpapersButton, gradienButton;
    Bitmap background;
    /**
     * The caller's "type_background" argument, returned unchanged with each chosen bitmap so the
     * host knows which element it is for.
     */
    private String element_background;

    /**
     * Holds "wallpaper" or "gradien" and decides how a tapped preview becomes a bitmap; it is null
     * until a list is shown, and every branch that adds previews sets it before adding them.
     */
    private String type_background;

    public SelectBackgroundDialog() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_select_background_dialog, container);


        // getArguments() must be non-null and hold a "type_background" string, or this line or the
        // equals check below throws.
        element_background = getArguments().getString("type_background");

        layoutBackground = (LinearLayout) view.findViewById(R.id.bg_layout);
        layoutFrom = (LinearLayout) view.findViewById(R.id.l_from) ;

        if(element_background.equals("letter"))
        {
            // A tapped shape returns its bitmap as a wallpaper does.
            type_background = "wallpaper";
            // Shape names are one-based, so j=0 loads arp_shape1 and j=4 loads arp_shape5.
            for(int j=0;j<5;j++) {
                try {

                    ImageButton img_b = new ImageButton(getActivity());

                    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(300, 200);
                    lp3.gravity = Gravity.CENTER;
                    img_b.setLayoutParams(lp3);
                    img_b.setAdjustViewBounds(true);
                    img_b.setCropToPadding(false);
                    img_b.setScaleType(ImageView.ScaleType.FIT_XY);

                    String res_name = "arp_shape"+String.valueOf(j+1);

                    // getIdentifier returns 0 when no drawable has this name; getBitmap then
                    // throws, and the catch below skips that shape, leaving fewer than five
                    // previews.
                    int id = getActivity().getResources().getIdentifier(res_name, "drawable", getActivity().getPackageName());

                    // Rendering through getBitmap makes the preview a BitmapDrawable, which the
                    // wallpaper branch of onClick casts when this shape is tapped.
                    Bitmap bg = getBitmap(id);
                    Drawable d = new BitmapDrawable(getResources(), bg);
                    img_b.setImageDrawable(d);
                    // The tag names the shape, so it is re-rendered as a gradient is once the
                    // Gradient list is shown below it.
                    img_b.setTag(res_name);
                    img_b.setOnClickListener(this);
                    layoutBackground.addView(img_b);
                }
                catch (Exception e)
                {
                }
            }

        }
        // Hook up the buttons
        galleryButton = (Button) view.findViewById(R.id.buttonGallery);
        galleryButton.setOnClickListener(this);

        wallpapersButton = (Button) view.findViewById(R.id.buttonWallpaper);
        wallpapersButton.setOnClickListener(this);

        gradienButton = (Button) view.findViewById(R.id.buttonGradien);
        gradienButton.setOnClickListener(this);

        getDialog().setTitle(R.string.frag_title_add_background);
        return view;
    }

    @Override
    public void onClick(View v) {

        // The fixed buttons are told apart by id; generated previews are given no id, so their
        // taps fall through to the final else.
        if (v.getId() == R.id.buttonGallery) {

            // Static field on the activity, set before showFileChooser runs.
            Main4Activity.type_select_bitmap="bg";
            layoutBackground.removeAllViews();
            ((Main4Activity) getActivity()).showFileChooser();
            dismiss();
        }


        else if (v.getId() == R.id.buttonWallpaper) {

            type_background = "wallpaper";

            layoutFrom.setVisibility(View.GONE);
            // Opens assets images/background_poster/arp_1.png to arp_53.png; a missing or
            // unreadable file throws IOException and is skipped.
            for(int j=0;j<53;j++) {
                try {
                    ImageButton img_b = new ImageButton(getActivity());

                    String urlImg = "arp_"+Integer.toString(j+1)+".png";
                    InputStream is = Main4Activity.assmng.open("images/background_poster/"+urlImg);
                    // A PNG decodes to a BitmapDrawable here, which the wallpaper branch of
                    // onClick casts back to a Bitmap.
                    Drawable d = Drawable.createFromStream(is, null);
                    is.close();
                    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(600, 400);
                    lp3.gravity = Gravity.CENTER;
                    img_b.setLayoutParams(lp3);
                    img_b.setAdjustViewBounds(true);
                    img_b.setCropToPadding(false);
                    img_b.setScaleType(ImageView.ScaleType.FIT_XY);

                    img_b.setImageDrawable(d);
                    img_b.setOnClickListener(this);
                    layoutBackground.addView(img_b);
                }
                catch (IOException e) {}
            }
        }


        else if (v.getId() == R.id.buttonGradien) {

            type_background = "gradien";

            layoutFrom.setVisibility(View.GONE);
            // Gradients arp_sh1 to arp_sh20 are loaded with no try block, so a missing name makes
            // getDrawable throw out of onClick.
            for(int j=0;j<20;j++) {
                ImageButton img_b = new ImageButton(getActivity());

                int id = getActivity().getResources().getIdentifier("arp_sh"+Integer.toString(j+1), "drawable", getActivity().getPackageName());

                // The tag keeps the resource name so a tap can look the drawable up again and
                // render it at full size through getBitmap.
                img_b.setTag("arp_sh"+Integer.toString(j+1));
                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(600, 400);
                lp3.gravity = Gravity.CENTER;
                img_b.setLayoutParams(lp3);
                img_b.setAdjustViewBounds(true);
                img_b.setCropToPadding(false);
                img_b.setScaleType(ImageView.ScaleType.FIT_XY);

                img_b.setImageDrawable(getActivity().getResources().getDrawable(id));
                img_b.setOnClickListener(this);
                layoutBackground.addView(img_b);

            }

        }
        else
        {
            // type_background holds one value, so at most one of these two branches runs; the
            // dialog is dismissed either way.
            if(type_background.equals("wallpaper")) {
                ImageButton img_b = (ImageButton) v;
                Drawable drawBitmap = img_b.getDrawable();
                // Returns the bitmap the preview already shows, at the size it was decoded or
                // rendered.
                background = ((BitmapDrawable) drawBitmap).getBitmap();

                // Return the selected background back to activity through the implemented listener
                SelectBackgroundListener activity = (SelectBackgroundListener) getActivity();
                activity.onFinishBackgroundDialog(element_background, background);
                layoutBackground.removeAllViews();
            }

            if(type_background.equals("gradien")) {
                // Resolves the stored tag back to a drawable id; a letter shape tapped after the
                // gradient list is shown carries an arp_shape name here.
                int id = getActivity().getResources().getIdentifier(v.getTag().toString(), "drawable", getActivity().getPackageName());

                background = getBitmap(id);

                // Return the selected background back to activity through the implemented listener
                SelectBackgroundListener activity = (SelectBackgroundListener) getActivity();
                activity.onFinishBackgroundDialog(element_background, background);
                layoutBackground.removeAllViews();
            }


            dismiss();
        }
    }

    /**
     * Renders a drawable resource into a new 1000x683 ARGB_8888 bitmap. The bounds are 1000x1000,
     * so the drawable is stretched to a square and only its top 683 rows, about 68 percent, land
     * in the result.
     */
    private Bitmap getBitmap(int drawableRes) {
        Drawable drawable = getResources().getDrawable(drawableRes);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(1000, 683, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, 1000, 1000);
        drawable.draw(canvas);

        return bitmap;
    }


    /**
     * Interface used to send data back to the parent activity
     */

    public interface SelectBackgroundListener {
        /**
         * element is the argument returned from the caller; background is the chosen bitmap.
         */
        void onFinishBackgroundDialog(String element,Bitmap background);
    }

}
