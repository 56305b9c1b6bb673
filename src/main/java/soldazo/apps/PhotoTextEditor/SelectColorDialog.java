/*
 * Lets the user mix an RGB color with three seek bars and returns it to the host activity, which
 * must implement SelectColorListener. Each bar's listener stores its value in one of three fields
 * and repaints the color button with all three, so the button always previews the current mix.
 * Tapping that button sends the three components and closes the dialog.
 */
package soldazo.apps.PhotoTextEditor;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class SelectColorDialog extends DialogFragment implements View.OnClickListener {

    Button colorButton;
    private LinearLayout layoutColor;
    SeekBar seekBarR, seekBarG, seekBarB;
    /**
     * Color.rgb packs each component into 8 bits, so a value outside 0 to 255 would spill into a
     * neighbouring channel.
     */
    int progressChangedValueRed, progressChangedValueGreen, progressChangedValueBlue;

    String element_letter;

    public SelectColorDialog() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_select_color_dialog, container);

        // Reset on each view creation so a recreated view starts from black; a field changes only
        // once its bar's progress changes.
        progressChangedValueRed = 0;
        progressChangedValueGreen = 0;
        progressChangedValueBlue = 0;

        colorButton = (Button) view.findViewById(R.id.buttonColor);
        colorButton.setOnClickListener(this);

        // Color.rgb sets alpha to 255, so rgb(0, 0, 0) is 0xFF000000.
        colorButton.setBackgroundColor(Color.rgb(progressChangedValueRed, progressChangedValueGreen, progressChangedValueBlue));

        seekBarR = (SeekBar) view.findViewById(R.id.seekBarRed);
        seekBarR.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // Only the red component changes here; green and blue keep their last values, so
                // red 255 with the others at 0 paints 0xFFFF0000.
                progressChangedValueRed = progress;

                colorButton.setBackgroundColor(Color.rgb(progressChangedValueRed, progressChangedValueGreen, progressChangedValueBlue));


            }

            // The tracking callbacks do nothing; the preview updates continuously in
            // onProgressChanged.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        seekBarG = (SeekBar) view.findViewById(R.id.seekBarGreen);
        seekBarG.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // Same pattern as the red bar, updating only the green component.
                progressChangedValueGreen = progress;

                colorButton.setBackgroundColor(Color.rgb(progressChangedValueRed, progressChangedValueGreen, progressChangedValueBlue));


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        seekBarB = (SeekBar) view.findViewById(R.id.seekBarBlue);
        seekBarB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // Same pattern as the red bar, updating only the blue component.
                progressChangedValueBlue = progress;

                colorButton.setBackgroundColor(Color.rgb(progressChangedValueRed, progressChangedValueGreen, progressChangedValueBlue));


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        getDialog().setTitle(R.string.tv_select_clor);
        return view;
    }

    /**
     * colorButton is the only view wired to this listener, so any click sends the current mix.
     */
    @Override
    public void onClick(View v) {

        // Return the selected color back to activity through the implemented listener
        SelectColorListener activity = (SelectColorListener) getActivity();
        activity.onFinishColorDialog(progressChangedValueRed, progressChangedValueGreen, progressChangedValueBlue);
        dismiss();
    }


    /**
     * Interface used to send data back to the parent activity
     */

    public interface SelectColorListener {
        /**
         * r, g and b are the raw seek bar values, not a packed color.
         */
        void onFinishColorDialog(int r, int g, int b);
    }

}
