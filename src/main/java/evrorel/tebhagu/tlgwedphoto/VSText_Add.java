/*
 * Lets the user type a text, pick a font and a color, and returns them to the launching activity
 * as result extras. Two input modes share one EditText: English mode uses the system soft keyboard
 * with fonts from the "fonts" asset folder, and language mode shows an in-layout keyboard with
 * Telugu key pages and fonts from "langfont". toggleLanguage flips between the modes and reloads
 * the font list. A TextWatcher mirrors the field into a preview TextView. When
 * VSPhotoFrameEdit.textEditPending is set, onCreate first prefills everything from the intent
 * extras, and the done button also returns the text id.
 */
package evrorel.tebhagu.tlgwedphoto;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VSText_Add extends Activity implements OnFocusChangeListener, OnClickListener {

    /**
     * Static, so the last text outlives this activity; the watcher, the done button and the edit
     * prefill all overwrite it.
     */
    public static String sharedText = "";
    ScrollView scroller;
    TextView textDisplay;
    EditText entryField;
    ImageView doneButton;
    ImageView backButton;
    ImageView langButton;
    /**
     * Character offset under the last finger lift, written by CursorTouchListener.
     */
    long cursorOffset;
    int[] colorCodes;
    ImageLoader imageLoader;
    /**
     * editableText and selectionEnd are snapshots taken on each press of the in-layout keyboard.
     */
    Editable editableText;
    int selectionEnd;
    RelativeLayout keyboardLayout;
    /**
     * Matches languageMode after every toggle and is returned as "testBool"; during an edit it
     * decides which mode the activity reopens in.
     */
    boolean textFlag;
    ColorSlider colorSlider;
    int textId;
    ArrayList<String> assetPaths = new ArrayList<>();
    ArrayList<String> fontFileNames = new ArrayList<>();
    /**
     * Asset-relative path of the chosen face, the form that Typeface.createFromAsset takes and the
     * done button returns.
     */
    String fontPath = "fonts/vst_face0.ttf";
    int textColor = Color.BLACK;
    public boolean languageMode = false;
    int fontPosition = 0;
    /**
     * Default slider index; the listener is attached only after this first setSelection, so
     * textColor keeps Color.BLACK until the slider reports a change or an edit supplies a color.
     */
    int colorPosition = 37;
    VSLanguageKeyboardDisplay keyboardView;
    private FontAdapter fontAdapter;
    private RecyclerView fontList;
    private Keyboard langKeyboard;
    /**
     * 1 while the in-layout keyboard panel is visible, 0 while it is hidden; it is static, so
     * every instance shares it, and onBackPressed reads it.
     */
    static int panelState = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.vstext_add);
        initImageLoader();
        // Loads the English fonts; the first toggleLanguage call below replaces them with the
        // langfont list.
        loadAssetFonts("fonts");
        colorCodes = getResources().getIntArray(R.array.vscolorcode);
        textDisplay = findViewById(R.id.text_display);
        scroller = findViewById(R.id.SCROLLER_ID);
        entryField = findViewById(R.id.entertext);
        doneButton = findViewById(R.id.done_btn);
        backButton = findViewById(R.id.back_btn);
        langButton = findViewById(R.id.vschnge_lang);
        colorSlider = findViewById(R.id.color_slider);
        colorSlider.setSelection(colorPosition);
        colorSlider.setListener(colorListener);
        fontList = findViewById(R.id.horizontal_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(VSText_Add.this, LinearLayoutManager.HORIZONTAL, false);
        fontList.setLayoutManager(layoutManager);

        keyboardView = findViewById(R.id.kyboardView);
        keyboardLayout = findViewById(R.id.kboard_lay);
        // Needs keyboardView, keyboardLayout and entryField to be found first, and must come
        // before toggleLanguage, which shows or hides the panel set up here.
        setupKeyboard();
        // languageMode starts false, so this first call switches into language mode: a new text
        // starts with the in-layout keyboard and the langfont fonts.
        toggleLanguage();
        entryField.setOnTouchListener(new CursorTouchListener(this));
        entryField.setOnClickListener(this);
        langButton.setVisibility(View.VISIBLE);
        if (!languageMode) {
            textDisplay.setHint("Add Some Text");
            entryField.setHint("Add Some Text");
        } else {
            textDisplay.setHint(getResources().getString(R.string.Add_Some_Text));
            entryField.setHint(getResources().getString(R.string.Add_Some_Text));
        }
        // fontPath still holds its initial value here, so the preview starts in that face
        // whichever folder was loaded.
        textDisplay.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));

        // Edit path: the extras must exist, and new_color is a color int written as a decimal
        // string, so "-16777216" parses to opaque black; a non-numeric value makes parseInt throw.
        if (VSPhotoFrameEdit.textEditPending) {
            Bundle extras = getIntent().getExtras();
            sharedText = extras.getString("new_TEXT");
            String textcolor = extras.getString("new_color");
            textFlag = extras.getBoolean("testBool");
            textId = extras.getInt("new_getid");
            fontPosition = extras.getInt("new_fontpos");
            colorPosition = extras.getInt("new_colorpos");
            colorSlider.setSelection(colorPosition);
            textColor = Integer.parseInt(textcolor);
            // The initial toggle left language mode on. A true flag keeps it; a false one forces
            // languageMode to true so the next toggle takes the English branch, which also clears
            // textFlag. Hiding the button stops an edit from changing mode.
            if (textFlag) {
                langButton.setVisibility(View.GONE);
            } else {
                languageMode = true;
                langButton.setVisibility(View.GONE);
                toggleLanguage();
            }
            textDisplay.setText(sharedText);
            textDisplay.setTextColor(Integer.parseInt(textcolor));
            entryField.setText(sharedText);
            // fontPosition indexes the list loaded for the mode just settled and must be in range
            // for it.
            fontPath = fontFileNames.get(fontPosition);
            fontList.scrollToPosition(fontPosition);
            textDisplay.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
            // Puts the cursor after the prefilled text, so typing appends to it.
            entryField.setSelection(entryField.getText().length());
        }
        // Plain string order, for example "fonts/a.ttf" before "fonts/b.ttf"; the new adapter
        // reads this same list object, so a row position picked later is the fontPosition that
        // gets returned.
        Collections.sort(fontFileNames, new Comparator<String>() {
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        fontAdapter = new FontAdapter(fontFileNames);
        fontList.setAdapter(fontAdapter);
        // Fires on every change, including the setText calls made by the in-layout keyboard, which
        // keeps sharedText and the preview in step with the field.
        entryField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sharedText = entryField.getText().toString();
                textDisplay.setText(sharedText);
                scrollToText();
                // Hints reappear in the current mode's language once the field is emptied.
                if (sharedText.equals("")) {
                    if (!languageMode) {
                        textDisplay.setHint("Add Some Text");
                        entryField.setHint("Add Some Text");
                    } else {
                        textDisplay.setHint(getResources().getString(R.string.Add_Some_Text));
                        entryField.setHint(getResources().getString(R.string.Add_Some_Text));
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Empty text only shows a toast and keeps the activity open; otherwise the result carries
        // the text, font path, color int, mode flag, and font and color positions, and then the
        // activity finishes.
        doneButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                sharedText = entryField.getText().toString();
                if (sharedText.equals("")) {
                    Toast.makeText(VSText_Add.this, getResources().getString(R.string.Enter_Text), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent;
                    // Only the edit path adds TEXTGETID, and it clears textEditPending so the next
                    // launch starts a new text instead of prefilling.
                    if (VSPhotoFrameEdit.textEditPending) {
                        VSPhotoFrameEdit.textEditPending = false;
                        intent = new Intent();
                        intent.putExtra("streetkey", sharedText);
                        intent.putExtra("fontname", fontPath);
                        intent.putExtra("colorcode", textColor);
                        intent.putExtra("testBool", textFlag);
                        intent.putExtra("TEXTSTYLEPOS", fontPosition);
                        intent.putExtra("TEXTGETID", textId);
                    } else {
                        intent = new Intent();
                        intent.putExtra("streetkey", sharedText);
                        intent.putExtra("fontname", fontPath);
                        intent.putExtra("colorcode", textColor);
                        intent.putExtra("testBool", textFlag);
                        intent.putExtra("TEXTSTYLEPOS", fontPosition);
                    }

                    intent.putExtra("vscolorpos", colorPosition);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });

        backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        langButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                toggleLanguage();

            }
        });
    }

    /**
     * Each row draws a sample word in its own face; the row at fontPosition gets the highlight
     * color and every other row is transparent.
     */
    private class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
        private List<String> items;

        public FontAdapter(ArrayList<String> items) {
            this.items = items;
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.vsmyfontitem, parent, false);
            return new FontViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FontViewHolder holder, final int position) {
            if (languageMode) {
                holder.fontLabel.setText(getResources().getString(R.string.Text));
            } else {
                holder.fontLabel.setText("Text");
            }
            // A Typeface is created from assets on every bind, once per visible row.
            holder.fontLabel.setTypeface(Typeface.createFromAsset(getApplication().getAssets(), items.get(position)));
            holder.fontLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Makes this row the chosen font and updates the preview; notifyDataSetChanged
                    // then rebinds all rows so the highlight moves to this one.
                    fontPosition = position;
                    fontPath = fontFileNames.get(fontPosition);
                    textDisplay.setTypeface(Typeface.createFromAsset(getAssets(), fontFileNames.get(position)));
                    notifyDataSetChanged();
                }
            });
            if (fontPosition == position) {
                holder.fontContainer.setBackgroundColor(getResources().getColor(R.color.fontbg_color));
            } else {
                holder.fontContainer.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class FontViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout fontContainer;
            public TextView fontLabel;

            public FontViewHolder(View itemView) {
                super(itemView);
                fontLabel = itemView.findViewById(R.id.textdfdview);
                fontContainer = itemView.findViewById(R.id.mainfontview);
            }
        }
    }

    private void loadAssetFonts(String name) {
        // Clearing first keeps a mode switch from mixing the fonts of both folders.
        fontFileNames.clear();
        assetPaths.clear();
        String[] fileArray = null;
        try {
            fileArray = getAssets().list(name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < fileArray.length; i++) {
            assetPaths.add("assets://" + name + "/" + fileArray[i]);
            fontFileNames.add(name + "/" + fileArray[i]);
        }
    }

    /**
     * Positions index the vscolorcode resource array, so the preview and the returned color both
     * come from colorCodes, not from the color argument.
     */
    private ColorSlider.ColorChangeListener colorListener = new ColorSlider.ColorChangeListener() {
        @Override
        public void onColorChanged(int position, int color) {
            textDisplay.setTextColor(colorCodes[position]);
            colorPosition = position;
            textColor = colorCodes[position];
        }
    };

    /**
     * Sets up the ImageLoader singleton with a weakly held memory cache, EXIF-aware decoding,
     * RGB_565 bitmaps at 2 bytes per pixel and a 400 ms fade-in.
     */
    private void initImageLoader() {
        DisplayImageOptions.Builder imgOptionsBuilder = new DisplayImageOptions.Builder();
        imgOptionsBuilder.cacheInMemory(true);
        imgOptionsBuilder.considerExifParams(true);
        imgOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        imgOptionsBuilder.displayer(new FadeInBitmapDisplayer(400));
        DisplayImageOptions imgOptions = imgOptionsBuilder.build();
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(getApplicationContext());
        configBuilder.memoryCache(new WeakMemoryCache());
        configBuilder.defaultDisplayImageOptions(imgOptions);
        ImageLoaderConfiguration config = configBuilder.build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    /**
     * Posting runs the scroll after the pending layout, so getBottom reflects the text just set
     * and the last line of the preview stays in view.
     */
    private void scrollToText() {
        scroller.post(new Runnable() {
            @Override
            public void run() {
                scroller.smoothScrollTo(0, textDisplay.getBottom());
            }
        });
    }

    /**
     * Each branch sets both flags, swaps the button icon, shows or hides the keyboard panel,
     * reloads fonts from the matching folder and sets the hints; a new adapter over the reloaded
     * list is attached at the end.
     */
    private void toggleLanguage() {
        if (!languageMode) {
            languageMode = true;
            textFlag = true;
            langButton.setImageResource(R.drawable.vstam_act);
            showKeyboardPanel();
            setupInputFocus();
            hideSoftKeyboard();
            initImageLoader();
            loadAssetFonts("langfont");
            textDisplay.setHint(getResources().getString(R.string.Add_Some_Text));
            entryField.setHint(getResources().getString(R.string.Add_Some_Text));
            fontAdapter = new FontAdapter(fontFileNames);
        } else {
            languageMode = false;
            textFlag = false;
            // Dropping focus first lets the requestFocus in setupInputFocus count as a fresh gain,
            // which also fires onFocusChange.
            entryField.clearFocus();
            langButton.setImageResource(R.drawable.vseng_act);
            hideKeyboardPanel();
            setupInputFocus();
            initImageLoader();
            loadAssetFonts("fonts");
            textDisplay.setHint("Add Some Text");
            entryField.setHint("Add Some Text");
            fontAdapter = new FontAdapter(fontFileNames);
        }
        fontList.setAdapter(fontAdapter);
        fontAdapter.notifyDataSetChanged();
    }

    private void showKeyboardPanel() {
        panelState = 1;
        keyboardLayout.setVisibility(View.VISIBLE);
    }

    public void hideKeyboardPanel() {
        panelState = 0;
        keyboardLayout.setVisibility(View.GONE);
    }

    /**
     * Wires the in-layout keyboard to the entry field through KeyboardActionHandler, turns off key
     * previews and loads the first Telugu key page.
     */
    public void setupKeyboard() {
        keyboardView.setOnKeyboardActionListener(new KeyboardActionHandler(VSText_Add.this, entryField, keyboardView));
        keyboardView.setPreviewEnabled(false);
        langKeyboard = new Keyboard(this, R.xml.lang_telugu1);
        keyboardLayout.setVisibility(View.VISIBLE);
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setKeyboard(langKeyboard);
    }

    /**
     * English mode hides the panel and asks for the system keyboard, and language mode does the
     * reverse; both reinstall the touch and focus listeners and focus the field.
     */
    public void setupInputFocus() {
        if (!languageMode) {
            entryField.setOnTouchListener(new CursorTouchListener(this));
            entryField.setOnFocusChangeListener(this);
            entryField.requestFocus();
            hideKeyboardPanel();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(entryField, InputMethodManager.SHOW_IMPLICIT);
        } else {
            showKeyboardPanel();
            hideSoftKeyboard();
            entryField.setOnTouchListener(new CursorTouchListener(this));
            entryField.setOnFocusChangeListener(this);
            entryField.requestFocus();
        }
    }

    /**
     * Called by CursorTouchListener on each finger lift; it picks the keyboard for the current
     * mode, as onClick does.
     */
    public void handleTouchRelease() {
        if (languageMode) {
            hideSoftKeyboard();
            showKeyboardPanel();
        } else {
            hideKeyboardPanel();
        }
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // With nothing focused, a new unattached View stands in, so getWindowToken has a receiver
        // instead of a null view.
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the entry field gaining focus re-runs setupInputFocus; losing focus does nothing.
        if (v == entryField) {
            if (hasFocus) {
                setupInputFocus();
            }
        }
    }

    /**
     * With the panel shown, back only hides it; with the panel hidden, a dialog asks before
     * finishing, and Yes finishes without setResult, so the caller gets RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (panelState == 1) {
            hideKeyboardPanel();
        } else {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            finish();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.cancel();
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(VSText_Add.this);
            builder.setMessage(getResources().getString(R.string.do_you_want_to_exit_without_Adding_text));
            builder.setPositiveButton(getResources().getString(R.string.Yes), dialogClickListener);
            builder.setNegativeButton(getResources().getString(R.string.No), dialogClickListener);
            AlertDialog dialog = builder.show();
            // The message view and the buttons exist only after show(), so this styling must
            // follow it.
            TextView messageText = dialog.findViewById(android.R.id.message);
            TextView positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            TextView negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            // appfont.TTF is read from the assets root, not from a font folder.
            Typeface face = Typeface.createFromAsset(getAssets(), "appfont.TTF");
            messageText.setTextSize(16);
            negativeButton.setTextSize(14);
            positiveButton.setTextSize(14);
            messageText.setTypeface(face);
            negativeButton.setTypeface(face, Typeface.BOLD);
            positiveButton.setTypeface(face, Typeface.BOLD);
            messageText.setAllCaps(false);
            negativeButton.setAllCaps(false);
            positiveButton.setAllCaps(false);
            positiveButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            negativeButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Clicks on the entry field pick the keyboard for the current mode, the same choice
     * handleTouchRelease makes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.entertext:
                if (languageMode) {
                    hideSoftKeyboard();
                    showKeyboardPanel();
                } else {
                    hideKeyboardPanel();
                }
                break;
        }
    }

    /**
     * Turns in-layout key presses into edits of the field: code keys arrive in onKey, and keys
     * with output text arrive in onText.
     */
    public class KeyboardActionHandler implements KeyboardView.OnKeyboardActionListener {
        EditText editor;
        VSLanguageKeyboardDisplay display;
        Activity activity;

        public KeyboardActionHandler(Activity initActivity, EditText initEditor, VSLanguageKeyboardDisplay initDisplay) {
            activity = initActivity;
            editor = initEditor;
            display = initDisplay;
        }

        // -116 and -117 switch between the two Telugu key pages; enter and delete are forwarded as key events
        public void onKey(int primaryCode, int[] keyCodes) {
            editableText = editor.getText();
            selectionEnd = editor.getSelectionEnd();
            // Hiding the system keyboard on every press keeps it from showing alongside the panel.
            hideSoftKeyboard();
            // Codes other than these four fall through and change nothing.
            switch (primaryCode) {
                case -116:
                    display.setKeyboard(new Keyboard(activity, R.xml.lang_telugu2));
                    break;
                case -117:
                    display.setKeyboard(new Keyboard(activity, R.xml.lang_telugu1));
                    break;
                // Only an ACTION_DOWN event is dispatched, through the activity to the focused field.
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DEL:
                    long eventTime = System.currentTimeMillis();
                    KeyEvent event = new KeyEvent(eventTime, eventTime,
                            KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0, 0,
                            KeyEvent.FLAG_SOFT_KEYBOARD |
                                    KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    activity.dispatchKeyEvent(event);
                    return;
            }
        }

        /**
         * Inserts at the selection end by rebuilding the whole string. With "ab", cursor 1 and
         * text "x", the field becomes "axb" with the cursor at 2; a longer text puts the cursor
         * after all of it. Each setText also runs the TextWatcher, which refreshes the preview.
         */
        public void onText(CharSequence text) {
            // Needs a cursor in the field, because this offset goes straight into substring.
            int start = editor.getSelectionEnd();
            CharSequence startText = editor.getText().toString().substring(0, start);
            CharSequence endText = editor.getText().toString().substring(start);
            editor.setText(startText + "" + text + endText);
            // When setupKeyboard built this handler, editor is entryField, so this repeats the
            // first setText and runs the TextWatcher a second time; the cursor is placed only
            // after both.
            entryField.setText(startText + "" + text + endText);
            start += text.length();
            editor.setSelection(start);
        }

        /**
         * This and the remaining callbacks are required by OnKeyboardActionListener and do
         * nothing.
         */
        public void swipeLeft() {
        }

        public void swipeRight() {
        }

        public void swipeDown() {
        }

        public void swipeUp() {
        }

        public void onPress(int arg0) {
        }

        public void onRelease(int primaryCode) {
        }
    }

    // Records the text offset under the finger when the touch is released
    class CursorTouchListener implements View.OnTouchListener {
        /**
         * The activity whose entryField offsets are measured and whose cursorOffset is written.
         */
        final VSText_Add owner;

        CursorTouchListener(VSText_Add editor) {
            owner = editor;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Adding the scroll offsets maps view coordinates onto the text layout.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Runs the keyboard choice for the current mode before the offset is worked out.
                handleTouchRelease();
                EditText caller = (EditText) v;
                Layout layout = caller.getLayout();
                float x = event.getX() + owner.entryField.getScrollX();
                int line = layout.getLineForVertical((int) (event.getY() + owner.entryField.getScrollY()));
                owner.cursorOffset = layout.getOffsetForHorizontal(line, x);
            }
            // Returning false leaves the event unconsumed, so the EditText still moves its own
            // cursor and its click listener still runs.
            return false;
        }
    }
}
