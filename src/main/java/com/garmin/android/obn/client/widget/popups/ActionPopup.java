/*
 * Builds a horizontal row of tappable icon-and-label items inside the PopupWindow from BasePopup,
 * and places it above or below an anchor view with an arrow pointing at it. addItem wires each
 * item to a PopupItemClickListener that carries the item's position. A click posts message 578 to
 * the handler; handleMessage passes the position to the ItemSelectedListener and then queues
 * message 579, which dismisses the popup. The constructor inflates the views that addItem fills
 * and showAt positions, and it sets the content view that BasePopup.show requires.
 */
package com.garmin.android.obn.client.widget.popups;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StyleIds;
import com.garmin.android.obn.client.ViewIds;

/** *
 * Displays a action list to allow for additional options on a item. 
 * 
 */
public final class ActionPopup extends BasePopup implements Handler.Callback {
    /**
     * Package-visible so PopupItemClickListener can post click messages to it. It is created in
     * the constructor with this popup as its callback, on the Looper of the constructing thread.
     */
    Handler handler;
    private LayoutInflater inflater;
    private View rootView;
    private ViewGroup itemContainer;
    private ItemSelectedListener listener;
    private ImageView upArrow;
    private ImageView downArrow;
    private HorizontalScrollView scrollView;
    private int animStyleIndex;
    /**
     * Count of added items. It is also the position the next item receives and its slot in
     * itemContainer.
     */
    private int itemCount;
    
    /**
     * Creates a new {@link ActionPopup} with the given context.
     * @param ctx the context
     */
    public ActionPopup(final Context ctx) {
        super(ctx);
        
        // The inflated layout must contain the item container, both arrows and the scroll view
        // looked up below.
        inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (ViewGroup)inflater.inflate(LayoutIds.action_popup, null);
        itemContainer = (ViewGroup)rootView.findViewById(ViewIds.popup_items);
        upArrow = (ImageView)rootView.findViewById(ViewIds.popup_arrow_up);
        downArrow = (ImageView)rootView.findViewById(ViewIds.popup_arrow_down);
        scrollView = (HorizontalScrollView)rootView.findViewById(ViewIds.popup_scroll);
        
        // set the content view
        setContentView(rootView);
        
        // 1 -> left
        // 2 -> right
        // 3 -> center
        // 4 -> fade
        animStyleIndex = 5; // 5 -> auto
        itemCount = 0;
        
        // create a handler so we can sync to UI thread
        handler = new Handler(this);
    }

    /**
     * True until the first addItem call; MapBubblePopupView uses it to hide its More button when
     * no action qualified.
     */
    public final boolean isEmpty(){
        return itemCount==0;
    }
    /**
     * Registers a listener that can be notified when a item is selected. Item selected is made in the form of a integer value
     * that will refer to the items index value in relation to the menu.
     * 
     * @param listener
     */
    public final void setListener(final ItemSelectedListener listener) {
        this.listener = listener;
    }
    
    /**
     * Adds a new item to the Menu item.
     * 
     * @param item the item to add
     */
    public final void addItem(final PopupItem item) {
        
        final String title = item.getLabel();
        final Drawable icon = item.getIcon();
        
        final View container = inflater.inflate(LayoutIds.action_popup_item, null);
        final ImageView imageView = (ImageView)container.findViewById(ViewIds.popup_item_icon);
        final TextView textView = (TextView)container.findViewById(ViewIds.popup_item_label);
        
        // A missing icon or label hides that view with GONE, so an item can show text only or an
        // icon only.
        if (icon != null) {
            imageView.setImageDrawable(icon);
        } else {
            imageView.setVisibility(View.GONE);
        }
        
        if (title != null) {
            textView.setText(title);
        } else {
            textView.setVisibility(View.GONE);
        }
        
        // The position is captured before the increment, so the first item gets 0, the second 1,
        // and so on; listeners map these positions back to actions in the order the items were
        // added.
        final int index = itemCount;
        container.setOnClickListener(new PopupItemClickListener(this, index));
        container.setFocusable(true);
        container.setClickable(true);
        
        itemContainer.addView(container, itemCount);
        itemCount++;
    }
    
