package com.briroto.android.core;

import com.briroto.android.api.Listener;
import android.content.Context;

import com.briroto.android.api.Sink;
import com.briroto.android.api.Stream;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.ClipboardWriter;
import com.briroto.android.hal.DeviceInfo;
import com.briroto.android.hal.StringUtil;

/**
 * Builds the invite request URL from the Options state and, once the reply is parsed, either
 * reports server delivery or delivers the invite on the client side.
 */
class InviteRequest
    extends TicketRequest
{
    public InviteRequest()
    {
        // Create response handler
        m_response = new InviteResponse();
        // responseParser must point at the same object as m_response, or handleResponse would read
        // a reply that was never filled in.
        responseParser = m_response;
    }

    /**
     * Prepares this request to be started.
     */
    public final void prepare()
    {
        // Reset the state and figure out what type of invitation we're working with
        m_state.setStatus(1);
        // action holds the invitation type and drives both buildUrl and the delivery switch in
        // handleResponse.
        action = m_state.getType();

        // Server versus client-side delivery
        switch (action) {
            // These types start out as server delivery and every other type as client delivery.
            // The second switch can still override types 3, 4, 5 and 10, and type 10 is always
            // decided again there.
            case 1:
            case 2:
            case 7:
            case 10:
                m_serverSend = true;
                break;

            default:
                m_serverSend = false;
                break;
        }

        // Some types need a closer look
        switch (action) {
            case 3:
            {
                // Decide based on the send mode and the service level
                int mode = m_session.getMode();
                // Level 1 sends from the server unless mode is 1, level 2 only when mode is 3, and
                // level 3 always. Any other level keeps the false set above.
                switch (m_session.getResponseCount()) {
                    case 1:
                        m_serverSend = (1 != mode);
                        break;

                    case 2:
                        m_serverSend = (3 == mode);
                        break;

                    case 3:
                        m_serverSend = true;
                        break;
                }
                break;
            }

            case 4:
                Stream twitter = m_session.getStream();
                if (twitter.getAccountList().size() > 0) {
                    // If using a linked account, check the setting
                    Properties props = twitter.findAccount("twitter", "invite_client_send");
                    // A missing setting counts as server delivery; only a true invite_client_send
                    // switches to the client.
                    m_serverSend = (null == props) || !props.getBoolean();
                }
                else {
                    // Sanity check our inputs
                    TokenListener accounts = (TokenListener)m_session.getMessenger();
                    // Without linked accounts, server delivery needs all four values to be
                    // non-empty. They are kept here for the data parameter in buildUrl.
                    m_consumerKey = accounts.getTwitterKey();
                    m_consumerSecret = accounts.getTwitterSecret();
                    m_oauthToken = accounts.getTwitterToken();
                    m_oauthTokenSecret = accounts.getTwitterTokenSecret();
                    m_serverSend = !(StringUtil.isEmpty(m_consumerKey) || StringUtil.isEmpty(m_consumerSecret) || StringUtil.isEmpty(m_oauthToken) || StringUtil.isEmpty(m_oauthTokenSecret));
                }
                break;

            case 5:
                Stream facebook = m_session.getStream();
                if (facebook.getAccountList().size() > 0) {
                    // If using a linked account, check the setting
                    Properties props = facebook.findAccount("facebook", "invite_client_send");
                    m_serverSend = (null == props) || !props.getBoolean();
                }
                else {
                    // Sanity check our inputs
                    m_facebookData = ((TokenListener)m_session.getMessenger()).getFacebookToken();
                    // Server delivery only when a token is present; the token is sent as the data
                    // parameter.
                    m_serverSend = !StringUtil.isEmpty(m_facebookData);
                }
                break;

            case 10:
                Stream evernote = m_session.getStream();
                if (evernote.getAccountList().size() > 0) {
                    // If using a linked account, check the setting
                    Properties props = evernote.findAccount("evernote", "invite_client_send");
                    m_serverSend = (null == props) || !props.getBoolean();
                }
                else {
                    // Sanity check our inputs
                    m_evernoteData = ((TokenListener)m_session.getMessenger()).getEvernoteToken();
                    // Same rule as the facebook branch, using the evernote token.
                    m_serverSend = !StringUtil.isEmpty(m_evernoteData);
                }
                break;
        }

        // Get the parameters to pass along
        m_subtype = m_state.getSubtype();
        m_name = m_state.getName();
        m_address = m_state.getAddress();
        m_bot = m_state.getBot();
        m_brand = m_state.getBrand();
        m_visible = m_state.isVisible();

        // Overriding flags
        m_forceClient = m_state.isClientOnly();
        // The client-only flag overrides every decision above, and handleResponse checks it again.
        if (m_forceClient) {
            m_serverSend = false;
        }
    }

    /**
     * @see TicketRequest#buildUrl
     */
    @Override
    public final boolean buildUrl( StringBuilder outUrl )
    {
        // Start building up all the parameters we want to pass
        appendPrefix( outUrl );
        // appendPrefix runs before the query string, so anything a subclass adds lands ahead of
        // the '?'.
        outUrl.append( "?locale=" );
        outUrl.append( DeviceInfo.getLocale() );
        outUrl.append( "&region=" );
        outUrl.append( DeviceInfo.getLocaleCode() );
        outUrl.append( "&type=" );
        outUrl.append( Invitation.typeName( action ) );

        if (m_serverSend) {
            switch (action) {
                case 4:
                    // Compile all the authorization data
                    if (null != m_oauthToken) {
                        StringBuilder nestedParams = new StringBuilder(1024);
                        nestedParams.append( "consumer_key=" );
                        nestedParams.append( m_consumerKey );
                        nestedParams.append( "&consumer_secret=" );
                        nestedParams.append( m_consumerSecret );
                        nestedParams.append( "&oauth_token=" );
                        nestedParams.append( m_oauthToken );
                        nestedParams.append( "&oauth_token_secret=" );
                        nestedParams.append( m_oauthTokenSecret );

                        outUrl.append( "&data=" );
                        // The nested pairs are URL-encoded as one value so their '&' and '=' do
                        // not split the outer query. For example, consumer_key=a&... becomes a
                        // single data parameter.
                        outUrl.append( StringUtil.urlEncode( nestedParams.toString() ) );
                    }
                    break;
                case 5:
                    if (null != m_facebookData) {
                        outUrl.append( "&data=" );
                        outUrl.append( StringUtil.urlEncode( m_facebookData ) );
                    }
                    break;
                case 10:
                    if (null != m_evernoteData) {
                        outUrl.append( "&data=" );
                        outUrl.append( StringUtil.urlEncode( m_evernoteData ) );
                    }
                    break;
            }

            // send=server or send=client tells the other side which party delivers the invite.
            outUrl.append( "&send=server" );
        }
        else {
            outUrl.append( "&send=client" );
        }

        // Add all the optional items
        if (!StringUtil.isEmpty( m_subtype )) {
            outUrl.append( "&subtype=" );
            outUrl.append( StringUtil.urlEncode( m_subtype ) );
        }
        if (!StringUtil.isEmpty( m_address )) {
            outUrl.append( "&address=" );
            outUrl.append( StringUtil.urlEncode( m_address ) );
        }
        if (!StringUtil.isEmpty( m_bot )) {
            outUrl.append( "&bot=" );
            outUrl.append( StringUtil.urlEncode( m_bot ) );
        }
        if (!StringUtil.isEmpty( m_name )) {
            outUrl.append( "&name=" );
            outUrl.append( StringUtil.urlEncode( m_name ) );
        }
        if (m_visible) {
            outUrl.append( "&visible=all" );
        }
        if (!StringUtil.isEmpty( m_text )) {
            outUrl.append( "&text=" );
            outUrl.append( StringUtil.urlEncode( m_text ) );
        }
        if (!StringUtil.isEmpty( m_brand )) {
            outUrl.append( "&brand=" );
            outUrl.append( StringUtil.urlEncode( m_brand ) );
        }
        // appendSuffix runs after every parameter, so subclass text always ends the URL.
        appendSuffix( outUrl );

        // URL building always reports success.
        return true;
    }

    /**
     * Optional call to allow subclasses to append prefix data to the base URL.
     * 
     * @param outUrl The URL currently being built up.
     */
    public void appendPrefix(StringBuilder outUrl)
    {
    }

    /**
     * Optional call to allow subclasses to append suffix data to the base URL.
     * 
     * @param outUrl The URL currently being built up.
     */
    public void appendSuffix(StringBuilder outUrl)
    {
    }

    /**
     * Helper called once the response is handled.
     */
    public void onComplete()
    {
    }

    /**
     * A reply counts as success only with result "ok" plus both an id and a url. Anything else
     * takes the failure path and posts m_failCode.
     */
    @Override
    public final boolean handleResponse()
    {
        boolean ok;

        // Check to be sure the query result was good
        if ((m_response.resultStatus.equals( "ok" )) && (null != m_response.id) && (null != m_response.url)) {
            // Update our state information
            m_state.setCode( m_response.id );
            // The state gets id, url, text and created before any event is posted, so listeners
            // see them.
            m_state.setUrl( m_response.url );
            m_state.setText( m_response.text );
            m_state.setCreatedTime( m_response.created );

            // How we deal with posting the invite depends on how we want to send it
            if (m_serverSend) {
                // All we have to do is tell the user how it went
                m_state.setStatus( m_response.status );
                // For server delivery the state is the server's status, which is 4 when the reply
                // has none.
                if (null != m_callback) {
                    m_callback.onEvent( m_session, m_stateCode, m_successCode, m_callback );
                }
            }
            else if (m_forceClient) {
                // Leave the delivery to the client
                m_state.setStatus( 3 );
                if (null != m_callback) {
                    m_callback.onEvent( m_session, m_stateCode, m_clientCode, m_callback );
                }
            }
            else {
                // Perform our own delivery
                m_state.setStatus( 3 );
                switch (action) {
                    case 3:
                    {
                        // With mode 1 the device sends the SMS itself. Only a failed send is
                        // reported right away.
                        int mode = m_session.getMode();
                        if (1 == mode) {
                            // Send the prepared message by SMS
                            m_state.buildMessage();
                            if (!m_session.getResponseHandler().handle( m_state.getAddress(), m_state.getText(), new InviteCallback( (InviteRequest)StringUtil.identity( this ) ) )) {
                                // Sending the SMS failed, update state
                                m_state.complete(false);
                                if (null != m_callback) {
                                    m_callback.onEvent( m_session, m_stateCode, m_failCode, m_callback );
                                }
                            }
                            break;
                        }
                        // Mode 2 asks the client to deliver; any other mode posts nothing here.
                        if ((2 == mode) && (null != m_callback)) {
                            m_callback.onEvent( m_session, m_stateCode, m_clientCode, m_callback );
                        }
                        break;
                    }

                    case 4:
                    case 5:
                    case 6:
                    case 8:
                    case 10:
                        // Ask the client to deliver the invite
                        if (null != m_callback) {
                            m_callback.onEvent( m_session, m_stateCode, m_clientCode, m_callback );
                        }
                        break;

                    // The link goes to the clipboard and success is reported at once, with no
                    // later callback.
                    case 9:
                    {
                        Context context;

                        // Copy the link to the clipboard
                        context = m_session.getPlatform().getContext();
                        (new ClipboardWriter( context )).setText( m_state.getUrl() );
                        m_state.complete(true);
                        if (null != m_callback) {
                            m_callback.onEvent( m_session, m_stateCode, m_successCode, m_callback );
                        }
                        break;
                    }

                    // The custom handler's boolean decides both the recorded result and which code
                    // is posted.
                    case 11:
                        // Let the custom handler deliver the invite
                        boolean success = ((ShareTargetProvider)m_session.getToken()).dispatch( m_pending, m_state );
                        int resultCode = (success ? m_successCode : m_failCode);
                        m_state.complete(success);
                        if (null != m_callback) {
                            m_callback.onEvent( m_session, m_stateCode, resultCode, m_callback );
                        }
                        break;
                }
            }

            // Let subclasses finish up
            onComplete();

            // By this point onComplete has run for every accepted reply, after any event was
            // posted.
            ok = true;
        }
        else {
            // Figure out reason for failure
            int error;
            // Both linked-account errors refresh the linked accounts before the failure is
            // reported. Any other message maps to error 1.
            if (m_response.errorMessage.equals( "invalid_linked_account_token" )) {
                error = 8;
                m_session.getStream().requestSync();
            }
            else if (m_response.errorMessage.equals( "account_not_linked" )) {
                error = 7;
                m_session.getStream().requestSync();
            }
            else {
                error = 1;
            }

            // Invite command failed, relay the reason to the user
            m_state.setStatus( 7 );
            // State 7 and the error are stored before the fail event, so listeners can read the
            // reason.
            m_state.setListener( new ServerError( error, m_response.errorMessage, m_response.errorDetail ) );
            if (null != m_callback) {
                m_callback.onEvent( m_session, m_stateCode, m_failCode, m_callback );
            }

            ok = false;
        }

        return ok;
    }

    /**
     * @see TicketRequest#reset
     */
    @Override
    public final void reset()
    {
        // A fresh response object keeps values from an earlier reply out of the next parse.
        // responseParser must be repointed along with it.
        m_response = new InviteResponse();
        responseParser = m_response;
    }

    /**
     * Updates the state information with the result of a client-side delivery.
     * 
     * @param success True if the delivery succeeded.
     */
    public final void setServerSend(boolean success)
    {
        // A result is ignored once the session is inactive or the state is no longer 2, so a late
        // result posts nothing.
        if (m_session.isActive()) {
            if (2 == m_state.getStatus()) {
                m_state.complete(success);
                if (null != m_callback) {
                    m_callback.onEvent(m_session, m_stateCode, (success ? m_successCode : m_failCode), m_callback);
                }
            }
        }
    }

    protected String      m_subtype;
    protected int         action;
    private String        m_name;
    protected String      m_address;
    protected String      m_text;
    protected String      m_bot;
    private String        m_brand;
    private String        m_facebookData;
    private String        m_evernoteData;
    private String        m_consumerKey;
    private String        m_consumerSecret;
    private String        m_oauthToken;
    private String        m_oauthTokenSecret;
    private boolean       m_forceClient;
    private boolean       m_serverSend;
    private boolean       m_visible;
    protected InternalProfile     m_state;
    protected Session     m_pending;
    /**
     * May be null; every post above checks it first.
     */
    protected Sink        m_callback;
    protected int         m_stateCode;
    protected int         m_clientCode;
    protected int         m_failCode;
    protected int         m_successCode;
    protected Session2    m_session;
    private InviteResponse m_response;
}
