/*
 * Robolectric tests of the text screen and of the text stickers it hands back to the photo editor.
 * They run with native graphics so that views get real sizes and positions. EditorTestSupport
 * opens the editor and sends touch events, press taps a keyboard key by its label, and
 * openTextScreen builds the text screen from the intent the editor started. Each test passes the
 * screen's result intent back to the editor and checks the sticker added as the photo frame's last
 * child. The editor starts the screen with request code 104 from its text button and with 105 from
 * a sticker's edit handle.
 */
package evrorel.tebhagu.tlgwedphoto;

import static evrorel.tebhagu.tlgwedphoto.EditorTestSupport.centre;
import static evrorel.tebhagu.tlgwedphoto.EditorTestSupport.finger;
import static evrorel.tebhagu.tlgwedphoto.EditorTestSupport.idle;
import static evrorel.tebhagu.tlgwedphoto.EditorTestSupport.openEditor;
import static evrorel.tebhagu.tlgwedphoto.EditorTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.inputmethodservice.Keyboard;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VSText_AddTest {

    /** Taps the key of the shown keyboard page whose label is given. */
    static void press(VSText_Add screen, String label) {
        // Key coordinates are relative to the keyboard view, so the view's offset in the window is
        // added to get the window coordinates that finger is given.
        VSLanguageKeyboardDisplay keys = screen.keyboardView;
        int[] origin = new int[2];
        keys.getLocationInWindow(origin);
        for (Keyboard.Key key : keys.getKeyboard().getKeys()) {
            // A key without a label gives the string "null" here and so never matches a real
            // label.
            if (label.equals(String.valueOf(key.label))) {
                // Adding half the key size aims at the key's centre; the integer halving
                // truncates, so a 45 px wide key gives an offset of 22, which is still inside the
                // key.
                float x = origin[0] + key.x + key.width / 2, y = origin[1] + key.y + key.height / 2;
                finger(screen, MotionEvent.ACTION_DOWN, x, y);
                finger(screen, MotionEvent.ACTION_UP, x, y);
                return;
            }
        }
        // This is reached when no key on the page now shown has the label, for example when the
        // key that switches pages was not pressed first.
        throw new AssertionError("no key " + label);
    }

    /** The editor's text button opens the text screen as the editor starts it. */
    static VSText_Add openTextScreen(VSPhotoFrameEdit editor, int requestCode) {
        // Checking the request code makes a test fail if the wrong button started the screen.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // Building the screen from the editor's own intent gives it the same extras as a real
        // launch, such as the sticker's text and font when editing.
        VSText_Add screen = Robolectric.buildActivity(VSText_Add.class, started.intent).setup().get();
        // Lets the new screen settle before any touches, so its views have positions to aim at.
        idle(100);
        return screen;
    }

    @Test
    public void teluguTextWithAFontAndColourBecomesATextStickerOnThePhoto() {
        VSPhotoFrameEdit editor = openEditor();
        editor.textButton.performClick();
        VSText_Add screen = openTextScreen(editor, 104);
        // The Telugu keyboard panel shows at start, and the font row offers two fonts.
        assertEquals(View.VISIBLE, screen.keyboardLayout.getVisibility());
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.horizontal_recycler_view)).getAdapter().getItemCount());
        // "అ" is typed and then deleted. "క్ష" is typed next, and the vowel-sign key brings up the
        // page that holds "ి". "అ ఆ" then returns to a page with Space and "ల", which gives "క్షి
        // ల".
        press(screen, "అ");
        press(screen, "Del");
        press(screen, "క్ష");
        press(screen, "ా ి ీ");
        press(screen, "ి");
        press(screen, "అ ఆ");
        press(screen, "Space");
        press(screen, "ల");
        // With the cursor moved to 0, "అ" is inserted at the front to give "అక్షి ల", which shows
        // that keys insert at the cursor rather than append.
        screen.entryField.setSelection(0);
        press(screen, "అ");
        assertEquals("అక్షి ల", screen.entryField.getText().toString());
        // The preview text follows the entry field.
        assertEquals("అక్షి ల", screen.textDisplay.getText().toString());
        // Picking the second font entry (position 1) sets fontPath to a Telugu font asset.
        tap(screen, ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.horizontal_recycler_view)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textdfdview));
        assertEquals("langfont/vst_tel1.ttf", screen.fontPath);
        PointF slider = centre(screen.colorSlider);
        // A press 1 px inside the slider's left edge picks its first colour, which the assertion
        // shows is white.
        finger(screen, MotionEvent.ACTION_DOWN, slider.x - screen.colorSlider.getWidth() / 2f + 1, slider.y);
        assertEquals(Color.WHITE, screen.textDisplay.getCurrentTextColor());
        screen.doneButton.performClick();
        assertTrue(screen.isFinishing());

        // receiveResult looks up the pending request by an intent equal to the one started, so a
        // fresh intent for VSText_Add matches it.
        shadowOf(editor).receiveResult(new Intent(editor, VSText_Add.class), Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // A new sticker is added last, so it is the frame's last child.
        VSPhotoFrameEdit.TextStickerView sticker = (VSPhotoFrameEdit.TextStickerView) editor.photoFrame.getChildAt(editor.photoFrame.getChildCount() - 1);
        assertEquals("అక్షి ల", sticker.getstring());
        assertEquals(Color.WHITE, sticker.getCurrentTextColor());
        // The sticker keeps the Telugu flag, the font position 1 chosen on the screen, and a
        // typeface loaded from the font file rather than the default.
        assertTrue(sticker.getLanguage_bool());
        assertEquals(1, sticker.getfontstyleposition());
        assertNotSame(android.graphics.Typeface.DEFAULT, sticker.textView.getTypeface());
    }

    @Test
    public void emptyTextIsRefusedAndBackFirstHidesThePanelThenAsks() {
        VSPhotoFrameEdit editor = openEditor();
        editor.textButton.performClick();
        VSText_Add screen = openTextScreen(editor, 104);
        // Done with an empty field shows the Enter_Text toast and does not finish the screen.
        screen.doneButton.performClick();
        assertEquals(screen.getString(R.string.Enter_Text), ShadowToast.getTextOfLatestToast());
        // The first back press only hides the keyboard panel; later presses show a confirm dialog.
        screen.onBackPressed();
        assertEquals(View.GONE, screen.keyboardLayout.getVisibility());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the dialog's click handling run before checking; No keeps the screen open.
        idle(10);
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    /**
     * The fixed 360x640 dp xxhdpi screen keeps the sticker's pixel margins and sizes the same on
     * every run.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aPlaceholderStickerFromAnEmptyResultCanBeTappedAndEdited() {
        VSPhotoFrameEdit editor = openEditor();
        editor.textButton.performClick();
        // An OK result with an empty "streetkey" text still adds a sticker, showing the
        // placeholder text that the edit screen later receives.
        shadowOf(editor).receiveResult(new Intent(editor, VSText_Add.class), Activity.RESULT_OK, new Intent().putExtra("streetkey", ""));
        VSPhotoFrameEdit.TextStickerView sticker = (VSPhotoFrameEdit.TextStickerView) editor.photoFrame.getChildAt(editor.photoFrame.getChildCount() - 1);
        idle(100);
        tap(editor, sticker.textView);
        // Tapping the text shows the editor's static font row with three fonts.
        assertEquals(View.VISIBLE, VSPhotoFrameEdit.fontLayout.getVisibility());
        assertEquals(3, editor.fontRecyclerView.getAdapter().getItemCount());
        tap(editor, sticker.findViewById(R.id.edit_text));
        assertEquals("Double Tap To Enter Text", openTextScreen(editor, 105).entryField.getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aTappedTextStickerTakesFontColourAndGesturesAndIsEditedInPlace() {
        VSPhotoFrameEdit editor = openEditor();
        editor.textButton.performClick();
        VSText_Add screen = openTextScreen(editor, 104);
        // The language button switches to plain input and hides the Telugu keyboard, so the text
        // can be set directly.
        screen.langButton.performClick();
        assertEquals(View.GONE, screen.keyboardLayout.getVisibility());
        screen.entryField.setText("Hello");
        screen.doneButton.performClick();
        shadowOf(editor).receiveResult(new Intent(editor, VSText_Add.class), Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        VSPhotoFrameEdit.TextStickerView sticker = (VSPhotoFrameEdit.TextStickerView) editor.photoFrame.getChildAt(editor.photoFrame.getChildCount() - 1);
        idle(100);

        // A finger on the text drags the box and leaves its handles, the font row (the English
        // fonts, as the sticker says) and the colour slider showing.
        RelativeLayout.LayoutParams box = (RelativeLayout.LayoutParams) sticker.getLayoutParams();
        // The sticker starts at leftMargin 300. A drag of (+20, +10) moves the margins by the same
        // amounts, from 300 to 320 and from 390 to 400.
        assertEquals(300, box.leftMargin);
        PointF text = centre(sticker.textView);
        finger(editor, MotionEvent.ACTION_DOWN, text.x, text.y);
        finger(editor, MotionEvent.ACTION_MOVE, text.x + 20, text.y + 10);
        finger(editor, MotionEvent.ACTION_UP, text.x + 20, text.y + 10);
        idle(100);
        assertEquals(300 + 20, box.leftMargin);
        assertEquals(390 + 10, box.topMargin);
        assertEquals(View.VISIBLE, VSPhotoFrameEdit.fontLayout.getVisibility());
        assertEquals(View.VISIBLE, sticker.findViewById(R.id.zoom).getVisibility());
        assertEquals(3, editor.fontRecyclerView.getAdapter().getItemCount());
        // Font entry 2 becomes the sticker's font position, and the edit screen later shows it as
        // "fonts/vst_face2.ttf".
        tap(editor, editor.fontRecyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.vstextdfdview2));
        assertEquals(2, sticker.getfontstyleposition());
        PointF slider = centre(editor.colorSlider);
        finger(editor, MotionEvent.ACTION_DOWN, slider.x - editor.colorSlider.getWidth() / 2f + 1, slider.y);
        assertEquals(Color.WHITE, sticker.getCurrentTextColor());
        // Colour position 0 is the slider's first colour, white.
        assertEquals(0, sticker.getColorposition());

        // The zoom handle grows the box on both sides, down to no less than 150 px; the rotate
        // handle turns it about its centre.
        PointF zoom = centre(sticker.findViewById(R.id.zoom));
        // Dragging the zoom handle 40 px right widens the box by 80 (420 to 500) and moves
        // leftMargin 40 left (320 to 280), so the box grows on both sides. Moving to 140 px left
        // of the start would shrink it to 140, below 150, so the width stays at 500: the resize is
        // refused rather than clamped.
        finger(editor, MotionEvent.ACTION_DOWN, zoom.x, zoom.y);
        finger(editor, MotionEvent.ACTION_MOVE, zoom.x + 40, zoom.y);
        assertEquals(420 + 80, box.width);
        assertEquals(320 - 40, box.leftMargin);
        finger(editor, MotionEvent.ACTION_MOVE, zoom.x - 140, zoom.y);
        assertEquals(420 + 80, box.width);
        finger(editor, MotionEvent.ACTION_UP, zoom.x - 140, zoom.y);
        idle(100);
        PointF middle = centre(sticker);
        PointF rotate = centre(sticker.findViewById(R.id.rotate));
        // Turns the rotate handle's offset from the sticker's centre by a quarter turn, (dx, dy)
        // to (-dy, dx). With y pointing down this is clockwise, so the sticker should end at 90
        // degrees, within 1; adding 360 and taking the remainder brings a negative angle into
        // range.
        PointF quarterTurn = new PointF(middle.x - (rotate.y - middle.y), middle.y + (rotate.x - middle.x));
        finger(editor, MotionEvent.ACTION_DOWN, rotate.x, rotate.y);
        finger(editor, MotionEvent.ACTION_MOVE, quarterTurn.x, quarterTurn.y);
        finger(editor, MotionEvent.ACTION_UP, quarterTurn.x, quarterTurn.y);
        assertEquals(90, (sticker.getRotation() + 360) % 360, 1);
        idle(100);

        // Edit opens the text screen with the sticker's values; Done updates the same sticker.
        tap(editor, sticker.findViewById(R.id.edit_text));
        VSText_Add edit = openTextScreen(editor, 105);
        assertEquals("Hello", edit.entryField.getText().toString());
        assertEquals("fonts/vst_face2.ttf", edit.fontPath);
        edit.entryField.setText("Bye");
        edit.doneButton.performClick();
        shadowOf(editor).receiveResult(new Intent(editor, VSText_Add.class), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("Bye", sticker.getstring());
        assertEquals(Color.WHITE, sticker.getCurrentTextColor());

        // Tapping the text selects the sticker and shows its handles; the close handle then
        // removes it from the frame, so it has no parent.
        tap(editor, sticker.textView);
        tap(editor, sticker.findViewById(R.id.close));
        assertEquals(null, sticker.getParent());
    }
}
