package soldazo.apps.PhotoTextEditor;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

/**
 * Asks for the letter's text. Clicking the button sends it to the host, which must implement
 * UserNameListener.
 */
public class EditTextDialog extends DialogFragment implements View.OnClickListener {

    EditText editLetter;
    Button okButton;

    public EditTextDialog() {
        // Empty constructor is required for DialogFragment
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_text_dialog, container);

        editLetter = (EditText) view.findViewById(R.id.edit_letter);
        okButton = (Button) view.findViewById(R.id.button_letter_ok);
        okButton.setOnClickListener(this);

        getDialog().setTitle(R.string.hint_letter);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Return the typed text back to activity through the implemented listener
        UserNameListener activity = (UserNameListener) getActivity();
        activity.onFinishLetterDialog(editLetter.getText().toString());
        dismiss();
    }

    /**
     * Interface used to send data back to the parent activity
     */
    public interface UserNameListener {
        void onFinishLetterDialog(String text);
    }
}
