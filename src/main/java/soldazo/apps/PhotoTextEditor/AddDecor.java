package soldazo.apps.PhotoTextEditor;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lists the bundled decors, assets images/decor/decor_1.png to decor_6.png, as image buttons. A
 * tap sends that bitmap to the host, which must implement SelectDecorListener.
 */
public class AddDecor extends DialogFragment implements View.OnClickListener {

    private LinearLayout layoutDecor;
    int nb_decors = 6;

    public AddDecor() {
        // Empty constructor is required for DialogFragment
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_decor, container);
        layoutDecor = (LinearLayout) view.findViewById(R.id.decor_layout);

        for(int j=0;j<nb_decors;j++) {
            try {
                ImageButton img_b = new ImageButton(getActivity());

                // A missing asset raises IOException and is skipped.
                InputStream is = getActivity().getAssets().open("images/decor/decor_"+Integer.toString(j+1)+".png");
                Drawable d = Drawable.createFromStream(is, null);
                is.close();
                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(300, 300);
                lp3.gravity = Gravity.CENTER;
                img_b.setLayoutParams(lp3);
                img_b.setAdjustViewBounds(true);
                img_b.setScaleType(ImageView.ScaleType.FIT_CENTER);

                img_b.setImageDrawable(d);
                img_b.setOnClickListener(this);
                layoutDecor.addView(img_b);
            }
            catch (IOException e) {}
        }

        getDialog().setTitle(R.string.b_decor);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Return the selected decor back to activity through the implemented listener
        SelectDecorListener activity = (SelectDecorListener) getActivity();
        activity.onFinishDecorDialog(((BitmapDrawable) ((ImageButton) v).getDrawable()).getBitmap());
        dismiss();
    }

    /**
     * Interface used to send data back to the parent activity
     */
    public interface SelectDecorListener {
        void onFinishDecorDialog(Bitmap decor);
    }
}
