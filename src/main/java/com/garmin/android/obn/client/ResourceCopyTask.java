/*
 * Puts the files the app needs on disk. It deletes every .srf file in the app's private file list,
 * then gunzips bundled assets and raw resources into the vehicle, secondary vehicle, VCT and data
 * directories. Each target is copied only when no file of that name exists yet, so a rerun leaves
 * existing files untouched. The four secondary vehicle files are copied only while the
 * StorageManager reports its secondary state as AVAILABLE. An IOException from any copy ends
 * call() at that point and propagates out, so the remaining files are not attempted.
 */
package com.garmin.android.obn.client;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.garmin.android.obn.client.util.io.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

/**
 * Background task to copy required resources to their proper locations.
 */
final class ResourceCopyTask implements Callable<Void> {

    /**
     * Supplies the private file list, resources, assets and storage directories that call() uses.
     */
    private final Context context;

    public ResourceCopyTask(Context context) {
        this.context = context;
    }

    @Override
    public Void call() throws IOException {

        // Delete all .srf files
        Context context = this.context;
        // fileList and deleteFile work only on the app's private files directory, so .srf files in
        // subdirectories or other directories are left alone.
        final String[] files = context.fileList();
        for (int i = 0, count = files.length; i < count; i++) {
            if (files[i].endsWith(".srf")) {
                context.deleteFile(files[i]);
            }
        }

        context = this.context;
        final Resources resources = context.getResources();
        final AssetManager assets = resources.getAssets();

        // Vehicle directory
        StorageManager storageManager = GarminMobileApplication.getStorageManager();
        // A missing directory is created and treated as empty; otherwise its names are listed
        // once, and each check below matches that snapshot by exact name.
        final File dirVehicle = StorageManager.getVehicleDirectory(context);
        final List<String> lstVehicle;
        if (!dirVehicle.exists()) {
            dirVehicle.mkdirs();
            lstVehicle = Collections.emptyList();
        } else {
            lstVehicle = Arrays.asList(dirVehicle.list());
        }

        // Car
        if (!lstVehicle.contains("car_blue.srf")) {
            copyAssetResource(assets, "vehicles/car_blue.srf.zip",
                    new File(dirVehicle, "car_blue.srf"));
        }
        // Pedestrian
        if (!lstVehicle.contains("pedestrian_2pc_blue.srf")) {
            copyAssetResource(assets, "vehicles/pedestrian_2pc_blue.srf.zip",
                    new File(dirVehicle, "pedestrian_2pc_blue.srf"));
        }

        // The secondary directory is created even when the secondary state checked below is not
        // AVAILABLE.
        final File dirSecondaryVehicle = StorageManager.getSecondaryVehicleDirectory(context);
        final List<String> lstSecondaryVehicle;
        if (!dirSecondaryVehicle.exists()) {
            dirSecondaryVehicle.mkdirs();
            lstSecondaryVehicle = Collections.emptyList();
        } else {
            lstSecondaryVehicle = Arrays.asList(dirSecondaryVehicle.list());
        }

        if (storageManager.getSecondaryState() == AvailabilityState.AVAILABLE) {
            // Beachball
            if (!lstSecondaryVehicle.contains("beachball.srf")) {
                copyAssetResource(assets, "vehicles/beachball.srf.zip",
                        new File(dirSecondaryVehicle, "beachball.srf"));
            }
            // Boots
            if (!lstSecondaryVehicle.contains("boots.srf")) {
                copyAssetResource(assets, "vehicles/boots.srf.zip",
                        new File(dirSecondaryVehicle, "boots.srf"));
            }
            // Crow
            if (!lstSecondaryVehicle.contains("crow.srf")) {
                copyAssetResource(assets, "vehicles/crow.srf.zip",
                        new File(dirSecondaryVehicle, "crow.srf"));
            }
            // Euro Blue
            if (!lstSecondaryVehicle.contains("euro_blue.srf")) {
                copyAssetResource(assets, "vehicles/euro_blue.srf.zip",
                        new File(dirSecondaryVehicle, "euro_blue.srf"));
            }
        }

        GarminMobileApplication.getStorageManager();
        final File dirVCT = StorageManager.getVctDirectory(context);
        final List<String> lstVCT;
        if (!dirVCT.exists()) {
            dirVCT.mkdirs();
            lstVCT = Collections.emptyList();
        } else {
            lstVCT = Arrays.asList(dirVCT.list());
        }
        // The VCT file comes from a raw resource rather than an asset, so it goes through
        // copyRawResource.
        if (!lstVCT.contains("default_vct.vpm")) {
            copyRawResource(resources, FirmwareFiles.DEFAULT_VCT,
                        new File(dirVCT, "default_vct.vpm"));
        }

        GarminMobileApplication.getStorageManager();
        // Unlike the other directories, the data directory is not created here, so it must already
        // exist for these copies to succeed. Each file is checked with its own exists() call
        // rather than against a listing.
        final File dirData = StorageManager.getDataDirectory(context);
        if (!new File(dirData, "depes_ena.dat").exists()) {
            copyRawResource(resources, FirmwareFiles.DEPES_ENA,
                        new File(dirData, "depes_ena.dat"));
        }

        if (!new File(dirData, "depes_ena_karen.dat").exists()) {
            copyRawResource(resources, FirmwareFiles.DEPES_ENA_KAREN,
                        new File(dirData, "depes_ena_karen.dat"));
        }

        if (!new File(dirData, "phonmap_ena_karen.dat").exists()) {
            copyRawResource(resources, FirmwareFiles.PHONMAP_ENA_KAREN,
                        new File(dirData, "phonmap_ena_karen.dat"));
        }

        if (!new File(dirData, "pp.dat").exists()) {
            copyRawResource(resources, FirmwareFiles.PP,
                        new File(dirData, "pp.dat"));
        }

        if (!new File(dirData, "synth_karen_dri40_155mrf22_270_06.dat").exists()) {
            copyRawResource(resources, FirmwareFiles.SYNTH_KAREN,
                        new File(dirData, "synth_karen_dri40_155mrf22_270_06.dat"));
        }

        if (!new File(dirData, "sysdct_ena_cfg1.dat").exists()) {
            copyRawResource(resources, FirmwareFiles.SYSDCT_ENA_CFG1,
                        new File(dirData, "sysdct_ena_cfg1.dat"));
        }

        if (!new File(dirData, "tokentn_ena.dat").exists()) {
            copyRawResource(resources, FirmwareFiles.TOKENTN_ENA,
                        new File(dirData, "tokentn_ena.dat"));
        }

        if (!new File(dirData, "uselect_karen_dri40.dat").exists()) {
            copyRawResource(resources, FirmwareFiles.USELECT_KAREN,
                        new File(dirData, "uselect_karen_dri40.dat"));
        }

        if (!new File(dirData, "vauto_pipeline_ena_karen_22_dri40_155mrf22.hdr").exists()) {
            copyRawResource(resources, FirmwareFiles.VAUTO_PIPELINE,
                        new File(dirData, "vauto_pipeline_ena_karen_22_dri40_155mrf22.hdr"));
        }

        // Callable<Void> needs a return value, and null is the only Void value.
        return null;
    }

