package evrorel.tebhagu.tlgwedphoto;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The in-app Telugu keyboard of the text screen.
 */
public class VSLanguageKeyboardDisplay extends KeyboardView {

    public VSLanguageKeyboardDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
