/*
 * Checks two static helpers: fitSize, which scales a source size into an area by the smaller of
 * its two ratios, and readOrientation, which maps EXIF orientation tags to the editor's own codes.
 */
package evrorel.tebhagu.tlgwedphoto;

import static evrorel.tebhagu.tlgwedphoto.EditorTestSupport.jpeg;
import static org.junit.Assert.assertEquals;

import android.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SettingsHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fitSizeKeepsTheSourceProportionsInsideTheArea() {
        // 1080/640 = 1.69 is below 1500/640 = 2.34, so the square grows to 1080 by 1080; for 400
        // by 200 in 300 by 300, 300/400 = 0.75 wins, giving 300 by 150.
        HashMap<String, Integer> square = SettingsHelper.fitSize(640, 640, 1080, 1500);
        assertEquals(1080, square.get("w").intValue());
        assertEquals(1080, square.get("h").intValue());
        HashMap<String, Integer> wide = SettingsHelper.fitSize(400, 200, 300, 300);
        assertEquals(300, wide.get("w").intValue());
        assertEquals(150, wide.get("h").intValue());
    }

    @Test
    public void readOrientationGivesTheEditorsCodes() throws Exception {
        // Rotations map to their degrees, the horizontal and vertical flips to 1 and 2, and a tag
        // with no case of its own, such as transpose, to 0 like normal.
        int[][] cases = {
                {ExifInterface.ORIENTATION_ROTATE_90, 90},
                {ExifInterface.ORIENTATION_ROTATE_180, 180},
                {ExifInterface.ORIENTATION_ROTATE_270, 270},
                {ExifInterface.ORIENTATION_FLIP_HORIZONTAL, 1},
                {ExifInterface.ORIENTATION_FLIP_VERTICAL, 2},
                {ExifInterface.ORIENTATION_NORMAL, 0},
                {ExifInterface.ORIENTATION_TRANSPOSE, 0},
        };
        for (int[] c : cases) {
            File file = jpeg(folder.newFile(), 8, 4, c[0]);
            assertEquals("EXIF " + c[0], c[1], SettingsHelper.readOrientation(file.getAbsolutePath()));
        }
    }
}
