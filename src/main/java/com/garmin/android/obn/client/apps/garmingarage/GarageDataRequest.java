/*
 * Builds the parameters of a "garminGarageData" online activity request and turns its response
 * into a list of downloadable garage items. The constructor picks the local storage directory and
 * file extension from the item type. addListener sends the type label, vehicle type, version and
 * locale. parseResponse joins each item's name with base URLs and formats from the response extras
 * and drops items already present on storage. The setters must be called before addListener for
 * their values to be sent, and createGarageData can be overridden to build a subclass for each
 * item.
 */
package com.garmin.android.obn.client.apps.garmingarage;

import android.content.Context;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StorageManager;
import com.garmin.android.obn.client.garminonline.query.ValidationException;
import com.garmin.android.obn.client.garminonline.cld.ActivityResult;
import com.garmin.android.obn.client.garminonline.cld.BaseActivity;
import com.garmin.android.obn.client.garminonline.cld.CldRequestBuilder;
import com.garmin.android.obn.client.garminonline.cld.CldResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GarageDataRequest extends BaseActivity {
    private GarageItemType type = GarageItemType.NONE;
    /**
     * Sent as-is unless setVehicleType or setVersion replaces it before addListener runs.
     */
    private String vehicleType = "All";
    private String version = "1.0.0";
    private File dataDir;
    private String fileExtension;
    
    public GarageDataRequest(Context context, GarageItemType type) {
        super(context);
        this.type = type;
        
        StorageManager sm = GarminMobileApplication.getStorageManager();
        
        // Only VEHICLE and VOICE set dataDir and fileExtension; for NONE both stay null.
        if (type == GarageItemType.VEHICLE) {
            dataDir = StorageManager.getVehicleDirectory(context);
            fileExtension = ".srf";
        } else if (type == GarageItemType.VOICE) {
            dataDir = StorageManager.getVoiceDirectory(context);
            fileExtension = ".vpm";
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void addListener(CldRequestBuilder builder) throws ValidationException {
        HashMap params = new HashMap();
        params.put("activityType", "garminGarageData");
        params.put("vContentType", type.toString());
        params.put("vType", vehicleType);                
        params.put("vVersion", version);
        Locale locale = Locale.getDefault();
        if (locale != null) {
            params.put("locale", locale.toString());
        }
        
        builder.addParams(params);
    }

    @Override
    public final Object parseResponse(CldResponse cldResponse) {
        ActivityResult ar = getActivityResult(cldResponse);
        List list = ar.getItems();
        Map extras = ar.getExtras();
        List datas = new ArrayList();

        // The four URL pieces are read once from the response extras and shared by every item in
        // the loop.
        final String previewBaseUrl = getRequiredValue(extras, "vPreviewBaseURL");
        final String previewFormat = getRequiredValue(extras, "vPreviewFormat");
        final String contentBaseUrl = getRequiredValue(extras, "vContentBaseURL");
        final String contentFormat = getRequiredValue(extras, "vContentFormat");
        
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);       
            final String name = (String)map.get("vName");
            // The local file name is the item name plus the type's extension, so for VOICE an item
            // "car" is looked up as car.vpm in the voice directory.
            File f = new File(dataDir, name + fileExtension);
            
            // If it exists, we are not interested in it because we already have it on storage.
            if (!f.exists()) {
                // Each URL is base, then name, then format: base "p/", name "car" and format
                // ".jpg" give "p/car.jpg".
                GarageData data = createGarageData(previewBaseUrl + name + previewFormat,
                        contentBaseUrl + name + contentFormat,
                        name,
                        (String)map.get("vContentSize"),
                        (String)map.get("vDescription"));
                datas.add(data);
            }
        }
        
        return datas;
    }

    public final void setVehicleType(String type) {
        vehicleType = type;        
    }
    
    public final void setVersion(String ver) {
        version = ver;      
    }
    
    /**
     * Overridable factory for each parsed item; the default builds a plain GarageData.
     */
    public GarageData createGarageData(String previewUrl, String contentUrl,
            String name, String contentSize, String description) {
        return new GarageData(previewUrl, contentUrl, name, contentSize, description);
    }
}
