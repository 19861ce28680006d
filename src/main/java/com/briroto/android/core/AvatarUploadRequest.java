package com.briroto.android.core;

import com.briroto.android.common.json.JsonParser;
import com.briroto.android.common.json.JsonParserImpl;
import com.briroto.android.common.json.JsonValueReader;
import com.briroto.android.hal.ImageSource;
import com.briroto.android.hal.StringUtil;

/**
 * Uploads the self user's avatar: POST users/self/avatar?oauth_token= with the image bytes as the
 * body. The avatar URL the server answers goes to the record. When the job ends the user service
 * is told whether it worked (UserService.setActive), which also frees it for the next upload.
 */
final class AvatarUploadRequest extends HttpJob
{
    public AvatarUploadRequest(Session2 session, InternalRecord record, ImageSource image)
    {
        m_session = session;
        m_record = record;
        m_image = image;

        RequestConfig rc = session.getRequestConfig();
        m_secure = session.isSecure();
        m_host = rc.getBaseUrl();
        m_token = rc.getToken();
    }

    @Override
    public final void onBeforeRequest()
    {
        // The image is encoded here, on the worker, with the scaling and compression changeTag set.
        m_image.process();
        byte[] data = m_image.getData();
        // Without an image or a token there is nothing to send.
        if (null == data || StringUtil.isEmpty(m_token))
        {
            cancelled = true;
            return;
        }

        StringBuilder url = new StringBuilder(256);
        url.append(m_secure ? StringUtil.literal("https://") : StringUtil.literal("http://"));
        url.append(m_host);
        url.append("users/self/avatar?oauth_token=");
        url.append(m_token);

        connection.setUrl(url.toString());
        connection.setHeader(StringUtil.literal("Content-Type"), StringUtil.literal("image/jpeg"));
        connection.setPost(true);
        connection.setBody(data, m_image.getDataLength());
    }

    @Override
    public final void onAfterRequest()
    {
        String reply = connection.getResponseText();
        AvatarResponse response = new AvatarResponse();
        JsonParser parser = new JsonParserImpl();
        parser.push(response);
        boolean parsed = parser.parse(reply);
        parser.clear();

        succeeded = parsed && response.resultStatus.equals("ok");
        if (succeeded && !StringUtil.isEmpty(response.avatarUrl))
        {
            m_record.setUrl(response.avatarUrl);
        }
    }

    @Override
    public final void onStop()
    {
        super.onStop();

        // A failure is retried while the job has an owner; any other end is reported.
        if (succeeded || cancelled || null == owner)
        {
            m_session.getUserService().setActive(succeeded);
        }
    }

    /**
     * Reads the envelope and the "avatar" URL.
     */
    static final class AvatarResponse extends ApiResponse
    {
        String avatarUrl;

        @Override
        public final boolean onValue(int level, JsonValueReader reader)
        {
            if (currentName.equals("result")) {
                resultStatus = reader.asStringCopy(true);
            } else if (currentName.equals("avatar")) {
                avatarUrl = reader.asStringCopy(true);
            } else if (currentName.equals("error")) {
                errorMessage = reader.asStringCopy(true);
            } else if (currentName.equals("error_detail")) {
                errorDetail = reader.asStringCopy(true);
            }
            return true;
        }
    }

    private final Session2 m_session;
    private final InternalRecord m_record;
    private final ImageSource m_image;
    private final boolean m_secure;
    private final String m_host;
    private final String m_token;
}
