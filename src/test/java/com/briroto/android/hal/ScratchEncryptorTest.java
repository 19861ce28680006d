package com.briroto.android.hal;

import static org.junit.Assert.assertEquals;

import com.briroto.android.hal.crypto.Encryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScratchEncryptorTest {
    @Test
    public void encrypts() throws Exception {
        Encryptor e = new Encryptor(KeyMaterial.getMaterial());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 50; i++) sb.append("0123456789");
        String out = e.encrypt(sb.toString());
        byte[] raw = android.util.Base64.decode(out, android.util.Base64.DEFAULT);
        System.out.println("ENC len=" + raw.length + " hex=" + com.briroto.android.hal.util.HexUtil.toHex(new byte[]{1, (byte)0xab}, 0) + " trunc=" + com.briroto.android.hal.util.HexUtil.toHex(new byte[]{1,2,3,4}, 3));
        assertEquals(0, raw.length % 128);
    }
}