    public final void showAt(final View anchor) {
        // prepare the popup window
        show();
        
        // determine anchor location
        final int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        
        final Rect anchorRect = new Rect(
            location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        
        // layout the view
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // These sizes come from the measure pass just above, so they cover every item added so
        // far.
        final int rootHeight = rootView.getMeasuredHeight();
        final int rootWidth = rootView.getMeasuredWidth();
        final int screenWidth = windowManager.getDefaultDisplay().getWidth();
        
        // calculate x and y
        int xPos = ((screenWidth - rootWidth) / 2);
        int yPos = anchorRect.top - rootHeight;
        
        // The popup starts centred on the screen and is shifted so its right edge meets the
        // anchor's right edge when the anchor would stick out past it. For example, a 480 wide
        // screen and a 200 wide popup give xPos 140; an anchor ending at 400 exceeds 340, so xPos
        // becomes 200 plus the container's right padding.
        if (anchorRect.right > (xPos + rootWidth)) {
            xPos = ((anchorRect.right - rootWidth) + itemContainer.getPaddingRight());
        }
        
        boolean onTop = true;
        
        // Space above is taken as the anchor's top on screen.
        final int screenHeight = anchorRect.top;
        // When the popup is taller than the space above the anchor, it is placed at the anchor's
        // bottom instead and onTop becomes false, which selects the up arrow and the below
        // animation styles.
        if (rootHeight > screenHeight) {
            yPos = anchorRect.bottom;
            onTop = false;
        }
        
        int showArrow = ((onTop) ? ViewIds.popup_arrow_down : ViewIds.popup_arrow_up);
        // The down arrow's width is used for whichever arrow is shown.
        int arrowWidth = downArrow.getMeasuredWidth();
        int headerArrow = ViewIds.popup_arrow_down;
        
        // Horizontal offset of the anchor's centre inside the popup. The visible arrow's left
        // margin is this value minus half the arrow width, so the arrow's middle lines up with the
        // anchor's centre.
        int requestedX = anchorRect.centerX() - xPos;
        
        // set the arrow position
        final ImageView arrowToUse = (showArrow == headerArrow) ? downArrow : upArrow;
        final ImageView arrowToHide = (showArrow == headerArrow) ? upArrow : downArrow;
        final ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)arrowToUse.getLayoutParams();
        final int arrowLeft = requestedX - arrowWidth / 2;
        
        // set the arrow to display
        arrowToUse.setVisibility(View.VISIBLE);
        param.leftMargin = arrowLeft;
        // INVISIBLE rather than GONE keeps the hidden arrow's space in the layout.
        arrowToHide.setVisibility(View.INVISIBLE);
        
        // arrow position on screen
        final int scrollX = anchorRect.centerX() - arrowWidth / 2;
        
        // set the animation
        switch (animStyleIndex) {
            case 1:
                popupWindow.setAnimationStyle((onTop ? StyleIds.popup_left_above : StyleIds.popup_left_below));
                break;
                
            case 2:
                popupWindow.setAnimationStyle((onTop ? StyleIds.popup_right_above : StyleIds.popup_right_below));
                break;
                
            case 3:
                popupWindow.setAnimationStyle((onTop ? StyleIds.popup_center_above : StyleIds.popup_center_below));
                break;
                
            case 4:
                popupWindow.setAnimationStyle((onTop ? StyleIds.popup_fade_above : StyleIds.popup_fade_below));
                break;
                
            // Auto mode picks the style from where the arrow lands. On a 480 wide screen, an arrow
            // at x 100 (at most 120) uses left, one at 200 (between 120 and 360) uses center, and
            // one at 400 uses right.
            case 5:
                if (scrollX <= screenWidth / 4) {
                    popupWindow.setAnimationStyle((onTop ? StyleIds.popup_left_above : StyleIds.popup_left_below));
                } else if (scrollX > screenWidth / 4 && scrollX < screenWidth / 4 * 3) {
                    popupWindow.setAnimationStyle((onTop ? StyleIds.popup_center_above : StyleIds.popup_center_below));
                } else {
                    popupWindow.setAnimationStyle((onTop ? StyleIds.popup_right_above : StyleIds.popup_right_below));
                }
                break;
                
            default:
                break;
        }
        
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }

    /* (non-Javadoc)
     * @see android.os.Handler.Callback#handleMessage(android.os.Message)
     */
    @Override
    public final boolean handleMessage(final Message msg) {
        boolean handled = true;
        
        switch (msg.what) {
            // Sent by PopupItemClickListener with the item position in arg1.
            case 578:
                
                final int index = msg.arg1;
                // The listener is optional; without one, a tap only closes the popup. Dismissal is
                // queued as its own message, so it runs after the listener has returned.
                if (listener != null) {
                    listener.onItemSelected(index);
                }
                
                // close popup
                handler.sendEmptyMessage(579);
                break;
                
            case 579:
                dismiss();
                break;
                
            default:
                // Returning false lets the Handler fall back to its own handleMessage for any
                // other code.
                handled = false;
        }
        
        return handled;
    }
}
