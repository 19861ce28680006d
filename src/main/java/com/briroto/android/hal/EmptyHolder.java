package com.briroto.android.hal;

public final class EmptyHolder { }
