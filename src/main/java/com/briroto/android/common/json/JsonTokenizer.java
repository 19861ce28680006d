package com.briroto.android.common.json;

import com.briroto.android.common.Item;
import com.briroto.android.hal.StringUtil;

/**
 * Splits JSON input into individual tokens
 */
public final class JsonTokenizer implements Item
{
    /**
     * Begins parsing with no input
     */
    public JsonTokenizer()
    {
        // Only the letters after the first are stored, because nextToken has already consumed the
        // first one.
        token = new JsonToken();
        trueText = StringUtil.makeString("rue");
        falseText = StringUtil.makeString("alse");
        nullText = StringUtil.makeString("ull");
    }

    /**
     * Identifies the input to be tokenized
     *
     * @param input The data
     * @param limit  The upper limit of characters to consume (may be less the length of the input)
     */
    public final void setInput(char[] input, int limit)
    {
        // Reading stops at limit even when the array is longer.
        buffer = input;
        pos = 0;
        this.limit = limit;

        // The token refers to the same array, not a copy.
        token.chars = buffer;
    }

    /**
     * Provides a flag for input that contains invalid tokens
     */
    public static final int TOKEN_ERROR = 15;

    /**
     * Provides a flag for end of input
     */
    public static final int TOKEN_END = 1;

    /**
     * Provides a flag for '{'
     */
    public static final int TOKEN_BEGIN_OBJECT = 2;

    /**
     * Provides a flag for '}'
     */
    public static final int TOKEN_END_OBJECT = 3;

    /**
     * Provides a flag for '['
     */
    public static final int TOKEN_BEGIN_ARRAY = 4;

    /**
     * Provides a flag for ']'
     */
    public static final int TOKEN_END_ARRAY = 5;

    /**
     * Provides a flag for a string value
     */
    public static final int TOKEN_STRING = 6;

    /**
     * Provides a flag for a long value
     */
    public static final int TOKEN_LONG = 7;

    /**
     * Provides a flag for a double value
     */
    public static final int TOKEN_DOUBLE = 8;

    /**
     * Provides a flag for the value 'true'
     */
    public static final int TOKEN_TRUE = 9;

    /**
     * Provides a flag for the value 'false'
     */
    public static final int TOKEN_FALSE = 10;

    /**
     * Provides a flag for the value 'null'
     */
    public static final int TOKEN_NULL = 11;

    /**
     * Provides a flag for ','
     */
    public static final int TOKEN_COMMA = 12;

    /**
     * Provides a flag for ':'
     */
    public static final int TOKEN_COLON = 13;

    /**
     * Provides a flag for comments '/*' or '//'
     */
    public static final int TOKEN_COMMENT = 14;

