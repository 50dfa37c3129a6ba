/*
 * Declares the callbacks a text-input target receives: composing and committing text, deleting
 * around the cursor, moving the selection or composing region, grouping edits into a batch,
 * answering queries for text, caps mode and extracted text near the cursor, running an editor
 * action, and being told when input finishes or resets. It is a plain interface, so each
 * implementer decides what the boolean results mean.
 */
package renlevia.android.smarttv.wifi.remote.tvremote.androidauth;

import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

public interface InputEventListener {
    boolean isInputActive();

    boolean setComposingText(CharSequence text, int newCursorPosition);

    boolean commitText(CharSequence text, int newCursorPosition);

    boolean commitCompletion(CompletionInfo completion);

    boolean deleteSurroundingText(int beforeLength, int afterLength);

    boolean finishComposingText();

    boolean beginBatchEdit();

    boolean endBatchEdit();

    boolean requestCursorUpdates(int cursorUpdateMode);

    int getCursorCapsMode(int reqModes);

    boolean setSelection(int start, int end);

    CharSequence getSelectedText(int flags);

    void onSelectionChanged(int selStart, int selEnd);

    ExtractedText getExtractedText(ExtractedTextRequest request, int flags);

    boolean performEditorAction(int editorAction);

    void onInputFinished();

    CharSequence getTextAfterCursor(int n, int flags);

    CharSequence getTextBeforeCursor(int n, int flags);

    void onInputReset();

    boolean setComposingRegion(int start, int end);
}
