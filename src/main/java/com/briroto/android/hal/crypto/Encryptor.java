package com.briroto.android.hal.crypto;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Encrypts text for the holder of a certificate's private key: RSA with PKCS#1 padding, in
 * blocks as large as the key allows, joined and Base64 encoded.
 */
public final class Encryptor
{
    public Encryptor(String base64Certificate)
        throws CertificateException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException
    {
        byte[] der = Base64.decode(base64Certificate, Base64.DEFAULT);
        X509Certificate certificate = (X509Certificate)CertificateFactory.getInstance("X.509")
            .generateCertificate(new ByteArrayInputStream(der));
        m_cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        m_cipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
        // PKCS#1 v1.5 padding takes 11 bytes of each block.
        m_blockSize = (((java.security.interfaces.RSAPublicKey)certificate.getPublicKey()).getModulus().bitLength() + 7) / 8 - 11;
    }

    public String encrypt(String text)
        throws IOException, BadPaddingException, IllegalBlockSizeException
    {
        byte[] plain = text.getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        synchronized (m_cipher)
        {
            for (int offset = 0; offset < plain.length; offset += m_blockSize)
            {
                out.write(m_cipher.doFinal(plain, offset, Math.min(m_blockSize, plain.length - offset)));
            }
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private final Cipher m_cipher;
    private final int m_blockSize;
}
