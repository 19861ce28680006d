package com.garmin.android.obn.client.widget.mapbutton;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmin.android.obn.client.AttrIds;
import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StyleIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.nav.NavServiceConnection;

import java.util.ArrayList;

/**
 * Adapter over a list of MapButtonType entries for the drawer grid. Each item view is a
 * DrawerButton holding an icon and a label, and buttons dropped on the grid are inserted into the
 * list.
 */
public final class ButtonAdapter extends BaseAdapter
{
    public static final MapButtonType[] DEFAULT_BUTTONS = {
        MapButtonType.BUTTON_TRAFFIC,
        MapButtonType.BUTTON_LAYERS,
    };
    
    /**
     * Added to the hovered position when the drop lands in a cell's upper state; +1 inserts after
     * that cell.
     */
    private int insertOffset = +1;

    private final Context context;
    private final ArrayList buttons;
    private int trafficBackgroundRes;
    private boolean trafficOn;
    private NavServiceConnection navigation;
    
    public ButtonAdapter(Context context)
    {
        this.context = context;
        this.buttons = new ArrayList();
        this.navigation = GarminMobileApplication.getNavigation();
    }
    
    /**
     * Sets the insertion offset (default is +1). The offset is added to the original
     * insertion position whenever the upper button state is determined to apply.
     */
    public final void setInsertOffset(int offset)
    {
        this.insertOffset = offset;
    }
    
    /**
     * Sets the background drawable to apply when the traffic button is in the active state.
     */
    public final void setTrafficBackground(int bgResId)
    {
        this.trafficBackgroundRes = bgResId;
    }
    
    /**
     * Sets the active state for the traffic button.
     */
    public final void setTrafficOn(boolean on)
    {
        this.trafficOn = on;
    }
    
    /**
     * Only traffic, stop and detour depend on navigation state; every other type is always
     * available.
     */
    public final boolean isButtonAvailable(MapButtonType button)
    {
        boolean enabled = true;
        
        boolean isNavigating = navigation.isNavigating();
        switch (button) {
            case BUTTON_TRAFFIC:
                // Traffic needs both active navigation and the traffic flag.
                enabled = isNavigating && trafficOn;
                break;
            case BUTTON_STOP:
                enabled = navigation.isRunning();
                break;
            case BUTTON_DETOUR:
                enabled = isNavigating && navigation.getRoute() != null;
                break;
        }
        
        return enabled;
    }

