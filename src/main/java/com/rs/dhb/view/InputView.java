/*
 * Builds a quantity control in code: a row with a minus button, a number field and a plus button,
 * and a small info line under the row. Taps and keystrokes both call load() first, so the
 * LoadCallback can refresh editItem before limit() is read. They then go through report(), which
 * can rewrite the field and then tells the ValueChangedListener. Text that the view writes itself
 * goes through setNum. Its settingText flag stops the TextWatcher from treating that text as
 * typing and running again. The enable methods switch plus, minus and the field together, or plus
 * alone.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.rc2004.com.R;

import java.math.BigDecimal;

/**
 * Quantity control of a cart row: minus, the number, plus, and below them the info line of the
 * entry being edited while the number is typed. Before each change it asks its LoadCallback for
 * the current {@link SimpleEditItem}, whose limitNumber (in base units) caps the quantity in the
 * unit it is entered in; minus stops at 0. Minus and plus show their word on their image.
 * Every change made by the user reaches the ValueChangedListener; setNum does not.
 */
public class InputView extends LinearLayout {

    /** Asked before each change; answers by calling {@link #setEditItem}. */
    public interface LoadCallback {
        void onLoad();
    }

    /** Receives the text of the number after each change made by the user. */
    public interface ValueChangedListener {
        void onValueChanged(String value);
    }

