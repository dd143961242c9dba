package com.caltaza.artandpostermaker.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * A tap on a quote in the photo editor's quote list puts that quote on the text card, as a quote
 * returned by the quote screen does.
 */
public class QuoteClickListener implements View.OnClickListener {
    private final ActivityImageEditor.TextListAdapter adapter;
    private final int position;

    public QuoteClickListener(ActivityImageEditor.TextListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ActivityImageEditor editor = findEditor(view.getContext());
        if (editor == null) {
            return;
        }
        // position is fixed at construction, so the adapter's texts must still contain it.
        String quote = adapter.texts[position];
        // The card, the stored placeholder and the edit box all take the quote. The card is made
        // visible in case it was hidden.
        editor.tvText.setText(quote);
        editor.placeholderText = quote;
        editor.edttext.setText(quote);
        editor.tvText.setVisibility(View.VISIBLE);
    }

    /**
     * The list item's context is the editor, possibly wrapped (for example by a theme wrapper).
     */
    private static ActivityImageEditor findEditor(Context context) {
        // Stops at the first context that is not a wrapper. If no ActivityImageEditor is found,
        // the tap is ignored.
        while (context instanceof ContextWrapper) {
            if (context instanceof ActivityImageEditor) {
                return (ActivityImageEditor) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
