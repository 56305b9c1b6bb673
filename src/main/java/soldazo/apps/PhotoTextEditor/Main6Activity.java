/*
 * Loads the PNG named by the "bitmap_poster" extra from app-private storage into the static field
 * and shows it. The button inserts that bitmap into the MediaStore images under the title
 * "poster".
 */
package soldazo.apps.PhotoTextEditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.FileInputStream;

/**
 * Shows the exported poster, read from the private file that the "bitmap_poster" extra names, and
 * saves it to the device's pictures.
 */
public class Main6Activity extends Activity implements View.OnClickListener {

    /**
     * Static, so it outlives the activity. If opening the file throws, it keeps its earlier value,
     * which is then shown and saved.
     */
    public static Bitmap bitmap;

    Button b_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main6);

        try {
            FileInputStream is = openFileInput(getIntent().getStringExtra("bitmap_poster"));
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {e.printStackTrace();}

        ((ImageView) findViewById(R.id.imageView_export)).setImageBitmap(bitmap);
        b_save = (Button) findViewById(R.id.button_save);
        b_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // insertImage returns null when the insert fails, so the toast appears only after a
        // successful save.
        if (MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "poster", getString(R.string.app_name)) != null) {
            Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
        }
    }
}
