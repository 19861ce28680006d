package com.garmin.android.obn.client.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A confirmation dialog fragment that uses the standard {@link AlertDialog.Builder} functionality to
 * create a simple prompt for user input.
 */
public final class ConfirmDialogFragment extends DialogFragment
{
  /**
   * These values are read only in onCreateDialog, so set them through the chained setters before
   * the dialog is shown.
   */
  private String message;
  private String positiveText;
  private String negativeText;
  private DialogInterface.OnClickListener clickListener;
  private DialogInterface.OnCancelListener cancelListener;
  private String title;

  /**
   * Associate the listener for the user's selections
   * @param listener the click listener for the dialog buttons
   * @return this dialog fragment with listener configured
   */
  public ConfirmDialogFragment setClickListener(DialogInterface.OnClickListener listener)
  {
    clickListener = listener;
    return this;
  }
  
  /**
   * Set the listener to be invoked when the user cancels this dialog
   * @param listener the cancel listener
   * @return this dialog fragment
   */
  public ConfirmDialogFragment setCancelListener(DialogInterface.OnCancelListener listener)
  {
    cancelListener = listener;
    return this;
  }
  
  /**
   * Set the optional dialog title
   * @param title a non-{@code null} string title 
   * @return this dialog fragment
   */
  public ConfirmDialogFragment setTitle(String title)
  {
    this.title = title;
    return this;
  }

  /**
   * Provide the optional dialog message
   * @param message non-{@code null} message body
   * @return this dialog fragment with message set
   */
  public ConfirmDialogFragment setMessage(String message)
  {
    this.message = message;
    return this;
  }

  /**
   * Provide the optional text for the negative (cancel) button.
   * @param text localized String
   * @return this dialog fragment with the state applied
   */
  public ConfirmDialogFragment setNegativeText(String text)
  {
    negativeText = text;
    return this;
  }

  /**
   * Provide the optional text for the positive (ok) button.
   * @param text localized String
   * @return this dialog fragment with the state applied
   */
  public ConfirmDialogFragment setPositiveText(String text)
  {
    positiveText = text;
    return this;
  }

  /**
   * Each part is added only when it is set, so an unset title, message or button is left out.
   */
  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    if (message != null)
    {
      builder.setMessage(message);
    }
    if (title != null)
    {
      builder.setTitle(title);
    }
    if (negativeText != null)
    {
      // Both buttons share clickListener; its which argument tells BUTTON_POSITIVE from
      // BUTTON_NEGATIVE.
      builder.setNegativeButton(negativeText, clickListener);
    }
    if (positiveText != null)
    {
      builder.setPositiveButton(positiveText, clickListener);
    }
    
    return builder.create();
  }

  /**
   * The fragment installs itself as the dialog's cancel listener, so pass cancels on to the
   * caller's listener from here.
   */
  @Override
  public void onCancel(DialogInterface dialog)
  {
    super.onCancel(dialog);
    if (cancelListener != null)
    {
      cancelListener.onCancel(dialog);
    }
  }

} // end ConfirmDialogFragment
