/*
 * Wraps MaterialAlertDialogBuilder so that callers fill a mutable Params object and then call
 * show. Callers fill it either through the chainable setters, which resolve string resources with
 * the stored context, or by writing Params fields directly. show copies every field into a fresh
 * Material builder, picks between a single-choice list and a plain message, and displays the
 * dialog. Params is held by reference, so any write made before show still counts.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Collects a dialog's parts in params, then shows them as a Material alert dialog.
 */
public class DialogBuilder {
    /**
     * Public so callers can set parts that have no setter here, such as the message, view, items,
     * icon or cancelable flag.
     */
    public final Params params;

    public DialogBuilder(Context context) {
        params = new Params(context);
    }

    /**
     * What the dialog shows; a field left unset leaves that part out.
     */
    public static class Params {
        public final Context mContext;
        /**
         * Left at 0 when no icon resource is set.
         */
        public int mIconId;
        public CharSequence mTitle;
        public CharSequence mMessage;
        public View mView;
        public CharSequence[] mItems;
        /**
         * -1 means no row starts checked in the single-choice list.
         */
        public int mCheckedItem = -1;
        /**
         * When true, show draws mItems as a radio list and mMessage is not used.
         */
        public boolean mIsSingleChoice;
        public DialogInterface.OnClickListener mOnClickListener;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public CharSequence mNeutralButtonText;
        public DialogInterface.OnClickListener mNeutralButtonListener;
        /**
         * Defaults to true, so back or an outside tap can close the dialog; UpdateListener turns
         * it off.
         */
        public boolean mCancelable = true;

        Params(Context context) {
            mContext = context;
        }
    }

    public DialogBuilder setTitle(int titleId) {
        // The text is resolved at once with getText, which keeps the resource's styling, and a bad
        // id throws here rather than at show.
        params.mTitle = params.mContext.getText(titleId);
        return this;
    }

    public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        params.mPositiveButtonText = params.mContext.getText(textId);
        params.mPositiveButtonListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        params.mNegativeButtonText = params.mContext.getText(textId);
        params.mNegativeButtonListener = listener;
        return this;
    }

    public void show() {
        // Unset fields go in as their defaults (null text and listeners, icon 0), so the dialog
        // leaves out whatever was never filled.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(params.mContext)
                .setIcon(params.mIconId)
                .setTitle(params.mTitle)
                .setView(params.mView)
                .setPositiveButton(params.mPositiveButtonText, params.mPositiveButtonListener)
                .setNegativeButton(params.mNegativeButtonText, params.mNegativeButtonListener)
                .setNeutralButton(params.mNeutralButtonText, params.mNeutralButtonListener)
                .setCancelable(params.mCancelable);
        // A list takes the message's place.
        if (params.mIsSingleChoice) {
            // A row tap calls mOnClickListener with the row index as which and leaves the dialog
            // open, so a button is what commits the pick.
            builder.setSingleChoiceItems(params.mItems, params.mCheckedItem, params.mOnClickListener);
        } else {
            // Only reached when no list is wanted, so a dialog never shows both a list and a
            // message.
            builder.setMessage(params.mMessage);
        }
        builder.show();
    }
}