    /**
     * Reads the next JSON token into the shared token.
     *
     * @return  Whether a token was identified
     */
    public final boolean nextToken()
    {
        // End of input gives TOKEN_END and still returns true; only invalid tokens return false.
        boolean valid = true;

        // Always skip whitespace
        skipWhitespace();

        // Initialize the token since we know where we do begin
        token.start = pos;

        switch (readChar())
        {
            // Both the end of input and a literal NUL char in the data end up here.
            case '\0':
                // Empty token
                token.type = TOKEN_END;
                break;
            case ',':
                token.type = TOKEN_COMMA;
                break;
            case ':':
                token.type = TOKEN_COLON;
                break;
            case '[':
                token.type = TOKEN_BEGIN_ARRAY;
                break;
            case ']':
                token.type = TOKEN_END_ARRAY;
                break;
            case '{':
                token.type = TOKEN_BEGIN_OBJECT;
                break;
            case '}':
                token.type = TOKEN_END_OBJECT;
                break;
            case '"':
            {
                // Consume up to the closing quote and advance past it
                token.type = TOKEN_STRING;
                char current = 0;
                // A backslash makes the next char be skipped, so \" does not close the string.
                while (pos != limit)
                {
                    current = readChar();
                    if (current == '\\')
                    {
                        readChar();
                    }
                    else if (current == '"')
                    {
                        break;
                    }
                }
                // An unterminated string is an error. For "ab" at index 0, the token spans 0 to 4,
                // both quotes included, as JsonValueReader expects.
                valid = (current == '"');
                break;
            }
            case 'n':
                token.type = TOKEN_NULL;
                // Only the letters are compared; whatever follows is left to the next token.
                valid = matchLiteral(nullText, 3);
                break;
            case 't':
                token.type = TOKEN_TRUE;
                valid = matchLiteral(trueText, 3);
                break;
            case 'f':
                token.type = TOKEN_FALSE;
                valid = matchLiteral(falseText, 4);
                break;
            case '-':
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
            {
                // Parse the various components of the number, to identify the type
                token.type = TOKEN_LONG;
                while (pos != limit)
                {
                    char c2 = buffer[pos];
                    if (c2 >= '0' && c2 <= '9')
                    {
                        ++pos;
                        continue;
                    }
                    if (c2 != '.' && c2 != 'e' && c2 != 'E' && c2 != '+' && c2 != '-')
                    {
                        break;
                    }
                    token.type = TOKEN_DOUBLE;
                    ++pos;
                }


                break;
            }
            case '/':
            {
                // We allow comments and ignore them completely
                token.type = TOKEN_COMMENT;
                // A '/' must be followed by '*' or '/'; anything else is an error.
                char e = readChar();
                if (e == '*')
                {
                    // Consume until we encounter '*/'
                    while (pos != limit)
                    {
                        if (readChar() == '*' && pos != limit && buffer[pos] == '/')
                        {
                            break;
                        }
                    }
                    if (readChar() != '/')
                    {
                        valid = false;
                    }
                }
                else if (e == '/')
                {
                    // Single line comment, consume to end of line or EOF
                    while (pos != limit)
                    {
                        // The line break is consumed with the comment; a comment ending the input
                        // is also valid.
                        char ch = readChar();
                        if (ch == '\r' || ch == '\n')
                        {
                            break;
                        }
                    }
                }
                else
                {
                    valid = false;
                }
                break;
            }
            default:
                valid = false;
                break;
        }

        // Set the token to error if not valid
        if (!valid)
        {
            token.type = TOKEN_ERROR;
        }

        // End is exclusive: the index just after the token's last char.
        token.end = pos;
        return valid;
    }

    /**
     * @return  The current JSON token (Reused since it gets modified)
     */
    public final JsonToken getToken()
    {
        return token;
    }

    /**
     * @return  The next character (for inspection)
     */
    public final char currentChar()
    {
        // There is no limit check here; callers must know pos is below limit.
        return buffer[pos];
    }

    /**
     * Advances past spaces, tabs and line breaks
     */
    public final void skipWhitespace()
    {
        while (pos != limit)
        {
            char c = buffer[pos];
            // Only these four chars count as whitespace; any other, such as form feed, becomes an
            // error token.
            if (c == ' ' || c == '\t' || c == '\r' || c == '\n')
            {
                ++pos;
            }
            else
            {
                break;
            }
        }
    }

    /**
     * Reads a character and advances the parser past it.
     *
     * @return  The next character in the buffer, or '\0' if we have eaten the entire chunk
     */
    private char readChar()
    {
        // '\0' doubles as the end-of-input marker.
        return pos == limit ? '\0' : (char) buffer[pos++];
    }

    /**
     * Attempts to match the next part of input with the candidate provided
     */
    private boolean matchLiteral(String candidate, int length)
    {
        char[] contents = (char[]) candidate.toCharArray();

        // Perform a length check, try to speed up things when we detect we don't have enough characters
        if (limit - pos < length)
        {
            return false;
        }

        // Now compare the letters, reverse for easy indexing
        int l = length;
        while (l != 0)
        {
            l -= 1;
            if (buffer[pos + l] != contents[l])
            {
                return false;
            }
        }
        pos += length;
        return true;
    }

    /**
     * The raw data
     */
    private char[] buffer;

    /**
     * The current parse index
     */
    private int pos;

    /**
     * The parse upper limit
     */
    private int limit;

    /**
     * Holds the last token that was parsed
     */
    private JsonToken token;

    /**
     * Literal "rue"
     */
    private String trueText;

    /**
     * Literal "alse"
     */
    private String falseText;

    /**
     * Literal "ull"
     */
    private String nullText;
}
