package com.garmin.android.obn.client;

/** Resource ids read by the code, each taken from the generated R. */
public final class AnimIds {

    public static final int dashHide = R.anim.dashhide;
    public static final int dashShow = R.anim.dashshow;
    public static final int FLIP_IN = R.anim.flip_in;
    public static final int FLIP_OUT = R.anim.flip_out;
    public static final int headerHide = R.anim.headerhide;
    public static final int headerShow = R.anim.headershow;
    public static final int pinDrop = R.anim.pindrop;
    public static final int pinShadowDrop = R.anim.pinshadowdrop;
    public static final int popup_hide = R.anim.popup_hide;
    public static final int popup_show = R.anim.popup_show;
    public static final int slide_up = R.anim.slide_up;
    public static final int slideIn = R.anim.slidein;
    public static final int slideOut = R.anim.slideout;
    public static final int trafficFadeIn = R.anim.trafficfadein;
    public static final int trafficFadeOut = R.anim.trafficfadeout;

    private AnimIds() {
    }
}
