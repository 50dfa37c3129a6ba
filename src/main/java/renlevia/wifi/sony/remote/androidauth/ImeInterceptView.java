package renlevia.wifi.sony.remote.androidauth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The text field of the keyboard overlay, shaped like the TV's text field (setEditorInfo). The
 * Interceptor is the screen's InputConnection that passes what is typed on to the TV: each edit the
 * keyboard makes goes to this field and then to the Interceptor, so the field holds what the TV's
 * field holds, and the keyboard's questions about the text are answered from this field.
 */
public class ImeInterceptView extends EditText {

    public interface Interceptor extends InputConnection {
    }

    private Interceptor interceptor;

    public ImeInterceptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection field = super.onCreateInputConnection(outAttrs);
        if (field == null || interceptor == null) {
            return field;
        }
        final Interceptor tv = interceptor;
        // Non-short-circuit | so that both the field and the TV take each edit.
        return new InputConnectionWrapper(field, true) {
            public boolean beginBatchEdit() {
                return super.beginBatchEdit() | tv.beginBatchEdit();
            }

            public boolean endBatchEdit() {
                return super.endBatchEdit() | tv.endBatchEdit();
            }

            public boolean commitCompletion(CompletionInfo text) {
                return super.commitCompletion(text) | tv.commitCompletion(text);
            }

            public boolean commitText(CharSequence text, int newCursorPosition) {
                return super.commitText(text, newCursorPosition) | tv.commitText(text, newCursorPosition);
            }

            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                return super.deleteSurroundingText(beforeLength, afterLength) | tv.deleteSurroundingText(beforeLength, afterLength);
            }

            public boolean finishComposingText() {
                return super.finishComposingText() | tv.finishComposingText();
            }

            public boolean performContextMenuAction(int id) {
                return super.performContextMenuAction(id) | tv.performContextMenuAction(id);
            }

            public boolean performEditorAction(int editorAction) {
                return super.performEditorAction(editorAction) | tv.performEditorAction(editorAction);
            }

            public boolean requestCursorUpdates(int cursorUpdateMode) {
                return super.requestCursorUpdates(cursorUpdateMode) | tv.requestCursorUpdates(cursorUpdateMode);
            }

            public boolean sendKeyEvent(KeyEvent event) {
                return super.sendKeyEvent(event) | tv.sendKeyEvent(event);
            }

            public boolean setComposingRegion(int start, int end) {
                return super.setComposingRegion(start, end) | tv.setComposingRegion(start, end);
            }

            public boolean setComposingText(CharSequence text, int newCursorPosition) {
                return super.setComposingText(text, newCursorPosition) | tv.setComposingText(text, newCursorPosition);
            }

            public boolean setSelection(int start, int end) {
                return super.setSelection(start, end) | tv.setSelection(start, end);
            }
        };
    }

    /** Takes the input type and action of the TV's text field; null leaves the field as it is. */
    public void setEditorInfo(EditorInfo info) {
        if (info != null) {
            setInputType(info.inputType);
            setImeOptions(info.imeOptions);
        }
    }

    public void showKeyboard() {
        requestFocus();
        inputMethodManager().showSoftInput(this, 0);
    }

    public void hideKeyboard() {
        inputMethodManager().hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public void setCompletions(CompletionInfo[] completions) {
        inputMethodManager().displayCompletions(this, completions);
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
