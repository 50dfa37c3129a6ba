package renlevia.wifi.sony.remote.androidauth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The text field of the keyboard overlay, shaped like the TV's text field (setEditorInfo). The
 * Interceptor is the screen's InputConnection that passes what is typed on to the TV.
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
