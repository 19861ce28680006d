package com.briroto.android.hal;

import android.content.Context;
import android.text.ClipboardManager;

/**
 * Writes text to the system clipboard.
 */
public final class ClipboardWriter implements TextSink
{
    private Context _context;
    /**
     * Construct the <code>ClipboardWriter</code>.
     */
    public ClipboardWriter(Context context)
    {
        _context = context;
    }
    /**
     * Set a new text.
     *
     * @param s Text to set.
     */
    @Override
    public final void setText(String s)
    {
        try {
            ClipboardManager clipboard = (ClipboardManager)_context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(s);
        } catch (Throwable ex) {
        }
    }
}