    /**
     * Decompresses a gzip raw resource into file, creating or truncating it. A resource without a
     * gzip header makes the GZIPInputStream constructor throw ZipException, which is an
     * IOException.
     */
    private static void copyRawResource(Resources resources, int resId, File file)
            throws IOException {

        FileOutputStream fos = null;
        GZIPInputStream gis = null;
        InputStream is = null;
        try {
            is = resources.openRawResource(resId);
            gis = new GZIPInputStream(is);

            fos = new FileOutputStream(file);
            IoUtils.copy(gis, fos);

        } finally {
            if (fos != null) {
                IoUtils.closeQuietly(fos);
            }
            if (gis != null) {
                IoUtils.closeQuietly(gis);
            }
            if (is != null) {
                IoUtils.closeQuietly(is);
            }
        }
    }

    /**
     * Works like copyRawResource but reads resPath from the assets folder; the .zip asset names
     * are read as gzip streams, not zip archives.
     */
    private static void copyAssetResource(AssetManager am, String resPath, File file)
            throws IOException {

        GZIPInputStream gis = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = am.open(resPath, AssetManager.ACCESS_RANDOM);
            gis = new GZIPInputStream(is);
            fos = new FileOutputStream(file);
            IoUtils.copy(gis, fos);
        } finally {
            // The null checks cover failures part way through the try, such as an asset that
            // cannot be opened, so only streams that were actually created get closed.
            if (fos != null) {
                IoUtils.closeQuietly(fos);
            }
            if (gis != null) {
                IoUtils.closeQuietly(gis);
            }
            if (is != null) {
                IoUtils.closeQuietly(is);
            }
        }
    }
}
