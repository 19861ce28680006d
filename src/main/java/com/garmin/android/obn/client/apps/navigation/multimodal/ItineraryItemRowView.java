package com.garmin.android.obn.client.apps.navigation.multimodal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garmin.android.obn.client.AnimationIds;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ResourceIds;
import com.garmin.android.obn.client.StyleableIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.service.nav.ItineraryItem;

/**
 * Hosts an itinerary item for display in a multi-modal route class. Handles the expanding and collapsing of itinerary item along with
 * formatting of text, instructions, and icons displayed.
 */
public final class ItineraryItemRowView extends LinearLayout implements View.OnClickListener {
    /**
     * Does nothing here. ItineraryAdapter sets itself as each row's click listener to toggle
     * expansion.
     */
    @Override
    public final void onClick(final View view) {
    }

    /**
     * Inflates and initializes this view
     * 
     * @param context
     *            Context used to inflate and initialize the view
     */
    public ItineraryItemRowView(final Context context) {
        super(context);
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflator.inflate(LayoutIds.itineraryItemRow, this, true);
        // Initialize shared TypedArray
        TypedArray array = context.obtainStyledAttributes(StyleableIds.ATTRS_STATES);
        // Initialize theme selected background
        this.selectedBackgroundId = array.getResourceId(StyleableIds.CORNER_RADIUS, ResourceIds.selectedBackground);
        array.recycle();

        array = context.obtainStyledAttributes(StyleableIds.ATTRS_DRAWABLE_LIST);
        // Initialize theme expanded icon
        this.expandedIcon = array.getDrawable(StyleableIds.MIN_SIZE);
        // Initialize theme collapsed icon
        this.collapsedIcon = array.getDrawable(StyleableIds.MAX_SIZE);
        array.recycle();

        // Initialize subviews
        this.instructionsContainer = (RelativeLayout) this.findViewById(ViewIds.instructionsContainer);
        this.instructionsView = (DrillDownInstructionsView) this.findViewById(ViewIds.instructions);
        this.infoView = (ItineraryItemInfoView) this.findViewById(ViewIds.itineraryItemInfo);
        this.actionButton = (Button) this.findViewById(ViewIds.actionButton);
        this.toggleIcon = (ImageView) this.findViewById(ViewIds.toggleIcon);

        // Loaded once and reused for every animated expand.
        this.expandAnimation = AnimationUtils.loadAnimation(this.getContext(), AnimationIds.expand);
    }

    /**
     * Binds the widget to the backing ItineraryItem
     * 
     * @param itineraryItem
     *            Item to display
     * @param isSelected
     *            Whether the item is the selected one
     * @param units
     *            Unit system used to format the instructions
     */
    public final void bind(final ItineraryItem itineraryItem, final boolean isSelected, final int units) {
        // Initialize the ItineraryItemInfoView subview
        this.infoView.setItinerary(itineraryItem);
        // Rows are recycled by the adapter, so every bind resets visibility, the action button and
        // the background. This stops state from an earlier item from carrying over.
        this.instructionsView.setVisibility(View.VISIBLE);
        this.instructionsView.setItinerary(itineraryItem, isSelected, units);
        this.actionButton.setVisibility(View.GONE);
        this.actionButton.setOnClickListener(null);
        // Selected items use the theme's selected background
        if (isSelected) {
            this.infoView.setBackgroundResource(this.selectedBackgroundId);
        } else {
            this.infoView.setBackgroundResource(ResourceIds.itemBackground);
        }

    }

    /**
     * Handles the display of the expand and collapse of the displayed itinerary item's instructions
     * 
     * @param isSelected
     *            Flag represents if the view is expanded
     * @param animate
     *            Flag represents if the display transition should be animated
     */
    public final void setExpanded(final boolean isSelected, final boolean animate) {
        // Here isSelected means expanded. Without animate, no layout animation is set by this
        // call.
        if (animate) {
            LayoutAnimationController controller = new LayoutAnimationController(this.expandAnimation);
            this.instructionsContainer.setLayoutAnimation(controller);
        }

        this.toggleIcon.setVisibility(View.VISIBLE);
        if (isSelected) {
            this.instructionsContainer.setVisibility(View.VISIBLE);
            this.toggleIcon.setImageDrawable(this.expandedIcon);
        } else {
            this.instructionsContainer.setVisibility(View.GONE);
            this.toggleIcon.setImageDrawable(this.collapsedIcon);
        }
    }

    private RelativeLayout instructionsContainer;
    private DrillDownInstructionsView instructionsView;
    private ItineraryItemInfoView infoView;
    private Button actionButton;
    private ImageView toggleIcon;
    private Drawable expandedIcon;
    private Drawable collapsedIcon;
    private Animation expandAnimation;
    private final int selectedBackgroundId;

}
