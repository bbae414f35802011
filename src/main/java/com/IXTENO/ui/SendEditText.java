/*
 * EditText subclass that changes the IME options after its superclass has created the input
 * connection.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public class SendEditText extends InlineImageEditText
{

    public SendEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public SendEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SendEditText(Context context)
    {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo)
    {
        // super runs first so these bit changes override what it set. 0xbfffffff is the complement
        // of 0x40000000, so only that one bit is cleared.
        InputConnection inputConnection = super.onCreateInputConnection(editorInfo);
        // Clear IME_FLAG_NO_ENTER_ACTION and set IME_FLAG_NO_FULLSCREEN
        editorInfo.imeOptions &= 0xbfffffff;
        editorInfo.imeOptions |= 0x2000000;
        return inputConnection;
    }
}