    /**
     * Shows an enabled {@link MapButton} with its default background and
     * hides any other view.
     */
    public static void applyMapButtonState(View button, boolean enabled)
    {
        // The cast runs before the instanceof check, so button must be an ImageView.
        ImageView miniButton = (ImageView) button;
        if (button instanceof MapButton && enabled) {
            // Enabled map buttons should always render their default background
            miniButton.setImageResource(0);
            miniButton.setBackgroundResource(DrawableIds.mapButtonBackground);
            button.setVisibility(View.VISIBLE);
        }
        else {
            button.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Binds a map button view based on its {@link MapButtonType}.
     * 
     * @param button view to which to bind the button
     * @param buttonType type of button to bind to the view
     */
    public final void bindButton(View button, MapButtonType buttonType)
    {
        Resources res = this.context.getResources();

        if (button != null) {
            ImageView miniButton = (ImageView) button;
            // A null type leaves a hidden, disabled slot.
            if (buttonType == null) {
                button.setEnabled(false);
                miniButton.setVisibility(View.INVISIBLE);
            }
            else {
                // Buttons not available in the current navigation state use their disabled resources
                boolean enabled = isButtonAvailable(buttonType);

                // With traffic on, the configured background replaces the type's background, and
                // padding is left as it was.
                if (buttonType == MapButtonType.BUTTON_TRAFFIC && trafficOn) {
                    miniButton.setBackgroundResource(trafficBackgroundRes);
                }
                else if (buttonType == MapButtonType.BUTTON_BRIROTO) {
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f,
                            res.getDisplayMetrics());
                    button.setPadding(padding, padding, padding, padding);
                }
                else if (buttonType == MapButtonType.BUTTON_WHERE_AM_I) {
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f,
                            res.getDisplayMetrics());
                    button.setPadding(padding, padding, padding, padding);
                    miniButton.setBackgroundResource(buttonType.resolveAltResId(this.context, enabled));
                }
                else {
                    // 7 dp of padding, e.g. 14 px at a display density of 2.0.
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.0f,
                            res.getDisplayMetrics());
                    button.setPadding(padding, padding, padding, padding);
                    miniButton.setBackgroundResource(buttonType.resolveAltResId(this.context, enabled));
                }
                miniButton.setImageResource(buttonType.resolveResId(this.context, enabled));
                button.setEnabled(true);
                miniButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final int getCount()
    {
        return (this.buttons != null) ? this.buttons.size() : 0;
    }

    @Override
    public final Object getItem(int position)
    {
        return (this.buttons != null) ? this.buttons.get(position) : null;
    }

    @Override
    public final long getItemId(int position)
    {
        // Every item has id 0, so ids cannot tell items apart.
        return 0;
    }

    /**
     * Appends a button to the end of the current buttons.
     */
    public final void addButton(MapButtonType button)
    {
        this.buttons.add(button);
        super.notifyDataSetChanged();
    }
    
    /**
     * Inserts a button into the current set of buttons.
     * 
     * @param button type of button MapButtonType to insert
     * @param position insertion index, must be a valid index or lie at the end
     */
    public final void insertButton(MapButtonType button, int position)
    {
        // position must be in 0..size; anything else makes ArrayList throw
        // IndexOutOfBoundsException.
        this.buttons.add(position, button);
        super.notifyDataSetChanged();
    }

    public final void removeButton(int position)
    {
        if (this.buttons != null) {
            // Positions at or past the end are ignored, with no change notification.
            if (this.buttons.size() > position) {
                this.buttons.remove(position);
                super.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        DrawerButton drawerCell = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            drawerCell = (DrawerButton) inflater.inflate(LayoutIds.drawerButton, parent, false);
        }
        else {
            drawerCell = (DrawerButton) convertView;
        }
        // Tag and position are reset on every bind because convertView may be a recycled cell from
        // another position.
        drawerCell.setTag(this.buttons.get(position));
        drawerCell.position = position;

        ImageView button = (ImageView) drawerCell.findViewById(ViewIds.buttonIcon);
        TextView label = (TextView) drawerCell.findViewById(ViewIds.buttonLabel);

        MapButtonType buttonType = (MapButtonType) getItem(position);
        bindButton(button, buttonType);
        if (buttonType != null) {
            label.setText(buttonType.labelRes);

            if (isButtonAvailable(buttonType)) {
                label.setTextColor(Color.BLACK);
            }
            else {
                // The disabled label color comes from disabledTextColor in the disabledLabel
                // style, falling back to black.
                TypedArray a = context.getTheme().obtainStyledAttributes(StyleIds.disabledLabel, new int[] { AttrIds.disabledTextColor });
                int color = a.getColor(0, Color.BLACK);
                a.recycle();
                label.setTextColor(color);
            }
        }
        else {
            label.setText("Button");
        }
        
        return drawerCell;
    }
    
    public final void onButtonDropped(View source, MapButtonType buttonType)
    {
        // Drops reported by any view other than the grid are ignored.
        if (source instanceof MapButtonGrid) {
            int pos = ((MapButtonGrid) source).getHoverPosition();
            // The hover position is INVALID_POSITION (-1) when the drop missed every cell; the
            // button is then appended.
            if (pos >= 0) {
                // A cell in the upper state inserts after the hovered position
                DrawerButton cell = (DrawerButton) ((MapButtonGrid) source).getHoverTarget();
                if (cell.getState() == DrawerButton.STATE_UPPER) {
                    // Capped at the list size so the insert stays in range, e.g. position 4 of 5
                    // with offset +1 inserts at 5, the end.
                    pos = Math.min(pos + insertOffset, this.buttons.size());
                }
                insertButton(buttonType, pos);
            }
            else {
                addButton(buttonType);
            }
        }
    }
}
