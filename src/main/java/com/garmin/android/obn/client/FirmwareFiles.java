package com.garmin.android.obn.client;

/** Resource ids read by the code, each taken from the generated R. */
public final class FirmwareFiles {

    public static final int alertTone = R.raw.alerttone;
    public static final int DEFAULT_VCT = R.raw.default_vct;
    public static final int DEPES_ENA = R.raw.depes_ena;
    public static final int DEPES_ENA_KAREN = R.raw.depes_ena_karen;
    public static final int firstSecbbsysBin = R.raw.firstsecbbsysbin;
    public static final int firstSysBin = R.raw.firstsysbin;
    public static final int PHONMAP_ENA_KAREN = R.raw.phonmap_ena_karen;
    public static final int PP = R.raw.pp;
    public static final int secondSecbbsysBin = R.raw.secondsecbbsysbin;
    public static final int secondSysBin = R.raw.secondsysbin;
    public static final int speedWarningTone = R.raw.speedwarningtone;
    public static final int SYNTH_KAREN = R.raw.synth_karen;
    public static final int SYSDCT_ENA_CFG1 = R.raw.sysdct_ena_cfg1;
    public static final int thirdSecbbsysBin = R.raw.thirdsecbbsysbin;
    public static final int thirdSysBin = R.raw.thirdsysbin;
    public static final int TOKENTN_ENA = R.raw.tokentn_ena;
    public static final int USELECT_KAREN = R.raw.uselect_karen;
    public static final int VAUTO_PIPELINE = R.raw.vauto_pipeline;

    private FirmwareFiles() {
    }
}
