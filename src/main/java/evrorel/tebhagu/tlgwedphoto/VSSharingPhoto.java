/*
 * Shows the saved image and, on the share button, offers its file Uri to a chooser of apps that
 * take JPEG images.
 */
package evrorel.tebhagu.tlgwedphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the saved JPEG named by the "vsipath" extra and shares it.
 */
public class VSSharingPhoto extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vssharingphoto);
        final String path = getIntent().getStringExtra("vsipath");
        ImageView savedImage = findViewById(R.id.vsshare_img);
        // decodeFile gives null for a missing or unreadable path, which leaves the view empty.
        savedImage.setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.vsshare_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A file Uri, as the editor relaxes StrictMode for.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // The path is read once when the activity is created, so every tap shares the same
                // file.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
    }
}
