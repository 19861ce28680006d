/*
 * Builds an address entry form whose visible fields, hints, input types and focus order follow the
 * address format code of the chosen region, then sends the entered parts to
 * AddressResultsActivity. onCreate reads the map setting, fills the region spinner (or hides it
 * when only one region exists), lets linkFocusChain assign the four role fields (primary,
 * secondary, third, fourth) to the two pairs of layout views, and pre-fills them from intent
 * extras or retained state. Every configured field reports edits to afterTextChanged, which
 * enables the search button only while isInputValid passes. Choosing another region re-runs the
 * same layout step. In pick mode a chosen place from the results screen is passed back to the
 * caller as this activity's result.
 */
package com.garmin.android.obn.client.apps.addresssearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.garmin.android.obn.client.GarminActivity;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.settings.MapSettings;
import com.garmin.android.obn.client.widget.Region;
import com.garmin.android.obn.client.widget.RegionAdapter;

public class AddressSearchActivity extends GarminActivity implements
        TextWatcher, OnClickListener, OnItemSelectedListener,
        OnEditorActionListener {

    /**
     * True when the launching intent's action is ACTION_PICK; startSearch then waits for a result
     * instead of just starting the results screen.
     */
    private boolean pickMode;

    /**
     * The role fields are not fixed views: configureLeftFields and configureRightFields point them
     * at one of four layout EditTexts, so they stay unset until linkFocusChain has run.
     */
    private EditText primaryField;

    private EditText secondaryField;

    private EditText thirdField;

    private EditText fourthField;

    private Spinner spinner;

    private RegionAdapter adapter;

    private Button searchButton;

    /**
     * Set when the intent carries a non-empty address extra; it switches the left pair to a single
     * free-form address field and relaxes the number check in isInputValid.
     */
    private boolean hasPlaceExtra;

    private int countryCode;

    private boolean requireOption;

    /**
     * Derived from countryCode in onCreate and handed to RegionAdapter to pick which regions it
     * lists.
     */
    private int addressFormat;

    /**
     * Region whose format code drives field layout and validation; always set before
     * linkFocusChain is first called.
     */
    private Region selectedItem;

    public AddressSearchActivity() {

        activityHelper.setSubscriptionId(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The map setting decides the country code, which in turn decides the region list, the
        // postal field's keyboard and whether startSearch sends a state or a country.
        this.countryCode = MapSettings.getMapSetting(this);
        this.addressFormat = MapSettings.getMapTypeValue(countryCode);

        Intent intent = getIntent();
        String action = intent.getAction();
        if (action != null) {
            pickMode = action.equals(Intent.ACTION_PICK);
        }

        setContentView(LayoutIds.addressSearch);

        adapter = new RegionAdapter(this, addressFormat);
        // With one region there is nothing to choose, so the spinner is hidden and that single
        // region is used directly.
        if (adapter.getCount() > 1) {
            spinner = (Spinner) findViewById(ViewIds.regionSpinner);
            spinner.setAdapter(adapter);

            String lastRegion = MapSettings.getLastSelectedRegion(this);
            // Restores the region last chosen, saved by onItemSelected; an unknown code (-1) keeps
            // the adapter's default selection.
            if (!TextUtils.isEmpty(lastRegion)) {
                int index = adapter.indexOfRegionCode(lastRegion);
                if (index != -1) {
                    spinner.setSelection(index, true);
                }
            }
            // Read after the restore so the fields are laid out for the restored region, not the
            // default one.
            selectedItem = (Region) spinner.getSelectedItem();
            spinner.setOnItemSelectedListener(this);

        } else {
            findViewById(ViewIds.regionSpinner).setVisibility(View.GONE);
            selectedItem = adapter.getRegion(0);
        }

        searchButton = (Button) findViewById(ViewIds.searchButton);
        searchButton.setOnClickListener(this);
        // Starts disabled; only afterTextChanged turns it on, once some field has been edited into
        // a valid state.
        searchButton.setEnabled(false);

        String place = intent.getStringExtra(ProtocolKeys.address);
        if (!TextUtils.isEmpty(place)) {
            hasPlaceExtra = true;
        }

        // When true, a city or postal code becomes mandatory just as for format codes with
        // hasFlag8, changing both hints and validation.
        requireOption = intent.getBooleanExtra("REQUIRE_OPT", false);

        // Must run before the setText calls below, because it decides which views the role fields
        // refer to.
        linkFocusChain();

        String number = intent.getStringExtra(ProtocolKeys.number);
        String street = intent.getStringExtra(ProtocolKeys.street);
        String city = intent.getStringExtra(ProtocolKeys.city);
        String postal = intent.getStringExtra(ProtocolKeys.zip);
        String stateName = intent.getStringExtra(ProtocolKeys.state);

        if (!TextUtils.isEmpty(number)) {
            this.primaryField.setText(number);
        }

        if (!TextUtils.isEmpty(street)) {
            this.secondaryField.setText(street);
        }

        // Runs after the street extra, so a place extra replaces any street text in the same
        // field.
        if (!TextUtils.isEmpty(place)) {
            this.secondaryField.setText(place);
        }

        if (!TextUtils.isEmpty(city)) {
            this.thirdField.setText(city);
        }

        if (!TextUtils.isEmpty(postal)) {
            this.fourthField.setText(postal);
        }

        // the spinner only exists when there is more than one region
        if (!TextUtils.isEmpty(stateName) && spinner != null) {
            int stateIndex = adapter.findRegionIndex(stateName);
            // A state the region list does not hold (-1) leaves the region as it is.
            if (stateIndex >= 0)
                spinner.setSelection(stateIndex);
        }

        // Holds the text and spinner position saved by onRetainNonConfigurationInstance; applied
        // last so it wins over the intent extras after a configuration change.
        Object[] retained = (Object[]) getLastNonConfigurationInstance();
        if (retained != null) {
            if (retained[0] != null)
                this.primaryField.setText((String) retained[0]);
            if (retained[1] != null)
                this.secondaryField.setText((String) retained[1]);
            if (retained[2] != null)
                this.thirdField.setText((String) retained[2]);
            if (retained[3] != null)
                this.fourthField.setText((String) retained[3]);
            // Index 4 is only filled when a spinner existed at save time, so a non-null value
            // implies the spinner is present again.
            if (retained[4] != null)
                this.spinner.setSelection((Integer) retained[4]);
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {

        // Slots 0 to 3 hold the four role fields' text and slot 4 the spinner position; a slot
        // stays null when its view was never set up.
        Object[] state = new Object[5];

        if (primaryField != null)
            state[0] = primaryField.getText().toString();
        if (secondaryField != null)
            state[1] = secondaryField.getText().toString();
        if (thirdField != null)
            state[2] = thirdField.getText().toString();
        if (fourthField != null)
            state[3] = fourthField.getText().toString();
        if (spinner != null)
            state[4] = spinner.getSelectedItemPosition();

        return state;

    }

    /**
     * Lays out both field pairs for the current region and then links focus order. The order of
     * the two pairs depends on hasFlag8: with it set the lower views take the left roles and the
     * upper views the right roles.
     */
    private void linkFocusChain() {

        if (MapSettings.hasFlag8(selectedItem.getAddrFormatCode())) {

            configureLeftFields((EditText) findViewById(ViewIds.lowerEntryFirst),
                    (EditText) findViewById(ViewIds.lowerEntrySecond));
            configureRightFields((EditText) findViewById(ViewIds.upperEntryFirst),
                    (EditText) findViewById(ViewIds.upperEntrySecond));

        } else {
            configureLeftFields((EditText) findViewById(ViewIds.upperEntryFirst),
                    (EditText) findViewById(ViewIds.upperEntrySecond));
            configureRightFields((EditText) findViewById(ViewIds.lowerEntryFirst),
                    (EditText) findViewById(ViewIds.lowerEntrySecond));
        }

        // Focus is linked by fixed layout position, whatever role each view was given, so moving
        // down jumps over hidden views in the order upper first, upper second, lower first, lower
        // second.
        EditText left1 = (EditText) findViewById(ViewIds.upperEntryFirst);
        EditText left2 = (EditText) findViewById(ViewIds.upperEntrySecond);
        EditText right1 = (EditText) findViewById(ViewIds.lowerEntryFirst);
        EditText right2 = (EditText) findViewById(ViewIds.lowerEntrySecond);

        // For example, with upper second hidden and lower first visible, upper first moves focus
        // straight to lower first.
        if (left2.getVisibility() == View.VISIBLE) {
            left1.setNextFocusDownId(left2.getId());
        } else if (right1.getVisibility() == View.VISIBLE) {
            left1.setNextFocusDownId(right1.getId());
        } else if (right2.getVisibility() == View.VISIBLE) {
            left1.setNextFocusDownId(right2.getId());
        }

        if (right1.getVisibility() == View.VISIBLE) {
            left2.setNextFocusDownId(right1.getId());
        } else if (right2.getVisibility() == View.VISIBLE) {
            left2.setNextFocusDownId(right2.getId());
        }

        if (right2.getVisibility() == View.VISIBLE) {
            right1.setNextFocusDownId(right2.getId());
        }
    }

    /**
     * Assigns the city (thirdField) and postal (fourthField) roles to the given pair and sets
     * their visibility, hint, keyboard and listeners from the region's format code flags.
     */
    private void configureRightFields(EditText field1, EditText field2) {

        int addrFmtCode = selectedItem.getAddrFormatCode();
        boolean siColSet = MapSettings.isFlag100Clear(addrFmtCode);
        boolean onlyHwNoSet = MapSettings.isFlag80Clear(addrFmtCode);
        boolean localSet = MapSettings.hasFlag1(addrFmtCode);
        boolean searchiSet = MapSettings.hasFlag8(addrFmtCode);

        // hasFlag1 keeps the pair in order (city in field1); otherwise the postal field comes
        // first.
        if (localSet) {
            thirdField = field1;
            fourthField = field2;
        } else {
            thirdField = field2;
            fourthField = field1;
        }

        if (siColSet) {
            int hint;
            // Worked case: with hasFlag8 or requireOption true, hasFlag1 false and isFlag80Clear
            // true, the city hint is cityHintPostalFirst; without hasFlag8 and requireOption it is
            // always cityOptionalHint.
            if (searchiSet || requireOption)
                if (!localSet && onlyHwNoSet)
                    hint = StringIds.cityHintPostalFirst;
                else
                    hint = StringIds.cityHint;
            else
                hint = StringIds.cityOptionalHint;
            this.thirdField.setVisibility(View.VISIBLE);
            this.thirdField.setHint(hint);
            this.thirdField.setInputType(InputType.TYPE_CLASS_TEXT);
            // An empty filter array drops any digit filter left on this view by an earlier layout
            // for another region.
            this.thirdField.setFilters(new InputFilter[] {});
            this.thirdField.addTextChangedListener(this);
            this.thirdField.setOnEditorActionListener(this);
        } else {
            this.thirdField.setVisibility(View.GONE);
        }

        if (onlyHwNoSet) {
            this.fourthField.setVisibility(View.VISIBLE);
            int hint;
            // Both branches choose among the same three hint cases and differ only in which string
            // set is used, primary or not.
            if (MapSettings.isPrimaryMode(countryCode)) {
                if (searchiSet || requireOption)
                    if (localSet && siColSet)
                        hint = StringIds.primaryPostalAfterCityHint;
                    else
                        hint = StringIds.primaryPostalHint;
                else
                    hint = StringIds.primaryPostalOptionalHint;
                this.fourthField.setHint(hint);
                this.fourthField.addTextChangedListener(this);
                this.fourthField.setOnEditorActionListener(this);
            } else {
                if (searchiSet || requireOption)
                    if (localSet && siColSet)
                        hint = StringIds.postalAfterCityHint;
                    else
                        hint = StringIds.postalHint;
                else
                    hint = StringIds.postalOptionalHint;

                this.fourthField.setHint(hint);
                this.fourthField.addTextChangedListener(this);
                this.fourthField.setOnEditorActionListener(this);
            }
            // Every country code except 1 gets a digits-only filter and a phone keypad for the
            // postal field; code 1 gets plain text with filters cleared.
            if (countryCode != 1) {
                this.fourthField
                        .setFilters(new InputFilter[] { new DigitsKeyListener(
                                false, false) });
                this.fourthField
                        .setInputType(android.text.InputType.TYPE_CLASS_PHONE);
            } else {
                this.fourthField.setInputType(InputType.TYPE_CLASS_TEXT);
                this.fourthField.setFilters(new InputFilter[] {});
            }

        } else {
            this.fourthField.setVisibility(View.GONE);
        }
    }

    /**
     * Assigns the number (primaryField) and street or address (secondaryField) roles to the given
     * pair. With a place extra or hasFlag800 a single address field is shown and field2 hidden;
     * otherwise number and street are split, ordered by isFlag2Clear.
     */
    private void configureLeftFields(EditText field1, EditText field2) {

        int addrFmtCode = this.selectedItem.getAddrFormatCode();
        boolean placeMod = hasPlaceExtra || MapSettings.hasFlag800(addrFmtCode);

        if (placeMod) {

            boolean intno = MapSettings.isFlag2Clear(addrFmtCode);
            this.secondaryField = field1;

            int hint;
            if (intno)
                hint = StringIds.addressNumberFirstHint;
            else
                hint = StringIds.addressHint;
            // In this branch primaryField is not reassigned, so the number field keeps whatever it
            // pointed at before.
            this.secondaryField.setVisibility(View.VISIBLE);
            this.secondaryField.setHint(hint);
            this.secondaryField.setInputType(InputType.TYPE_CLASS_TEXT);
            this.secondaryField.setFilters(new InputFilter[] {});
            this.secondaryField.addTextChangedListener(this);
            this.secondaryField.setOnEditorActionListener(this);

            field2.setVisibility(View.GONE);

        } else {
            boolean iFlag = MapSettings.hasFlag20(addrFmtCode);
            boolean onlyIntersec = MapSettings.isFlag40Clear(addrFmtCode);
            boolean swapSetClear = MapSettings.isFlag2Clear(addrFmtCode);

            if (swapSetClear) {
                this.primaryField = field1;
                this.secondaryField = field2;
            } else {
                this.primaryField = field2;
                this.secondaryField = field1;
            }

            // isFlag40Clear shows the number field with digit-only entry; hasFlag20 only changes
            // its hint to the optional one.
            if (onlyIntersec) {
                int hint;
                if (iFlag)
                    hint = StringIds.numberOptionalHint;
                else
                    hint = StringIds.numberHint;

                this.primaryField.setVisibility(View.VISIBLE);
                this.primaryField.setHint(hint);
                this.primaryField.addTextChangedListener(this);
                this.primaryField.setFilters(new InputFilter[] { new DigitsKeyListener(
                        false, false) });
                this.primaryField
                        .setInputType(android.text.InputType.TYPE_CLASS_PHONE);
                this.primaryField.setOnEditorActionListener(this);
            } else
                this.primaryField.setVisibility(View.GONE);

            this.secondaryField.setVisibility(View.VISIBLE);
            this.secondaryField.setHint(StringIds.streetHint);
            this.secondaryField.setInputType(InputType.TYPE_CLASS_TEXT);
            this.secondaryField.setFilters(new InputFilter[] {});
            this.secondaryField.addTextChangedListener(this);
            this.secondaryField.setOnEditorActionListener(this);
        }
    }

    /**
     * Decides whether the search button may be enabled and whether the keyboard's Done action may
     * start a search. It checks, in order, the number field, the street or address field, then the
     * city/postal pair.
     */
    private boolean isInputValid() {

        int addrFmtCode = selectedItem.getAddrFormatCode();

        // The number is required unless hasFlag20, hasFlag800 or a place extra applies; these
        // short-circuit first, so primaryField is only read when the split layout set it.
        if (!MapSettings.hasFlag20(addrFmtCode) && !MapSettings.hasFlag800(addrFmtCode)
                && !hasPlaceExtra
                && TextUtils.isEmpty(primaryField.getText().toString()))
            return false;

        if (fourthField != null) {
            if (("ENGLAND".equals(selectedItem.getRegionCode())
                    || "NORTHERN IRELAND".equals(selectedItem.getRegionCode())
                    || "SCOTLAND".equals(selectedItem.getRegionCode())
                    || "WALES".equals(selectedItem.getRegionCode()))
                            && !MapSettings.isValidPostalCode(fourthField.getText()
                                    .toString()))
                ; // Anything will do
            else if (TextUtils.isEmpty(secondaryField.getText().toString()))
                return false;

        }

        // When a city or postal code is required, one of them is enough: a blank city with a
        // filled postal code passes.
        if (MapSettings.hasFlag8(addrFmtCode) || requireOption) {
            String city = thirdField.getText().toString();
            String postal = fourthField.getText().toString();

            if (TextUtils.isEmpty(city) && TextUtils.isEmpty(postal)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onClick(View view) {

        startSearch();
    }

    /**
     * Copies each set-up role field into the request under its protocol key, with the secondary
     * field sent as an address or a street by the same test that chose its layout.
     */
    private void startSearch() {

        Intent intent = new Intent(this, AddressResultsActivity.class);
        if (primaryField != null && primaryField.getText() != null)
            intent.putExtra(ProtocolKeys.number, primaryField.getText()
                    .toString());

        if (secondaryField != null && secondaryField.getText() != null) {

            int addrCode = selectedItem.getAddrFormatCode();

            if (hasPlaceExtra || MapSettings.hasFlag800(addrCode))
                intent.putExtra(ProtocolKeys.address, secondaryField.getText()
                        .toString());
            else
                intent.putExtra(ProtocolKeys.street, secondaryField.getText()
                        .toString());
        }

        if (thirdField != null && thirdField.getText() != null)
            intent.putExtra(ProtocolKeys.city, thirdField.getText().toString());

        if (fourthField != null && fourthField.getText() != null)
            intent.putExtra(ProtocolKeys.zip, fourthField.getText().toString());

        // without a spinner the only region is the selected one
        Region selected = spinner != null ? (Region) spinner.getSelectedItem()
                : selectedItem;
        // The region code is sent as a state or a country depending on the map setting: the
        // primary map's regions are countries, as in IntersectionSearchActivity.
        if (!MapSettings.isPrimaryMode(countryCode)) {

            intent.putExtra(ProtocolKeys.state, selected.getRegionCode());
        } else {
            intent.putExtra(ProtocolKeys.country, selected.getRegionCode());
        }

        // The format code lets the results screen interpret the parts the same way this form laid
        // them out.
        intent.putExtra("ADDRESS_FORMAT", selected.getAddrFormatCode());

        // Request code 1 is the one onActivityResult checks for.
        if (pickMode) {
            intent.setAction(Intent.ACTION_PICK);
            startActivityForResult(intent, 1);
        } else
            startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result carrying a place is passed back and closes this screen;
        // anything else leaves the form open for another try.
        if (requestCode == 1 && resultCode == RESULT_OK
                && Place.hasPlaceExtra(data)) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position,
            long id) {

        // Stores the choice so onCreate can restore it next time, then re-lays out the fields for
        // the new region's format code.
        selectedItem = adapter.getRegion(position);
        MapSettings.setLastSelectedRegion(this, selectedItem.getRegionCode());

        linkFocusChain();
    }

    @Override
    public void onNothingSelected(AdapterView parent) {

        return;
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Validation runs over all fields on every edit, since one field's content can change
        // whether another is required.
        if (isInputValid()) {
            searchButton.setEnabled(true);
        } else {
            searchButton.setEnabled(false);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

        return;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        return;
    }

    @Override
    public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {

        // Done starts the search only when the form is valid; returning false otherwise lets the
        // system handle the action normally.
        if (actionId == EditorInfo.IME_ACTION_DONE && isInputValid()) {
            startSearch();
            return true;
        }
        return false;
    }

}
