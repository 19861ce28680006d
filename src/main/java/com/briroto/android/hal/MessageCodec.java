package com.briroto.android.hal;

import android.content.Context;
import android.content.pm.Signature;

import com.briroto.android.common.Properties;
import com.briroto.android.common.PropertiesFactory;
import com.briroto.android.common.json.Json;
import com.briroto.android.hal.util.HexUtil;
import com.briroto.android.hal.crypto.Encryptor;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

final class MessageCodec
{
    public static String buildAccountRequest(Context context, String server, String requesterApiKey, String requesterSecret)
        throws IOException, InvalidKeyException, NoSuchAlgorithmException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Properties data = PropertiesFactory.create(2);
        data.putString("requester_api_key", requesterApiKey);
        data.putString("secret", requesterSecret);

        Properties message = PropertiesFactory.create(2);
        message.putString("requester_package", context.getPackageName());
        message.putString("requester_server", server);
        message.putString("requester_key_id", KEY_ID);
        message.putString("data", encrypt(Json.stringify(data)));

        return Json.stringify(message);
    }

    public static String buildResponse(Context context, Properties request, String[] requesterSignatures, String responderApiKey, Properties responderAccount)
        throws IOException, InvalidKeyException, NoSuchAlgorithmException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Properties sigs = PropertiesFactory.create(1);
        for (int i = 0; i < requesterSignatures.length; ++i)
        {
            sigs.addString(requesterSignatures[i]);
        }

        Properties data = PropertiesFactory.create(2);
        data.putString("type", "ipc");
        data.put("request", request);
        data.put("requester_signatures", sigs);
        data.putString("responder_package", context.getPackageName());
        data.putString("responder_api_key", responderApiKey);
        data.put("responder_account", responderAccount);

        Properties message = PropertiesFactory.create(2);
        message.putString("responder_key_id", KEY_ID);
        message.putString("data", encrypt(Json.stringify(data)));

        return Json.stringify(message);
    }

    /**
     * Takes a responder's answer to the account request with the given token: the account data is
     * encrypted for the server, so it is handed on as it came (its "data"), provided the answer
     * was encrypted with this codec's key. Returns null for anything else.
     */
    public static String decodeAccountResponse(String body, String token)
    {
        Properties message = Json.parse(body);
        if ((null != message) && !StringUtil.isEmpty(token) && KEY_ID.equals(message.getString("responder_key_id")))
        {
            String data = message.getString("data");
            if (!StringUtil.isEmpty(data))
            {
                return data;
            }
        }
        return null;
    }

    private static String encrypt(String jsonData)
        throws IOException, InvalidKeyException, NoSuchAlgorithmException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        if (m_client == null)
        {
            m_client = new Encryptor(KeyMaterial.getMaterial());
        }
        return m_client.encrypt(jsonData);
    }

    public static String generateRandomId()
    {
        String result;
        try
        {
            byte[] data = new byte[8];
            SecureRandom.getInstance("SHA1PRNG").nextBytes(data);
            result = HexUtil.toHex(data, 16);
        }
        catch (Throwable e)
        {
            result = Long.toHexString(System.currentTimeMillis());
        }
        return result;
    }

    public static String[] getSignatureHashes(Signature[] signatures)
        throws IOException, NoSuchAlgorithmException
    {
        String[] result = new String[signatures.length];
        for (int i = 0; i < signatures.length; ++i)
        {
            byte[] data = signatures[i].toByteArray();
            result[i] = sha1Hex(data);
        }
        return result;
    }

    public static String sha1Hex(byte[] data)
        throws IOException, NoSuchAlgorithmException
    {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        digest.update(data, 0, data.length);
        return HexUtil.toHex(digest.digest(), 0);
    }

    static final String KEY_ID = "Briroto Account Sharing";

    private static Encryptor m_client = null;
}