    private TextView minusBtn;
    private TextView plusBtn;
    private EditText numV;
    private TextView infoV;
    private LoadCallback loadCallback;
    private ValueChangedListener valueChanged;
    /**
     * Replaced whenever the LoadCallback answers. While it is null, only the floor of 0 applies
     * and there is no upper cap.
     */
    private SimpleEditItem editItem;
    /** True while the text is set in code, so the watcher does not take it as typing. */
    private boolean settingText;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 28dp in pixels, e.g. 84 px at density 3. Both buttons are squares of this size, and the
        // field is at least twice as wide.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        minusBtn = button(context, "−", R.drawable.widget_minus);
        row.addView(minusBtn, new LayoutParams(size, size));
        numV = new EditText(context);
        numV.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        numV.setGravity(Gravity.CENTER);
        numV.setSingleLine(true);
        numV.setMinWidth(size * 2);
        row.addView(numV, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        plusBtn = button(context, "+", R.drawable.widget_plus);
        row.addView(plusBtn, new LayoutParams(size, size));
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        infoV = new TextView(context);
        infoV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // Stays hidden until the user types. The focus listener below hides it again when the
        // field loses focus.
        infoV.setVisibility(GONE);
        addView(infoV, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        minusBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(BigDecimal.ONE.negate());
            }
        });
        plusBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(BigDecimal.ONE);
            }
        });
        numV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips text written by setNum, including a capped value that typed() writes back.
                // Without this the watcher would handle its own change again.
                if (!settingText) {
                    typed(s.toString());
                }
            }
        });
        numV.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    infoV.setVisibility(GONE);
                }
            }
        });
    }

    /** A button showing its word on the image: white while enabled, dark on a disabled one's grey. */
    private static TextView button(Context context, String word, int drawableRes) {
        TextView button = new TextView(context);
        button.setText(word);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        // The first matching state set wins. A disabled button matches the negated state_enabled
        // set and gets the dark colour; every other state falls to the empty set and gets white.
        // The empty set must stay last.
        button.setTextColor(new ColorStateList(new int[][] { { -android.R.attr.state_enabled }, {} }, new int[] { Color.parseColor("#333333"), Color.WHITE }));
        button.setBackgroundResource(drawableRes);
        return button;
    }

    /** Shows the number without reporting it. */
    public void setNum(String num) {
        // setText fires afterTextChanged synchronously, so the flag has to be set before the call
        // and cleared after it.
        settingText = true;
        numV.setText(num);
        settingText = false;
    }

    public String getNum() {
        return numV.getText().toString();
    }

    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * The entry being edited. tagKeys name the tags under which the caller keeps the row's
     * position on this view; the view leaves them as they are.
     */
    public void setEditItem(SimpleEditItem item, int... tagKeys) {
        this.editItem = item;
    }

    public void setValueChanged(ValueChangedListener valueChanged) {
        this.valueChanged = valueChanged;
    }

    /** Plus shows this image and works; minus and typing work too. */
    public void setPlusEnableT(int drawableRes) {
        plusBtn.setBackgroundResource(drawableRes);
        // Also undoes setPlusEnableF and setInputDisabled, which brings minus back to full
        // opacity.
        setEnabledAll(true);
    }

    /** Plus shows this image and does nothing. */
    public void setPlusEnableF(int drawableRes) {
        plusBtn.setBackgroundResource(drawableRes);
        // Only plus changes here. Minus and the field keep their state, so a quantity at its cap
        // can still go down.
        plusBtn.setEnabled(false);
    }

    /** Plus shows this image; plus, minus and typing do nothing. */
    public void setInputDisabled(int drawableRes) {
        plusBtn.setBackgroundResource(drawableRes);
        setEnabledAll(false);
    }

    private void setEnabledAll(boolean enabled) {
        plusBtn.setEnabled(enabled);
        minusBtn.setEnabled(enabled);
        // Minus fades to 40% when it is off. Plus shows its off state through the image passed in
        // instead.
        minusBtn.setAlpha(enabled ? 1f : 0.4f);
        numV.setEnabled(enabled);
    }

    /** Asks the caller for the current edit item. */
    private void load() {
        if (loadCallback != null) {
            loadCallback.onLoad();
        }
    }

    /** limitNumber in the unit entered: whole containers for container units. */
    private double limit() {
        // Example: limitNumber 25 and cvsNumber 12 in container units gives floor(25/12) = 2
        // containers. Any other unit gets 25 as it is.
        return "container_units".equals(editItem.chosenUnit) ? Math.floor(editItem.limitNumber / editItem.cvsNumber) : editItem.limitNumber;
    }

    /** Plus or minus: one step from the shown number, kept between 0 and limit(). */
    private void step(BigDecimal delta) {
        // Loads first so the cap below uses the item the caller gives now, not an older one.
        load();
        // Empty or unreadable text counts as 0, so plus on an empty field gives 1.
        BigDecimal current = parse(getNum());
        if (current == null) {
            current = BigDecimal.ZERO;
        }
        BigDecimal next = current.add(delta);
        if (next.signum() < 0) {
            next = BigDecimal.ZERO;
        }
        // Example: with limit 5 and 5 shown, plus gives 6, which is capped back to 5.
        if (editItem != null && next.doubleValue() > limit()) {
            next = BigDecimal.valueOf(limit());
        }
        // A capped or floored step can equal the current value, and then nothing is reported. An
        // empty field still goes on, so that minus writes and reports the 0 it settles on.
        if (next.compareTo(current) == 0 && !getNum().isEmpty()) {
            return;
        }
        // format turns BigDecimal.valueOf(5.0) into "5" rather than "5.0".
        report(format(next), true);
    }

    /** Typed text: shows the info line, caps it at limit() and reports it once it reads as a number. */
    private void typed(String text) {
        // Runs on every keystroke, so the info line and the cap follow the item the caller gives
        // at that moment.
        load();
        if (editItem != null) {
            infoV.setText(editItem.info + "  " + editItem.unit);
            infoV.setVisibility(VISIBLE);
        }
        // A cleared field is reported as "" and not rewritten, so the user can keep typing.
        if (text.isEmpty()) {
            report(text, false);
            return;
        }
        BigDecimal value = parse(text);
        // Partial text such as "." does not parse, so it is neither written back nor reported.
        // "2." parses and is reported as typed.
        if (value == null) {
            return;
        }
        if (editItem != null && value.doubleValue() > limit()) {
            // Over the cap: with limit 2, typing 35 writes "2" back into the field and reports
            // "2".
            report(format(BigDecimal.valueOf(limit())), true);
        } else {
            report(text, false);
        }
    }

    private void report(String text, boolean show) {
        if (show) {
            setNum(text);
            // Moves the cursor to the end so that further typing goes after the rewritten number.
            numV.setSelection(text.length());
        }
        if (valueChanged != null) {
            valueChanged.onValueChanged(text);
        }
    }

    private static BigDecimal parse(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String format(BigDecimal value) {
        // Zero is checked first so that any zero, such as 0.0, shows as "0". toPlainString keeps a
        // stripped 10 from printing as 1E+1.
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }
}
