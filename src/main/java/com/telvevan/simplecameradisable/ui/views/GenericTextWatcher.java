/*
 * Keeps one EditText in step with the state file. After each edit it maps the field's id to a slot
 * of the state array, loads the whole array, replaces that slot with the trimmed text and saves
 * the array back.
 */
package com.telvevan.simplecameradisable.ui.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.telvevan.simplecameradisable.R;
import com.telvevan.simplecameradisable.utils.FileUtils;

/** Stores the typed latitude, longitude or radius in appState [2], [3] or [4] and the state file. */
public class GenericTextWatcher implements TextWatcher {

    private final EditText view;

    public GenericTextWatcher(EditText view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int index;
        switch (view.getId()) {
            case R.id.et_latitude:
                index = 2;
                break;
            case R.id.et_longitude:
                index = 3;
                break;
            case R.id.et_radius:
                index = 4;
                break;
            // Fields other than the three known ids are ignored, and nothing is written.
            default:
                return;
        }
        String[] state = FileUtils.getInstance().getStateFromTxtFile(view.getContext(), FileUtils.STATE_FILE);
        // Cleared text is stored as an empty string; no number check is made here.
        state[index] = editable.toString().trim();
        FileUtils.getInstance().updateStateTxtFile(view.getContext(), state);
    }
}
