/*
 * Picks the largest text size that lets the text fit the view's padded box within the line limit,
 * trying sizes downward one pixel at a time. Text set before the view has been measured is held
 * back and applied after the first layout. When the text still needs more lines than allowed and
 * the view ellipsizes at the end, the lines past the limit are cut and ellipsized to the padded
 * width. Size limits come from two styleable attributes read in the constructor.
 */
package com.garmin.android.obn.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.garmin.android.obn.client.StyleableIds;

public class ShrinkToFitTextView extends TextView
{
  private final int _minTextPercent;
  private float _maxTextSize;
  private CharSequence _pendingText;
  private int _maxLines;

  public ShrinkToFitTextView(Context context)
  {
    this(context, null);
  }

  public ShrinkToFitTextView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public ShrinkToFitTextView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);

    // Obtain constraints
    TypedArray a = context.getResources().obtainAttributes(attrs, StyleableIds.ATTRS_PAIR_X);

    // Minimum size as a percentage of one line's share of the padded height, defaulting to 1 and
    // clamped into 1..100.
    int minTextPercent = a.getInt(StyleableIds.ORIENT_AUTO, 1);
    if (minTextPercent > 100)
    {
      minTextPercent = 100;
    }
    else if (minTextPercent <= 0)
    {
      minTextPercent = 1;
    }
    _minTextPercent = minTextPercent;

    // Upper bound on the chosen size; when the attribute is absent it stays at Integer.MAX_VALUE,
    // so the padded height alone caps the search.
    _maxTextSize = a.getDimensionPixelSize(StyleableIds.ORIENT_NONE, Integer.MAX_VALUE);

    a.recycle();
  }

  /**
   * Storing the limit and then resetting the current text reruns the fitting under the new line
   * count.
   */
  @Override
  public void setMaxLines(int maxlines)
  {
    _maxLines = maxlines;

    super.setMaxLines(maxlines);

    setText(getText());
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
  }

  // TextView is sticky to initialization-order specifics so we get
  // called before we know how large we are.  We will store the text
  // and set it when we are first laid out, and then update as
  // necessary.
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    if (_pendingText != null)
    {
      setText(_pendingText);
      _pendingText = null;
    }
  }

  /**
   * Calls with a plain size are ignored; the fitted size is applied through the two-argument
   * overload in setText.
   */
  @Override
  public void setTextSize(float size)
  {
    // The text size is chosen by this view only
  }

  @Override
  public void setText(CharSequence text, BufferType type)
  {
    if (text == null || text.length() == 0)
    {
      // Empty text needs no fitting
      super.setText(text, type);
      return;
    }

    // Until measured there is no width to fit against, so the text is parked for onLayout and
    // blank text is shown meanwhile.
    if (getMeasuredWidth() == 0)
    {
      _pendingText = text;
      super.setText("", type);
      return;
    }

    // Set up for measure
    StaticLayout layout = null;
    int fontSize = 0;
    // A limit of zero or less means no line limit, which also means the ellipsis branch below is
    // never taken.
    int maxLines = _maxLines <= 0 ? Integer.MAX_VALUE : _maxLines;
    int rawHeight = getHeight() - getPaddingTop() - getPaddingBottom();
    // Example: 100 px of padded height, 2 lines and 50 percent give a floor of (100 / 2) * 50 /
    // 100 = 25 px, with the search starting at 100 px unless the attribute cap is lower.
    int minFontSize = (rawHeight / maxLines) * _minTextPercent / 100;
    fontSize = (int) Math.min(rawHeight, _maxTextSize);

    TextPaint testPaint = new TextPaint(getPaint());
    int rawWidth = getWidth() - getPaddingLeft() - getPaddingRight();

    while (fontSize >= minFontSize)
    {
      testPaint.setTextSize(fontSize);

      StaticLayout tLayout
          = new StaticLayout(text, testPaint, rawWidth,
                             Layout.Alignment.ALIGN_CENTER, 1, 0, false);

      // Stop at the first size that fits, keeping the layout of the last size tried
      int lines = tLayout.getLineCount();
      int latestLayoutHeight = tLayout.getHeight();
      // A size fits when its layout, wrapped to the padded width, has no more lines than allowed
      // and its height leaves room for the font descent within the padded height.
      boolean valid = lines <= maxLines && latestLayoutHeight <= (rawHeight - testPaint.descent());

      layout = tLayout;
      if (valid)
      {
        break;
      }
      fontSize--;
    }// end while

    testPaint.setTextSize(fontSize);
    String str = "";
    // The layout here is the last one measured, so this branch handles text that overflowed even
    // at the smallest size tried.
    if (getEllipsize() == TextUtils.TruncateAt.END && layout != null && layout.getLineCount() > maxLines)
    {
      try
      {
        for (int lIndex = 0;lIndex < _maxLines - 1;lIndex++)
        {
          str += text.subSequence(layout.getLineStart(lIndex), layout.getLineEnd(lIndex));
        }
        str += TextUtils.ellipsize(text.subSequence(layout.getLineStart(_maxLines-1),text.length()),
                                   testPaint,
                                   rawWidth,
                                   TextUtils.TruncateAt.END);

      }
      catch(Exception e)
      {
        // On any exception the text built so far is what gets shown.
        e.printStackTrace();
      }
    }
    else
    {
      str = text.toString();
    }

    // Set the size and text
    setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    super.setText(str, type);
  }

} // end ShrinkToFitTextView
