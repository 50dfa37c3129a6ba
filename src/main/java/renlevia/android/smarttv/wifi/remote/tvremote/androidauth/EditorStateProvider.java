/*
 * Lets a caller pull the current editor's input settings and its extracted text on demand.
 */
package renlevia.android.smarttv.wifi.remote.tvremote.androidauth;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;

public interface EditorStateProvider {
    EditorInfo getEditorInfo();

    ExtractedText getExtractedText();
}
