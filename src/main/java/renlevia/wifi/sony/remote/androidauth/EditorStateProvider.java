/*
 * Lets callers fetch the current editor's EditorInfo and ExtractedText on demand.
 */
package renlevia.wifi.sony.remote.androidauth;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;

public interface EditorStateProvider {
    EditorInfo getEditorInfo();
    ExtractedText getExtractedText();
}
